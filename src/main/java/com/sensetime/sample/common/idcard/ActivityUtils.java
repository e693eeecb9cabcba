package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.content.Context;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import java.io.File;

/**
 * Result codes of the scan screens and where their licence and model files are looked for.
 */
public final class ActivityUtils {

    /** The camera permission is not granted. */
    public static final int RESULT_CODE_NO_PERMISSIONS = Activity.RESULT_FIRST_USER + 1;
    /** The camera could not be opened. */
    public static final int RESULT_CODE_CAMERA_ERROR = Activity.RESULT_FIRST_USER + 2;
    /** An error with no code of its own. */
    public static final int RESULT_CODE_OTHER = Activity.RESULT_FIRST_USER;

    private ActivityUtils() {
    }

    /**
     * The activity result code of a scan error: 4 licence missing, 5 wrong state, 6 licence
     * expired, 7 package name, 8 licence invalid, 9 timeout, 10 model invalid, 11 model missing,
     * 12 API account, 13 model expired, 14 server, 20 server timeout, 21 arguments, 22 licence
     * function. Never RESULT_OK or RESULT_CANCELED.
     */
    public static int convertResultCode(ResultCode resultCode) {
        if (resultCode == null) {
            return RESULT_CODE_OTHER;
        }
        switch (resultCode) {
            case STID_E_LICENSE_FILE_NOT_FOUND:
                return 4;
            case STID_E_CALL_API_IN_WRONG_STATE:
                return 5;
            case STID_E_LICENSE_EXPIRE:
                return 6;
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                return 7;
            case STID_E_LICENSE_INVALID:
                return 8;
            case STID_E_TIMEOUT:
                return 9;
            case STID_E_MODEL_INVALID:
                return 10;
            case STID_E_MODEL_FILE_NOT_FOUND:
                return 11;
            case STID_E_API_KEY_INVALID:
                return 12;
            case STID_E_MODEL_EXPIRE:
                return 13;
            case STID_E_SERVER_ACCESS:
                return 14;
            case STID_E_SERVER_TIMEOUT:
                return 20;
            case STID_E_INVALID_ARGUMENTS:
                return 21;
            case STID_E_LICENSE_FUNCTION_NOT_SUPPORTED:
                return 22;
            default:
                return RESULT_CODE_OTHER;
        }
    }

    /**
     * The folder, ending in a separator, that holds the SenseID licence and model files: the app's
     * own folder on external storage (internal storage when there is none).
     */
    public static String getFilesPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + File.separator + "sensetime" + File.separator;
    }
}
