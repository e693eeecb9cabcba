// Stand-in for the SenseID OCR SDK (com.sensetime.senseid.sdk.ocr): id.OnIdCardScanListener.
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * The course of an ID card scan.
 */
public interface OnIdCardScanListener {

    /**
     * All sides asked for were read.
     */
    void onSuccess(String requestId, IdCardInfo idCardInfo);

    /**
     * The scan cannot go on; the scanner has stopped.
     */
    void onError(String requestId, ResultCode resultCode);

    /**
     * The sides are read and the online check has begun.
     */
    void onOnlineCheckBegin();

    /**
     * One side was read and the other one is still to come.
     */
    void onOneSideSuccess(IdCardInfo idCardInfo);
}
