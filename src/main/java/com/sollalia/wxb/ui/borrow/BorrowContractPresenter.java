/*
 * Runs the network and third-party steps behind the contract screen. startFaceAuth chooses between
 * the Zhima web flow and SesenTime face capture. The activity's onActivityResult feeds the outcome
 * back into sesenTimeFaceResult or checkZhimaAuthResult, and both end in the view's
 * faceVerifySuccess or faceVerifyFailed. eSign then reports eSignSuccess or eSignFailed. Every
 * callback checks getView for null, so a response that arrives after the view detaches is dropped.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sollalia.wxb.R;
import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AuthorizedResult;
import com.sollalia.wxb.bean.EmpowerInfo;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.AlipayUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.threepart.SesenTimeUtils;
import com.sollalia.wxb.utils.LogCatHelper;
import com.sollalia.wxb.webview.ZhimaWebViewActivity;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.annotations.NonNull;

import java.io.File;

public class BorrowContractPresenter extends BorrowContractContract.Presenter {

    @Override
    public void getZhimaAuthUrl(Activity activity, int requestCode) {
        // On success no view callback is made; the progress dialog stays up until the activity
        // gets the web flow's result and calls checkZhimaAuthResult.
        HttpRequest.getInstance().getZhimaAuth().subscribe(new MyObserver<EmpowerInfo>() {
            @Override
            public void onNext(@NonNull EmpowerInfo empowerInfo) {
                super.onNext(empowerInfo);
                // requestCode is the activity's REQUESTCODE_ZHIMA, which lets onActivityResult
                // route the result back here.
                ZhimaWebViewActivity.goToTargetForResult2(activity, empowerInfo.authInfoUrl, requestCode,empowerInfo.bizNo);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().getZhimaAuthUrlFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void faceVerifyBySesenTime(byte[] image, String livenessId, String borrow_order_no) {
        // The second argument is the liveness id taken from the "protobufId" extra in
        // sesenTimeFaceResult.
        HttpRequest.getInstance().faceVerifyBySesentime(image,livenessId,borrow_order_no).subscribe(new MyObserver<String>(){
            @Override
            public void onNext(String authorizedResult) {
                // The response body is ignored; any value emitted counts as a passed verification.
                super.onNext(authorizedResult);
                if (getView() != null) {
                    getView().faceVerifySuccess(borrow_order_no);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().faceVerifyFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void checkZhimaAuthResult(String bizNo, String borrow_order_no) {
        HttpRequest.getInstance().getZhimaAuthSearch(bizNo, borrow_order_no).subscribe(new MyObserver<AuthorizedResult>() {
            @Override
            public void onNext(@NonNull AuthorizedResult authorizedResult) {
                super.onNext(authorizedResult);
                if (getView() != null) {
                    // A result that did not pass gives no server reason, so a fixed message is
                    // shown instead.
                    if (authorizedResult.passed){
                        getView().faceVerifySuccess(borrow_order_no);
                    }else{
                        getView().faceVerifyFailed("未知");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().faceVerifyFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void eSign(String borrow_order_no, String borrowPath, String servicePath) {
        // Both contract paths go to the server along with the order number; any emitted response
        // counts as signed.
        HttpRequest.getInstance().eSign(borrow_order_no,borrowPath,servicePath).subscribe(new MyObserver<String>() {
            @Override
            public void onNext(@NonNull String s) {
                super.onNext(s);
                if (getView() != null) {
                    getView().eSignSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().eSignFailed();
                }
            }
        });
    }

    /**
     * Zhima is used only when both conditions hold. Every other case, such as a default of 2 but
     * the app check failing, falls through to SesenTime capture, whose result comes back with
     * request code 1002.
     */
    public void startFaceAuth(Activity activity,int requestcode) {
        //默认认证方式为2且已安装支付宝时走芝麻认证
        if (CommonDataManager.getDefaultFaceAuth() == 2) {
            if (AlipayUtils.checkAliPayInstalled(activity)) {
                //调用支付宝实现芝麻认证
                getZhimaAuthUrl(activity, requestcode);
                return;
            }
        }
        //启动第三方人脸识别
        new SesenTimeUtils().startOCRFace(activity);
    }

    /**
     * Removes the folder that loadPdfFile downloads into, with the files in it, but only when
     * write permission is held and the path is a directory.
     */
    public void onDestroy(Activity activity){
        if (activity != null) {
            if (AndPermission.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                File file = new File(activity.getExternalFilesDir(null), "paydayloan_protocol");
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    // The files are deleted first because File.delete does not remove a non-empty
                    // directory; the null check covers listFiles returning null when the directory
                    // cannot be read.
                    for (int i = 0; files != null && i < files.length; i++) {
                        files[i].delete();
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * Every branch of the switch assigns this before it is read, so a value left from an earlier
     * call never reaches the toast.
     */
    private int messageCode = -1;
    public void sesenTimeFaceResult(Activity activity,int requestCode, int resultCode, Intent data,String borrow_order_no) {
        // Only SesenTime results (request code 1002) are handled; the activity passes every result
        // here, including Zhima ones.
        if (requestCode == 1002) {
            Log.e("debug", "sesenTimeFaceResult: " + resultCode);
            Log.e("debug", "endLivenessActivity: ===end===");
            // -1 is Activity.RESULT_OK; the liveness id and captured image from the extras are
            // sent for server verification, and the dialog text is swapped rather than dismissed.
            if (resultCode == -1) {
                String livenessId = data.getStringExtra("protobufId");
                byte[] images = data.getByteArrayExtra("image");
                DialogUtils.showProgressDialog("正在识别认证结果");
                faceVerifyBySesenTime(images,livenessId,borrow_order_no);
            } else {
                DialogUtils.dismiss();
                // Each code selects a string resource to toast; for example, 9 sets
                // txt_error_timeout, which is then shown.
                switch (resultCode) {
                    case 0:  //取消
                        messageCode = R.string.txt_error_canceled;
                        break;
                    // Codes 2 and 3 open a settings dialog instead, so messageCode is set to -1 to
                    // skip the toast.
                    case 2:
                        messageCode = -1;
                        PermissionDialog dialog = new PermissionDialog();
                        dialog.showgoToSetting(activity, "权限检测失败，您可能缺少相机或SD卡权限", 109);
                        break;
                    case 3:
                        messageCode = -1;
                        PermissionDialog permissionDialog = new PermissionDialog();
                        permissionDialog.showgoToSetting(activity, "初始化相机失败，您可能缺少相机权限", 105);
                        break;
                    case 4:
                        messageCode = R.string.txt_error_license_not_found;
                        break;
                    case 5://状态错误
                        messageCode = R.string.txt_error_state;
                        break;
                    case 6://过期
                        messageCode = R.string.txt_error_license_expire;
                        break;
                    case 7://包名不一致
                        messageCode = R.string.txt_error_license_package_name;
                        break;
                    case 9:
                        messageCode = R.string.txt_error_timeout;
                        break;
                    case 10:
                        messageCode = R.string.txt_error_model;
                        break;
                    case 12:
                        messageCode = R.string.error_api_key_secret;
                        break;
                    case 14:
                        messageCode = R.string.error_server;
                        break;
                    case 15:
                        messageCode = R.string.txt_error_action_fail;
                        break;
                    case 16:
                        messageCode = R.string.txt_error_action_over;
                        break;
                    case 19:
                        messageCode = R.string.txt_error_face_cover_detecting;
                        break;
                    case 8:
                    case 17:
                    case 18:
                        messageCode = R.string.txt_error_license;
                        break;
                    case 11:
                        messageCode = R.string.txt_error_model_not_found;
                        break;
                    case 20:
                        messageCode = R.string.txt_error_server_timeout;
                        break;
                    case 21:
                        messageCode = R.string.invalid_arguments;
                        break;
                    default:
                        messageCode = -1;
                        break;
                }
                // Resource ids are non-negative, so -1 means no message to show.
                if (messageCode > -1) {
                    String message = WXBLoanApplication.getInstance().getResources().getString(messageCode);
                    Log.e("debug", message);
                    ToastUtils.showTextLong(message);
                }
                //开启调式模式日志
                if (ApiConstants.IS_COLLECT_LOG) {
                    LogCatHelper.getInstance().upSesentimeLog();
                }
            }
            //开启调式模式日志
            if (ApiConstants.IS_COLLECT_LOG) {
                LogCatHelper.getInstance().releaseAll();
            }
        }
    }
}
