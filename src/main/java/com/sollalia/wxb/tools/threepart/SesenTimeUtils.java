package com.sollalia.wxb.tools.threepart;

import android.app.Activity;
import android.content.Intent;

import com.sensetime.sample.common.idcard.AbstractIdCardActivity;
import com.sensetime.sample.common.idcard.ActivityUtils;
import com.sensetime.sample.common.idcard.IdCardActivity;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessActivity;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sollalia.wxb.utils.Settings;

/**
 * SenseTime (商汤): the ID card scan and the face liveness check, each started for a result.
 */
public class SesenTimeUtils {

    /** Request code of the ID card scan; RealNameActivity matches it. */
    public static final int REQUEST_CODE_ID_CARD = 1001;
    /** Request code of the liveness check; BorrowContractPresenter matches it. */
    public static final int REQUEST_CODE_FACE = 1002;

    /** The liveness licence file, in the same folder as the OCR one. */
    private static final String LIVENESS_LICENSE = "SenseID_Liveness.lic";

    /**
     * Starts the ID card scan of both sides (bothSides true) or of the front only, every field
     * required.
     */
    public void startOCRIdCard(Activity activity, boolean bothSides) {
        Intent intent = new Intent(activity, IdCardActivity.class);
        intent.putExtra(AbstractIdCardActivity.EXTRA_SCAN_MODE, IdCardApi.SCAN_MODE_AUTO);
        intent.putExtra(AbstractIdCardActivity.EXTRA_SCAN_SIDE,
                bothSides ? IdCardApi.SCAN_SIDE_BOTH : IdCardApi.SCAN_SIDE_FRONT);
        intent.putExtra(AbstractIdCardActivity.EXTRA_KEY_REQUIRES, IdCardApi.KEY_REQUIRES_ALL);
        intent.putExtra(AbstractIdCardActivity.EXTRA_ONLY_NAME_NUMBER, false);
        activity.startActivityForResult(intent, REQUEST_CODE_ID_CARD);
    }

    /**
     * Starts the face liveness check with the difficulty and the motions of Settings.
     */
    public void startOCRFace(Activity activity) {
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra(LivenessActivity.EXTRA_LICENSE_PATH, ActivityUtils.getFilesPath(activity) + LIVENESS_LICENSE);
        intent.putExtra(LivenessActivity.EXTRA_DIFFICULTY, Settings.INSTANCE.getDifficulty(activity));
        intent.putExtra(LivenessActivity.EXTRA_SEQUENCES, Settings.INSTANCE.getSequencesInt(activity));
        activity.startActivityForResult(intent, REQUEST_CODE_FACE);
    }
}
