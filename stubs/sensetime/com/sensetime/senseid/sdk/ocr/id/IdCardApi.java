// Stand-in for the SenseID OCR SDK (com.sensetime.senseid.sdk.ocr): id.IdCardApi.
// The recognition engine is not here, and its licence check stays in force: init() looks for the
// licence file at the path given and reports STID_E_LICENSE_FILE_NOT_FOUND when there is none. A
// licence is signed by the vendor for the app; this stand-in has no means to verify one, so a file
// that is there is reported as STID_E_LICENSE_INVALID. No scan ever starts.
package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import java.io.File;

/**
 * The ID card scanner: init with the licence, model and API account, set the options, then feed
 * it camera frames; the listener hears the outcome.
 */
public class IdCardApi {

    /** Sides to scan, and the sides an IdCardInfo holds. */
    public static final int SCAN_SIDE_BOTH = 0;
    public static final int SCAN_SIDE_FRONT = 1;
    public static final int SCAN_SIDE_BACK = 2;

    /** Either side may come first; when both are asked for, the other side follows. */
    public static final int SCAN_MODE_AUTO = 0;

    /** Every field of the sides scanned must be read. */
    public static final int KEY_REQUIRES_ALL = 0xFF;

    private static OnIdCardScanListener sListener;
    private static long sScanTimeout;
    private static int sScanMode;
    private static int sScanSide;
    private static int sKeyRequires;
    private static int sMaxLossPercentage;

    /**
     * Loads the licence and the model. Each error goes to the listener's onError.
     */
    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            OnIdCardScanListener listener) {
        sListener = listener;
        if (licensePath == null || !new File(licensePath).isFile()) {
            report(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
        } else {
            report(ResultCode.STID_E_LICENSE_INVALID);
        }
    }

    /**
     * Milliseconds a scan may take before it ends with STID_E_TIMEOUT.
     */
    public static void setScanTimeout(long timeout) {
        sScanTimeout = timeout;
    }

    public static void setScanOptions(int scanMode, int scanSide, int keyRequires) {
        sScanMode = scanMode;
        sScanSide = scanSide;
        sKeyRequires = keyRequires;
    }

    /**
     * How much of the card (in percent) may lie outside the scan area.
     */
    public static void setMaxLossPercentage(int percentage) {
        sMaxLossPercentage = percentage;
    }

    /**
     * One NV21 camera frame, the part of it to scan and the rotation that makes it upright. Frames
     * are taken only after a successful init, which this stand-in never gives: they are dropped.
     */
    public static void inputScanImage(Context context, byte[] image, Camera.Size previewSize,
                                      Rect scanRect, int rotation) {
    }

    /**
     * Stops the scan; the listener hears nothing more.
     */
    public static void cancel() {
        sListener = null;
    }

    private static void report(ResultCode code) {
        OnIdCardScanListener listener = sListener;
        if (listener != null) {
            listener.onError(null, code);
        }
    }
}
