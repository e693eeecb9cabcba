/*
 * Pairs the add-card screen's view callbacks with the presenter requests that produce them: each
 * abstract request on Presenter ends in one success and one error or failed callback on View.
 */
package com.sollalia.wxb.ui.bankcard.addcard;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.BindCardStatusInfo;

public interface AddBankCardContract {
    interface View extends BaseView {

        void getBankCardSuccess(BindCardInfo info);

        void getBankCardError(String msg);

        void checkBankBindSuccess(BindCardStatusInfo info);

        void checkBankBindError(String msg);

        void confirmCodeSuccess();

        void confirmCodeFailed(String msg);

        void resendSuccess();

        void resendFailed(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Its result carries the order number that the other three requests take as bank_order_no.
         */
        public abstract void bindCard(String bank_card_no);

        public abstract void checkBankBindStatus(String bank_order_no);

        public abstract void bindCardConfirmCode(String bank_order_no, String validate_code);

        public abstract void bindCardResendCode(String bank_order_no);
    }
}
