/*
 * Declares the contract of the extension confirm screen: each Presenter request has a matching
 * pair of View callbacks, applyExtend with repaymentSuccess and repaymentError, checkRepayResult
 * with checkRepaySuccess and checkRepayError, repayConfirmCode with confirmCodeSuccess and
 * confirmCodeFailed, and repayResendCode with resendSuccess and resendFailed.
 */
package com.sollalia.wxb.ui.extension;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.ExtendApply;
import com.sollalia.wxb.bean.ExtendResult;

public interface ExtensionEnsureContract {

    interface View extends BaseView {

        void repaymentSuccess(ExtendApply info);

        void repaymentError(String msg);

        void checkRepaySuccess(ExtendResult extendResult);

        void checkRepayError(String msg);

        void confirmCodeSuccess();

        void confirmCodeFailed(String msg);

        void resendSuccess();

        void resendFailed(String msg);

    }

    public abstract class Presenter extends BasePresenter<ExtensionEnsureContract.View> {

        public abstract void applyExtend(String bill_no, int repay_type, String bank_card_no);

        public abstract void checkRepayResult(String payno);

        public abstract void repayConfirmCode(String repayment_no, String code, int pay_type);

        public abstract void repayResendCode(String repayment_no, int pay_type);

    }
}
