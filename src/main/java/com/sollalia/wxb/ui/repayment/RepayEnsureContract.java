/*
 * Pairs the repayment confirmation screen with its presenter: the presenter's request methods
 * start a payment, confirm or resend its SMS code, check the result and count bills, and each
 * reports back through the matching success or failure method on View.
 */
package com.sollalia.wxb.ui.repayment;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.RepayResult;
import com.sollalia.wxb.bean.RepaymentApply;

public interface RepayEnsureContract {
  interface View extends BaseView {
    void repaymentSuccess(RepaymentApply info);

    void repaymentError(String msg);

    void checkRepaySuccess(RepayResult info);

    void checkRepayError(String msg);

    void getBillCountSuccess(int count);

    void getBillCountFailed();

    void confirmCodeSuccess();

    void confirmCodeFailed(String msg);

    void resendSuccess();

    void resendFailed(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    /**
     * voucherId is -1 when no coupon is chosen, as the activity passes its select field.
     */
    public abstract void repayment(String billNo, int bankId, int voucherId);

    public abstract void repaymentbyalipay(String billNo, int voucherId);

    public abstract void checkRepayResult(String repayment_no);

    public abstract void getBillCount();

    /**
     * repaymentId is the repayment_no returned from a repayment call.
     */
    public abstract void repayConfirmCode(String repaymentId, String smsCode, int pay_type);

    public abstract void repayResendCode(String repaymentId, int pay_type);

  }
}
