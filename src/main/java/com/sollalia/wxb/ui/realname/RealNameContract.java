/*
 * Pairs a presenter and a view for the real-name flow. The presenter uploads ID-card photos and
 * data, binds a bank card, and confirms or resends that card's verification code. It reports each
 * request through one success callback and one failure callback on the view, and failures receive
 * the error message text.
 */
package com.sollalia.wxb.ui.realname;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.BindCardInfo;

public interface RealNameContract {
    abstract class Presenter extends BasePresenter<View> {
        //拍照 保存用户信息
        public abstract void saveIdCard(byte[] frontImage, byte[] backImage, String idCardInfo);

        //绑定银行卡
        public abstract void bindBankCard(String name, String id_number, String bank_card_no, String address);

        //认证银行卡
        public abstract void bindCardConfirmCode(String bank_order_no, String validate_code);

        //重新获取验证码
        public abstract void bindCardResendCode(String bank_order_no);
    }

    public interface View extends BaseView {

        void saveIdCardInfoFailed(String message);

        void saveIdCardInfoSuccess();

        void bindBankCardFailed(String message);

        void bindBankCardSuccess(BindCardInfo bindCardInfo);

        void confirmCodeFailed(String message);

        void confirmCodeSuccess();

        void resendFailed(String message);

        void resendSuccess();
    }
}
