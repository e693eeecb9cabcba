/*
 * Pairs the login screen's view callbacks with the presenter calls that drive them: the view
 * receives success or failure for login and for code requests, and the presenter exposes code
 * login, password login, code requests and push id binding.
 */
package com.sollalia.wxb.ui.login;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.User;

public interface LoginContract {

    interface View extends BaseView {
        /**
         * 登录或注册成功回调
         *
         * @param user 用户信息
         */
        void loginSuccess(User user);

        /**
         * 登录或注册失败回调
         *
         * @param msg 错误信息
         */
        void loginFailed(String msg);

        /**
         * 获取验证码成功回调
         */
        void getCodeSuccess();

        /**
         * 获取验证码失败回调
         *
         * @param msg 错误信息
         */
        void getCodeFailure(String msg);
    }

    /**
     * Longitude and latitude go with both login calls.
     */
    abstract class Presenter extends BasePresenter<LoginContract.View> {
        public abstract void login(String mobile, String verify_code, double longitude, double latitude);

        public abstract void loginByPwd(String mobile, String passwd, double longitude, double latitude);

        public abstract void getCode(String mobile, int sms_template_type);

        public abstract void bindPushRegId(String registration_id);
    }
}
