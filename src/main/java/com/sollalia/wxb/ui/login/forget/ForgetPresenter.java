/*
 * Carries out the contract by subscribing to HttpRequest calls. Each onNext calls the matching
 * success callback, and each onError calls the failure callback with the exception's message. The
 * super calls come first, so MyObserver's own handling runs before the view is told. Every
 * callback checks getView for null and is skipped when no view is attached.
 */
package com.sollalia.wxb.ui.login.forget;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.network.HttpRequest;

import io.reactivex.annotations.NonNull;

public class ForgetPresenter extends ForgetContract.Presenter {

    private static final String TAG = "ForgetPresenter";

    /**
     * 获取验证码
     */
    @Override
    public void getCode(String mobile, int smsTemplateType) {
        // smsTemplateType is passed through unchanged. The response string is not used; only its
        // arrival counts as success.
        HttpRequest.getInstance().verifyCode(mobile, smsTemplateType).subscribe(new MyObserver<String>() {
            @Override
            public void onNext(@NonNull String msg) {
                super.onNext(msg);
                if (getView() != null) {
                    getView().getCodeSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    // getMessage may be null, and the activity only logs it.
                    getView().getCodeFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * 找回密码
     */
    @Override
    public void findPwd(String mobile, String new_passwd, String verify_code) {
        HttpRequest.getInstance().findPwd(mobile, new_passwd, verify_code).subscribe(new MyObserver<String>() {
            @Override
            public void onNext(@NonNull String msg) {
                super.onNext(msg);
                if (getView() != null) {
                    getView().findPwdSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().findPwdFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPwd(String new_passwd, String verify_code) {
        // Unlike findPwd, no mobile is sent, only the new password and the code.
        HttpRequest.getInstance().resetPwd(new_passwd, verify_code).subscribe(new MyObserver<String>() {
            @Override
            public void onNext(@NonNull String msg) {
                super.onNext(msg);
                if (getView() != null) {
                    getView().resetPwdSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().resetPwdFailure(e.getMessage());
                }
            }
        });
    }
}
