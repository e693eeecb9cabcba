package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the scan screen: opens it with a preview size near 1280x720, knows how far
 * its frames must turn to stand upright, and runs the preview into a surface.
 */
public class IdCardCamera {

    private static final String TAG = "IdCardCamera";
    private static final int WANTED_WIDTH = 1280;
    private static final int WANTED_HEIGHT = 720;

    private final Activity mActivity;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private int mRotationDegrees;

    public IdCardCamera(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Opens the back camera; false when there is none or it cannot be opened.
     */
    public boolean open() {
        if (mCamera != null) {
            return true;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            mPreviewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (mPreviewSize != null) {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mRotationDegrees = (info.orientation - displayDegrees() + 360) % 360;
            mCamera.setDisplayOrientation(mRotationDegrees);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            release();
            return false;
        }
    }

    /**
     * Shows the preview in holder's surface and hands each frame to callback.
     */
    public void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void stopPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop preview failed", e);
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Size of the preview frames, as the camera delivers them (not turned); null while closed.
     */
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Clockwise degrees (0, 90, 180, 270) that turn a frame upright on the screen.
     */
    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    private int displayDegrees() {
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The supported size whose area is nearest to 1280x720.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long wanted = (long) WANTED_WIDTH * WANTED_HEIGHT;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - wanted);
            long bestDiff = Math.abs((long) best.width * best.height - wanted);
            if (diff < bestDiff) {
                best = size;
            }
        }
        return best;
    }
}
