// Stand-in for the SenseID OCR SDK (com.sensetime.senseid.sdk.ocr): the image source of a side.
package com.sensetime.senseid.sdk.ocr.id;

/**
 * What a scanned side was taken from: NORMAL is the card itself.
 */
public enum IdCardSource {
    NORMAL,
    UNKNOWN
}
