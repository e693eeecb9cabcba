/*
 * Scans an ID card from camera preview frames and returns the recognized fields to the calling
 * activity as an Intent result. onPostCreate sets up IdCardApi with the license and model files,
 * the key pair and mListener, then applies the timeout and scan options. After that,
 * onPreviewFrame feeds each frame to the SDK, and the SDK reports progress and outcome back
 * through mListener. Fields such as mOverlayView, mCamera, mScanMode and mOnlyNameNumber are not
 * declared here, so they come from AbstractIdCardActivity.
 */
package com.sensetime.sample.common.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

import java.io.ByteArrayOutputStream;

public class IdCardActivity extends AbstractIdCardActivity {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * Receives SDK callbacks. The two progress callbacks change views only through runOnUiThread
     * or View.post, so those changes run on the main thread.
     */
    private OnIdCardScanListener mListener = new OnIdCardScanListener() {

        @Override
        public void onSuccess(String requestId, IdCardInfo idCard) {
            // A null card skips setResult, but finish() still runs, so the caller gets Android's
            // default RESULT_CANCELED with no data.
            if (idCard != null) {
                Intent intent = new Intent();

                // The side value tells the receiver which extra groups are present. Side 0 passes
                // both checks below and fills the back and front groups.
                intent.putExtra("extra_card_side", idCard.getSide());

                // side: 0 = both, 1 = front, 2 = back
                if (idCard.getSide() == 2 || idCard.getSide() == 0) {
                    intent.putExtra("extra_authority", idCard.getAuthority());
                    intent.putExtra("extra_timelimit", idCard.getTimeLimit());
                    // The image source enum is stored by its constant name as a String, so the
                    // receiver can read it with getStringExtra.
                    intent.putExtra("extra_back_image_source", idCard.getBackImageType().name());

                    Bitmap backResultImage = idCard.getBackImage();

                    if (backResultImage != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is encoded as JPEG at quality 90 into a byte array, and the
                        // receiver must decode those bytes to get an image back.
                        backResultImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageByte = stream.toByteArray();

                        intent.putExtra("extra_back_result_image_byte", imageByte);
                    }
                }

                if (idCard.getSide() == 1 || idCard.getSide() == 0) {
                    intent.putExtra("extra_name", idCard.getName());
                    intent.putExtra("extra_sex", idCard.getGender());
                    intent.putExtra("extra_nation", idCard.getNation());

                    // Birthday extras are written only when year, month and day are all non-empty.
                    // For example, "1990", "1" and "2" give extra_birthday "1990-1-2", with no
                    // zero padding added.
                    if (!TextUtils.isEmpty(idCard.getBirthdayYear())
                            && !TextUtils.isEmpty(idCard.getBirthdayMonth())
                            && !TextUtils.isEmpty(idCard.getBirthdayDay())) {

                        intent.putExtra("extra_year", idCard.getBirthdayYear());
                        intent.putExtra("extra_month", idCard.getBirthdayMonth());
                        intent.putExtra("extra_day", idCard.getBirthdayDay());
                        intent.putExtra("extra_birthday", idCard.getBirthdayYear() + "-" + idCard.getBirthdayMonth() + "-" + idCard.getBirthdayDay());
                    }

                    intent.putExtra("extra_address", idCard.getAddress());
                    intent.putExtra("extra_number", idCard.getNumber());
                    intent.putExtra("extra_front_image_source", idCard.getFrontImageType().name());

                    Bitmap frontResultImage = idCard.getFrontImage();

                    if (frontResultImage != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        frontResultImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] imageByte = stream.toByteArray();

                        intent.putExtra("extra_front_result_image_byte", imageByte);
                    }
                    // Passes the inherited mOnlyNameNumber flag through unchanged.
                    intent.putExtra("extra_is_only_name", mOnlyNameNumber);

                    // The name, number and photo rectangles are Parcelables collected in a Bundle
                    // and merged into the intent by putExtras, so each stays readable under its
                    // own key.
                    Bundle rectBundle = new Bundle();

                    rectBundle.putParcelable("extra_name_rect", idCard.getNameRect());
                    rectBundle.putParcelable("extra_number_rect", idCard.getNumberRect());
                    rectBundle.putParcelable("extra_photo_rect", idCard.getPhotoRect());

                    intent.putExtras(rectBundle);

                }

                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onError(String requestId, ResultCode resultCode) {
            // ResultCode is mapped to an activity result code by ActivityUtils, and the activity
            // finishes with no data intent.
            setResult(ActivityUtils.convertResultCode(resultCode));
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onOneSideSuccess(final IdCardInfo idCardInfo) {
            mOverlayView.post(new Runnable() {
                @Override
                public void run() {
                    // After one side is recognized, the success text shows at once. 1000 ms later
                    // the hint switches to the other side: side 1 (front) prompts for the back,
                    // and any other side prompts for the front.
                    mOverlayView.setText(R.string.scan_success, Color.parseColor("#53EFA0"));
                }
            });

            mOverlayView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mOverlayView.setText(idCardInfo.getSide() == 1
                            ? R.string.scan_tip_back
                            : R.string.scan_tip_front, Color.WHITE);
                }
            }, 1000);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The SDK gets the license and model paths under FILES_PATH, the key pair and mListener.
        // It then gets an overall timeout of 20 * 1000L = 20000 ms and the inherited mode, side
        // and required-key options.
        super.onPostCreate(savedInstanceState);

        //设置OCR识别等参数
        IdCardApi.init(FILES_PATH + "SenseID_OCR.lic",
                FILES_PATH + "SenseID_Ocr_Idcard_Mobile_1.0.1.model",
                API_KEY, API_SECRET, mListener);

        //设置识别总体超时
        IdCardApi.setScanTimeout(20 * 1000L);

        //设置识别选项
        IdCardApi.setScanOptions(mScanMode, mScanSide, mKeyRequires);
        IdCardApi.setMaxLossPercentage(1);

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The card frame from the overlay is converted from view coordinates to camera preview
        // coordinates and passed with the preview size and rotation, so the SDK gets the region in
        // the frame's own coordinate space.
        IdCardApi.inputScanImage(IdCardActivity.this,
                data, mCamera.getPreviewSize(),
                mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getCardRect()),
                mCamera.getRotationDegrees());
    }

}
