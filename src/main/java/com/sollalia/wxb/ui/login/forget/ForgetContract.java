/*
 * Pairs the password screen with its presenter: the presenter offers three network actions, and
 * each one reports back through its own success or failure callback on the View.
 */
package com.sollalia.wxb.ui.login.forget;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;

public interface ForgetContract {
    interface View extends BaseView {
        void getCodeSuccess();

        void getCodeFailure(String msg);

        void findPwdSuccess();

        void findPwdFailure(String msg);

        void resetPwdSuccess();

        void resetPwdFailure(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 获取验证码
         */
        public abstract void getCode(String mobile, int smsTemplateType);

        /**
         * 找回密码
         */
        public abstract void findPwd(String mobile, String new_passwd, String verify_code);

        /**
         * 重置密码
         */
        public abstract void resetPwd(String new_passwd, String verify_code);
    }
}
