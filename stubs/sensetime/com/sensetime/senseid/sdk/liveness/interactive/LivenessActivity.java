// Stand-in for the SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive).
// The liveness engine is not here, and its licence check stays in force: the screen looks for the
// licence file at the path given and, finding none, ends with RESULT_LICENSE_NOT_FOUND. A licence
// is signed by the vendor for the app; this stand-in has no means to verify one, so a file that is
// there ends with RESULT_LICENSE_INVALID. No face check ever runs.
package com.sensetime.senseid.sdk.liveness.interactive;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * The face liveness check: the user does the motions asked for in front of the camera. On success
 * it ends with RESULT_OK and the extras "protobufId" (the id of the result on the vendor's server)
 * and "image" (the face taken, JPEG); otherwise with one of the RESULT_* codes.
 */
public class LivenessActivity extends Activity {

    /** Path of the licence file (String). */
    public static final String EXTRA_LICENSE_PATH = "extra_license_path";
    /** How strict the check is, 1 (easy) to 4 (hell) (int). */
    public static final String EXTRA_DIFFICULTY = "extra_difficulty";
    /** The motions asked for, in order: 0 blink, 1 mouth, 2 yaw, 3 nod (int[]). */
    public static final String EXTRA_SEQUENCES = "extra_sequences";

    public static final int RESULT_LICENSE_NOT_FOUND = 4;
    public static final int RESULT_LICENSE_INVALID = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a valid licence nothing else runs (not even the camera).
        String licensePath = getIntent().getStringExtra(EXTRA_LICENSE_PATH);
        if (TextUtils.isEmpty(licensePath) || !new File(licensePath).isFile()) {
            setResult(RESULT_LICENSE_NOT_FOUND);
        } else {
            setResult(RESULT_LICENSE_INVALID);
        }
        finish();
    }
}
