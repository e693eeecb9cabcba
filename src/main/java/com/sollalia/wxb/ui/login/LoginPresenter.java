/*
 * Sends each login screen request through the shared HttpRequest instance and subscribes an
 * observer that forwards results to the view. Both login calls share one observer factory, so
 * success and failure reach the view the same way; code requests report separately, and push id
 * binding reports to no one. Every callback first defers to MyObserver and then checks that a view
 * is still attached.
 */
package com.sollalia.wxb.ui.login;

import android.text.TextUtils;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;

import io.reactivex.annotations.NonNull;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void login(String mobile, String verify_code, double longitude, double latitude) {

        // Code login and registration both end here; a new observer is made for each request.
        HttpRequest.getInstance()
                .login(mobile, verify_code, longitude, latitude)
                .subscribe(loginObserver());

    }

    @Override
    public void loginByPwd(String mobile, String passwd, double longitude, double latitude) {
        HttpRequest.getInstance()
                .loginByPwd(mobile, passwd, longitude, latitude)
                .subscribe(loginObserver());
    }

    /** Reports a login's user or failure to the view. */
    private MyObserver<User> loginObserver() {
        return new MyObserver<User>() {
            @Override
            public void onNext(@NonNull User user) {
                super.onNext(user);
                // getView can be null once the screen has detached, and the result is then
                // dropped.
                if (getView() != null) {
                    getView().loginSuccess(user);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().loginFailed(e.getMessage());
                }
            }
        };
    }

    @Override
    public void getCode(String mobile, int sms_template_type) {
        // sms_template_type is passed through to verifyCode unchanged.
        HttpRequest.getInstance()
                .verifyCode(mobile, sms_template_type)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(@NonNull String msg) {
                        super.onNext(msg);
                        if (getView() != null) {
                            getView().getCodeSuccess();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().getCodeFailure(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void bindPushRegId(String registration_id) {
        // Nothing is sent when the id is null or empty.
        if (!TextUtils.isEmpty(registration_id)) {
            HttpRequest.getInstance()
                    .bindPushRegId(registration_id)
                    .subscribe(new MyObserver<String>() {
                        // The overrides only call MyObserver, so the result never reaches the
                        // view.
                        @Override
                        public void onNext(@NonNull String msg) {
                            super.onNext(msg);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
