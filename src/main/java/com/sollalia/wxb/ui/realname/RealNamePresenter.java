/*
 * Carries out the real-name requests declared by the contract and turns the scanner's result
 * intent into request data. Each network call subscribes a MyObserver to an HttpRequest observable
 * and calls the superclass handler first. It then passes success or the error message to the view
 * only if a view is still attached. A successful scan is repacked into a CardInfo, serialized to
 * JSON with Gson and uploaded with both images through saveIdCard, while a summary is returned to
 * the caller. Scan failure codes are mapped to toast messages or a permission prompt.
 */
package com.sollalia.wxb.ui.realname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AllCardInfo;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.CardInfo;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.ActivityManager;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.ui.result.CommonResultActivity;

import io.reactivex.annotations.NonNull;

public class RealNamePresenter extends RealNameContract.Presenter {

    /**
     * Uploads the front and back image bytes with the card JSON built by sesenTimeOcrResult. The
     * String reply is ignored, and only success or failure reaches the view.
     */
    @Override
    public void saveIdCard(byte[] frontImage, byte[] backImage, String idCardInfo) {
        HttpRequest.getInstance()
                .saveIdCard(frontImage, backImage, idCardInfo)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        super.onNext(o);
                        // The view may be detached by the time the response arrives, so every
                        // callback checks getView() before using it.
                        if (getView() != null){
                            getView().saveIdCardInfoSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null){
                            getView().saveIdCardInfoFailed(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void bindBankCard(String name, String id_number, String bank_card_no, String address) {
        HttpRequest.getInstance().bindCard(name, id_number, bank_card_no, address)
                .subscribe(new MyObserver<BindCardInfo>() {
                    @Override
                    public void onNext(@NonNull BindCardInfo bindCardInfo) {
                        super.onNext(bindCardInfo);
                        if (getView() != null){
                            getView().bindBankCardSuccess(bindCardInfo);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null){
                            getView().bindBankCardFailed(e.getMessage());
                        }
                    }

                    // Unlike onError, this path neither checks for nor notifies the view. It opens
                    // the result screen on whatever activity is currently on top, passing 0, 1 and
                    // a rejection message. It then sets the stored user's grayandblack flag to 1
                    // and hands the user to setUser.
                    @Override
                    public void onOtherError(int errorCode) {
                        super.onOtherError(errorCode);
                        CommonResultActivity.go(ActivityManager.getAppManager().currentActivity(), 0, 1, "对不起，审核未通过");
                        CommonDataManager.getUser().grayandblack = 1;
                        CommonDataManager.setUser(CommonDataManager.getUser());
                    }
                });
    }

    /**
     * Sends the code the user entered for a bank order number; success carries no data to the
     * view.
     */
    @Override
    public void bindCardConfirmCode(String bank_order_no, String validate_code) {
        HttpRequest.getInstance().bindCardConfirmCode(bank_order_no, validate_code)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        super.onNext(o);
                        if (getView() != null){
                            getView().confirmCodeSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null){
                            getView().confirmCodeFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server to resend the code for an existing order number. The reply body is
     * discarded, and only the outcome is reported.
     */
    @Override
    public void bindCardResendCode(String bank_order_no) {
        HttpRequest.getInstance().bindCardResendCode(bank_order_no)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        super.onNext(o);
                        if (getView() != null){
                            getView().resendSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null){
                            getView().resendFailed(e.getMessage());
                        }
                    }
                });
    }

    //sesen 拍照回调 数据转换
    public AllCardInfo sesenTimeOcrResult(Intent data) {
        // Returns null unless at least one side's image source extra equals "NORMAL". For example,
        // a back source of "NORMAL" with any front value is enough, but two null sources skip
        // everything, including the upload.
        AllCardInfo allCardInfo = null;
        String backImageSource = data.getStringExtra("extra_back_image_source");//extra_back_image_source
        String frontImageSource = data.getStringExtra("extra_front_image_source");//image source
        if (("NORMAL".equals(backImageSource) || "NORMAL".equals(frontImageSource))) {
            Log.e("debug", "backImageSource: " + backImageSource + "  frontImageSource " + frontImageSource);

            // Every field is read from intent extras filled by the scanner. A missing extra comes
            // back null and is stored as null in CardInfo and AllCardInfo.
            String address = data.getStringExtra("extra_address");
            String idCardName = data.getStringExtra("extra_name");
            String idCardId = data.getStringExtra("extra_number");
            byte[] backImage = data.getByteArrayExtra("extra_back_result_image_byte");
            byte[] frontImage = data.getByteArrayExtra("extra_front_result_image_byte");

            String idCardAuthority = data.getStringExtra("extra_authority");
            String idCardValidity = data.getStringExtra("extra_timelimit");
            String idCardGender = data.getStringExtra("extra_sex");
            String idCardNation = data.getStringExtra("extra_nation");
            String idCardYear = data.getStringExtra("extra_year");
            String idCardMonth = data.getStringExtra("extra_month");
            String idCardDay = data.getStringExtra("extra_day");

            CardInfo cardInfo = new CardInfo();
            cardInfo.setIdCardName(idCardName);
            cardInfo.setIdCardGender(idCardGender);
            cardInfo.setIdCardNation(idCardNation);
            cardInfo.setIdCardYear(idCardYear);
            cardInfo.setIdCardMonth(idCardMonth);
            cardInfo.setIdCardDay(idCardDay);
            cardInfo.setIdCardAddress(address);
            cardInfo.setIdCardId(idCardId);
            cardInfo.setIdCardAuthority(idCardAuthority);
            cardInfo.setIdCardValidity(idCardValidity);
            cardInfo.setFrontImageClassify(frontImageSource);
            cardInfo.setBackImageClassify(backImageSource);

            // The name, number and photo regions are Rect parcelables. They are read only when the
            // intent has an extras bundle; otherwise the three rects stay unset.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Rect nameRect = bundle.getParcelable("extra_name_rect");
                Rect numberRect = bundle.getParcelable("extra_number_rect");
                Rect photoRect = bundle.getParcelable("extra_photo_rect");
                cardInfo.setRectIdNumber(numberRect);
                cardInfo.setRectName(nameRect);
                cardInfo.setRectPhotoImage(photoRect);
            }
            // The whole CardInfo, including image classifications and rects, becomes the JSON
            // string sent as idCardInfo.
            Gson gson = new Gson();
            String idCardInfo = gson.toJson(cardInfo);
            // The progress dialog is shown before the asynchronous upload starts. This method does
            // not dismiss it and returns before the request completes.
            DialogUtils.showProgressDialog("");
            //实名认证信息
            saveIdCard(frontImage, backImage, idCardInfo);

            // The returned summary holds only the two images, the ID number and the name, for the
            // caller to use while the upload runs.
            allCardInfo = new AllCardInfo();
            allCardInfo.setFrontImage(frontImage);
            allCardInfo.setBackImage(backImage);
            allCardInfo.setIdNumber(idCardId);
            allCardInfo.setName(idCardName);
        }
        return allCardInfo;
    }

    //sesen 拍照错误 提示
    public void ocrErrorResult(Activity activity ,int code){
        // An empty message means no toast. Codes not listed here, and codes 2 and 3, which show
        // the permission dialog instead, produce no toast.
        String msg = "";
        switch (code) {
            case 0:
                msg = "取消扫描";
                break;
            case 2:
            case 3:
                // Codes 2 and 3 share this branch, which shows a dialog offering to go to settings
                // for camera or storage permission, passing the value 110.
                PermissionDialog permissionDialog = new PermissionDialog();
                permissionDialog.showgoToSetting(activity, "没有相机或SD卡权限", 110);
                break;
            case 4:
                msg = "授权文件不存在,请检查读写SD卡权限是否打开";
                break;
            case 5:
                msg = "错误的方法状态调用";
                break;
            case 6:
                msg = "授权文件过期";
                break;
            case 7:
                msg = "包名错误";
                break;
            case 8:
                msg = "授权文件不合法";
                break;

            case 9:
                msg = "扫描超时，请重试一次";
                break;
            case 10:
                msg = "模型文件错误";
                break;
            case 11:
                msg = "模型文件不存在,,请检查读写SD卡权限是否打开";
                break;
            case 12:
                msg = "API账户信息错误，请检查网络以及API_KEY和API_SECRET";
                break;
            case 13:
                msg = "模型文件过期";
                break;
            case 14:
                msg = "服务器访问错误";
                break;
            case 20:
                msg = "网络请求超时,请稍后重试";
                break;
            case 21:
                msg = "参数设置不合法";
                break;
            case 22:
                msg = "授权文件能力不支持";
                break;
        }
        // TextUtils.isEmpty treats the initial empty string as empty, so only codes that set a
        // message reach the long toast.
        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showTextLong(msg);
        }
    }
}
