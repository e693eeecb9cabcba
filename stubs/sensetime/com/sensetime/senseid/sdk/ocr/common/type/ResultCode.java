// Stand-in for the SenseID OCR SDK (com.sensetime.senseid.sdk.ocr): common.type.ResultCode.
package com.sensetime.senseid.sdk.ocr.common.type;

/**
 * Why a scan failed.
 */
public enum ResultCode {
    /** No licence file at the path given. */
    STID_E_LICENSE_FILE_NOT_FOUND,
    /** A call made in a state that does not allow it. */
    STID_E_CALL_API_IN_WRONG_STATE,
    STID_E_LICENSE_EXPIRE,
    /** The licence is for another package name. */
    STID_E_LICENSE_BUNDLE_ID_INVALID,
    /** The licence file is not a valid licence. */
    STID_E_LICENSE_INVALID,
    /** No card recognised within the scan timeout. */
    STID_E_TIMEOUT,
    STID_E_MODEL_INVALID,
    STID_E_MODEL_FILE_NOT_FOUND,
    /** The API key or secret was refused. */
    STID_E_API_KEY_INVALID,
    STID_E_MODEL_EXPIRE,
    STID_E_SERVER_ACCESS,
    STID_E_SERVER_TIMEOUT,
    STID_E_INVALID_ARGUMENTS,
    /** The licence does not cover this function. */
    STID_E_LICENSE_FUNCTION_NOT_SUPPORTED
}
