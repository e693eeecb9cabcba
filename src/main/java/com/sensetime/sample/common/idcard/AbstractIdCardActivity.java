package com.sensetime.sample.common.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.ocr.id.IdCardApi;

/**
 * The ID card scan screen without the scanner: reads the scan options from the intent, shows the
 * camera preview under the card frame, and ends with RESULT_CANCELED (back), 2 (no camera
 * permission) or 3 (camera error). The subclass sets up IdCardApi and feeds it the frames.
 */
public abstract class AbstractIdCardActivity extends Activity implements Camera.PreviewCallback {

    /** Extras of the intent that starts the screen. */
    public static final String EXTRA_SCAN_MODE = "extra_scan_mode";
    public static final String EXTRA_SCAN_SIDE = "extra_scan_side";
    public static final String EXTRA_KEY_REQUIRES = "extra_key_requires";
    public static final String EXTRA_ONLY_NAME_NUMBER = "extra_only_name_number";

    /**
     * The folder of the licence and model files, ending in a separator (ActivityUtils.getFilesPath).
     */
    protected String FILES_PATH;

    protected int mScanMode;
    protected int mScanSide;
    protected int mKeyRequires;
    protected boolean mOnlyNameNumber;

    protected View mLoadingView;
    protected OverlayView mOverlayView;
    protected CameraPreviewView mCameraPreview;
    protected IdCardCamera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_idcard);

        FILES_PATH = ActivityUtils.getFilesPath(this);
        mScanMode = getIntent().getIntExtra(EXTRA_SCAN_MODE, IdCardApi.SCAN_MODE_AUTO);
        mScanSide = getIntent().getIntExtra(EXTRA_SCAN_SIDE, IdCardApi.SCAN_SIDE_BOTH);
        mKeyRequires = getIntent().getIntExtra(EXTRA_KEY_REQUIRES, IdCardApi.KEY_REQUIRES_ALL);
        mOnlyNameNumber = getIntent().getBooleanExtra(EXTRA_ONLY_NAME_NUMBER, false);

        mCameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        mLoadingView = findViewById(R.id.pb_loading);
        findViewById(R.id.img_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mOverlayView.setText(mScanSide == IdCardApi.SCAN_SIDE_FRONT ? R.string.scan_tip_front
                : mScanSide == IdCardApi.SCAN_SIDE_BACK ? R.string.scan_tip_back
                : R.string.scan_tip_auto, Color.WHITE);
        mCamera = new IdCardCamera(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner's own errors (set up in onPostCreate) come first: a screen they closed does
        // not ask for the camera.
        if (isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(ActivityUtils.RESULT_CODE_NO_PERMISSIONS);
            finish();
            return;
        }
        if (!mCamera.open()) {
            setResult(ActivityUtils.RESULT_CODE_CAMERA_ERROR);
            finish();
            return;
        }
        mCameraPreview.startPreview(mCamera, this);
    }

    /**
     * Leaving the screen ends the scan: the scanner stops, the camera is freed and the screen closes.
     */
    @Override
    protected void onPause() {
        IdCardApi.cancel();
        mCameraPreview.stopPreview();
        mCamera.release();
        if (!isFinishing()) {
            finish();
        }
        super.onPause();
    }
}
