package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview of the scan screen, stretched over the whole view. It starts the preview
 * once its surface exists and maps rects on the screen to places in the camera frames.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private IdCardCamera mCamera;
    private Camera.PreviewCallback mCallback;
    private boolean mSurfaceReady;
    private boolean mStartRequested;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Shows camera's preview here (as soon as the surface exists), handing frames to callback.
     */
    public void startPreview(IdCardCamera camera, Camera.PreviewCallback callback) {
        mCamera = camera;
        mCallback = callback;
        mStartRequested = true;
        if (mSurfaceReady) {
            mCamera.startPreview(getHolder(), mCallback);
        }
    }

    public void stopPreview() {
        mStartRequested = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mStartRequested && mCamera != null) {
            mCamera.startPreview(holder, mCallback);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * The part of the camera frame (in the frame's own, unturned coordinates) that viewRect covers
     * on the screen; an empty rect while the camera has no preview size or the view no size.
     */
    public Rect convertViewRectToCameraPreview(Rect viewRect) {
        if (mCamera == null || mCamera.getPreviewSize() == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect();
        }
        int frameWidth = mCamera.getPreviewSize().width;
        int frameHeight = mCamera.getPreviewSize().height;
        int rotation = mCamera.getRotationDegrees();
        boolean turned = rotation == 90 || rotation == 270;
        // The frame as shown (upright), stretched over the view.
        int shownWidth = turned ? frameHeight : frameWidth;
        int shownHeight = turned ? frameWidth : frameHeight;
        float scaleX = shownWidth / (float) getWidth();
        float scaleY = shownHeight / (float) getHeight();
        int left = Math.round(viewRect.left * scaleX);
        int top = Math.round(viewRect.top * scaleY);
        int right = Math.round(viewRect.right * scaleX);
        int bottom = Math.round(viewRect.bottom * scaleY);
        // Turn the upright rect back into the frame's coordinates.
        Rect rect;
        switch (rotation) {
            case 90:
                rect = new Rect(top, frameHeight - right, bottom, frameHeight - left);
                break;
            case 180:
                rect = new Rect(frameWidth - right, frameHeight - bottom, frameWidth - left, frameHeight - top);
                break;
            case 270:
                rect = new Rect(frameWidth - bottom, left, frameWidth - top, right);
                break;
            default:
                rect = new Rect(left, top, right, bottom);
                break;
        }
        rect.intersect(0, 0, frameWidth, frameHeight);
        return rect;
    }
}
