/*
 * Sends each of the four contract requests through the HttpRequest singleton and subscribes a
 * MyObserver whose onNext or onError, after calling super, forwards the reply or the exception
 * message to the matching View callback. Every callback is skipped when getView() is null, so an
 * answer arriving after the view is gone is dropped. The presenter holds no state of its own; the
 * view supplies bill, pay number and pay type on each call.
 */
package com.sollalia.wxb.ui.extension;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.ExtendApply;
import com.sollalia.wxb.bean.ExtendResult;
import com.sollalia.wxb.network.HttpRequest;

import io.reactivex.annotations.NonNull;

public class ExtensionEnsurePresenter extends ExtensionEnsureContract.Presenter {

    @Override
    public void applyExtend(String bill_no, int repay_type,String bank_card_no) {
        // The ExtendApply reply carries payno and url, which the view reads differently for bank
        // and alipay payment.
        HttpRequest.getInstance().applyExtend(bill_no,repay_type,bank_card_no).subscribe(new MyObserver<ExtendApply>(){

            @Override
            public void onNext(ExtendApply info) {
                super.onNext(info);
                if (getView() != null) {
                    getView().repaymentSuccess(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().repaymentError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void checkRepayResult(String payno) {
        // The ExtendResult status decides the view's next step; errors pass only the exception
        // message, which may be null.
        HttpRequest.getInstance().checkExtendResult(payno).subscribe(new MyObserver<ExtendResult>(){
            @Override
            public void onNext(@NonNull ExtendResult info) {
                super.onNext(info);
                if (getView() != null) {
                    getView().checkRepaySuccess(info);
                }
            }
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().checkRepayError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void repayConfirmCode(String repayment_no, String code, int pay_type) {
        // Confirm and resend both ignore the reply string, so the view learns only success or
        // failure.
        HttpRequest.getInstance().repayConfirmCode(repayment_no, code, pay_type).subscribe(new MyObserver<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (getView() != null) {
                    getView().confirmCodeSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().confirmCodeFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void repayResendCode(String repayment_no, int pay_type) {
        HttpRequest.getInstance().repayResendCode(repayment_no, pay_type).subscribe(new MyObserver<String>(){

            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (getView() != null) {
                    getView().resendSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    // On failure the view stops the countdown and enables the send button again.
                    getView().resendFailed(e.getMessage());
                }
            }
        });
    }


}
