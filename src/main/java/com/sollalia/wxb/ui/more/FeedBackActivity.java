/*
 * Collects feedback text and up to three photos and submits them. Photos come from the camera or
 * the album via MediaManager; the camera first needs CAMERA, requested with code 104 when not yet
 * granted. onActivityResult decodes each chosen image into bitmapList, and updateImageUi redraws
 * the three preview slots and the add button from that list. Typing updates a character counter
 * and enables the commit button only while the trimmed text is non-empty. Commit compresses each
 * bitmap to JPEG bytes and sends the text with three optional image arrays.
 */
package com.sollalia.wxb.ui.more;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.databinding.ActivityFeedbackBinding;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.MediaManager;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 意见反馈
 */
public class FeedBackActivity extends DataBindingBaseActivity<ActivityFeedbackBinding> implements View.OnClickListener {

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holds the last image Uri returned by MediaManager; it is read only inside onActivityResult.
     */
    private Uri imageUri;
    /**
     * This ordered list backs preview slots 1 to 3, with list index equal to slot number minus
     * one; updateImageUi hides the add button once it holds three.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "意见反馈");

        mViewBinding.ivTakephoto.setOnClickListener(this);
        mViewBinding.ivCancel1.setOnClickListener(this);
        mViewBinding.ivCancel2.setOnClickListener(this);
        mViewBinding.ivCancel3.setOnClickListener(this);
        mViewBinding.btnCommit.setOnClickListener(this);


        mViewBinding.edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentEditNum = s.length();
                // The counter shows the current length against 120, e.g. 15 characters gives
                // "15/120".
                mViewBinding.tvNum.setText(currentEditNum + "/120");
                updateBtnStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_takephoto:
                // The first option takes a photo: if CAMERA is already granted it opens the camera
                // at once, otherwise the request's outcome arrives in the @PermissionYes(104) or
                // @PermissionNo(104) method. The second option opens the album and makes no
                // permission request.
                DialogUtils.showOptionsDialog("拍照", v1 -> {
                    if (AndPermission.hasPermission(this, Manifest.permission.CAMERA))
                        MediaManager.getPhotoFromCamera(this);
                    else {
                        AndPermission.with(this)
                                .requestCode(104)
                                .permission(Manifest.permission.CAMERA)
                                .rationale(null)
                                .callback(this)
                                .start();
                    }
                },"相册选取",v1->{
                    MediaManager.getPhotoFromAlbum(this);
                });
                break;

            case R.id.iv_cancel1:
                // Removing an entry shifts later photos down, e.g. removing the first of three
                // moves photos 2 and 3 into slots 1 and 2; updateImageUi then redraws every slot
                // to match.
                bitmapList.remove(0);
                updateImageUi();
                break;
            case R.id.iv_cancel2:
                bitmapList.remove(1);
                updateImageUi();
                break;
            case R.id.iv_cancel3:
                bitmapList.remove(2);
                updateImageUi();
                break;
            case R.id.btn_commit:
                //提交意见
                DialogUtils.showProgressDialog("加载中");
                // Each bitmap becomes JPEG bytes in list order; bmp2byteArr yields null for a
                // recycled bitmap, and that null is added as it is.
                List<byte[]> byteList = new ArrayList<>();
                for (Bitmap bitmap:bitmapList) {
                    byte[] bytes= bmp2byteArr(bitmap);
                    byteList.add(bytes);
                }
                // Missing photos are sent as null, e.g. with two photos the third argument is
                // null.
                HttpRequest.getInstance().feedback(mViewBinding.edContent.getText().toString(),
                        byteList.size()>0?byteList.get(0):null,
                        byteList.size()>1?byteList.get(1):null,
                        byteList.size()>2?byteList.get(2):null
                     ).subscribe(new MyObserver<String>(){

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtils.dismiss();
                        ToastUtils.showText("提交成功");
                        // On success the screen closes; on error only the progress dialog is
                        // dismissed, so the text and photos stay for another try.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUtils.dismiss();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled; a null Uri, or a Uri that MediaManager cannot turn into
        // a bitmap, adds nothing to the list.
        if (requestCode == 0) {
            imageUri = MediaManager.getActivityResultImageUri(requestCode, resultCode, data);
            if (imageUri != null) {
                Bitmap bitmap = MediaManager.getBitmapFromUri(imageUri, this);
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                    updateImageUi();
                }
            }
        }
    }


    private void updateImageUi(){
        // The add button is hidden at three photos, so this screen offers no way to add a fourth.
        if(bitmapList.size()>=3){
            mViewBinding.ivTakephoto.setVisibility(View.GONE);
        }else{
            mViewBinding.ivTakephoto.setVisibility(View.VISIBLE);
        }

        // Each branch sets every slot explicitly, so a slot emptied by a removal is hidden again.
        if(bitmapList.size() == 0){
            mViewBinding.rl1.setVisibility(View.GONE);
            mViewBinding.rl2.setVisibility(View.GONE);
            mViewBinding.rl3.setVisibility(View.GONE);
        }else if(bitmapList.size() == 1){
            mViewBinding.rl1.setVisibility(View.VISIBLE);
            mViewBinding.image1.setImageBitmap(bitmapList.get(0));
            mViewBinding.rl2.setVisibility(View.GONE);
            mViewBinding.rl3.setVisibility(View.GONE);
        }else if(bitmapList.size() == 2){
            mViewBinding.rl1.setVisibility(View.VISIBLE);
            mViewBinding.image1.setImageBitmap(bitmapList.get(0));
            mViewBinding.rl2.setVisibility(View.VISIBLE);
            mViewBinding.image2.setImageBitmap(bitmapList.get(1));
            mViewBinding.rl3.setVisibility(View.GONE);
        }else if(bitmapList.size() == 3){
            mViewBinding.rl1.setVisibility(View.VISIBLE);
            mViewBinding.image1.setImageBitmap(bitmapList.get(0));
            mViewBinding.rl2.setVisibility(View.VISIBLE);
            mViewBinding.image2.setImageBitmap(bitmapList.get(1));
            mViewBinding.rl3.setVisibility(View.VISIBLE);
            mViewBinding.image3.setImageBitmap(bitmapList.get(2));
        }
    }

    @PermissionYes(104)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Reached when the camera permission request succeeds; the camera opens straight away.
        MediaManager.getPhotoFromCamera(this);
    }

    @PermissionNo(104)
    private void getPermissionNo(List<String> grantedPermissions) {
        DialogUtils.dismiss();
        // A permanent denial can be undone only in system settings, so the dialog offers to go
        // there; any other denial just shows a toast.
        if (AndPermission.hasAlwaysDeniedPermission(this, grantedPermissions)) {
            new PermissionDialog().showgoToSetting(this, "拍照需要您的相机权限哦。", 104);
        } else {
            ToastUtils.showText("获取相机权限失败");
        }
    }


    public void updateBtnStatus() {
        // Whitespace-only text counts as empty, e.g. "   " keeps the button disabled with the
        // btn_disable background.
        if (TextUtils.isEmpty(mViewBinding.edContent.getText().toString().trim())) {
            mViewBinding.btnCommit.setEnabled(false);
            mViewBinding.btnCommit.setBackground(getResources().getDrawable(R.mipmap.btn_disable));
        } else {
            mViewBinding.btnCommit.setEnabled(true);
            mViewBinding.btnCommit.setBackground(getResources().getDrawable(R.mipmap.home_btn_bg));
        }
    }
    public static byte[] bmp2byteArr(Bitmap bmp) {
        byte[] result = null;
        // A null or recycled bitmap gives a null result instead of bytes.
        if (bmp != null && !bmp.isRecycled()) {

            ByteArrayOutputStream os = new ByteArrayOutputStream();//初始化一个流对象
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);//把bitmap以80%质量压缩为JPEG 到 output对象里
            if(os != null){
                try {
                    // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                    // still returns the compressed data afterwards.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = os.toByteArray();
        }
        return result;
    }

}
