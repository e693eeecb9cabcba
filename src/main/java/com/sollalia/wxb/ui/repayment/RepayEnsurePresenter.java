/*
 * Presenter for the repayment confirmation screen: each method sends one request through the
 * shared HttpRequest singleton and passes the outcome to the contract's view callbacks. Starting a
 * repayment, by bank card or by Alipay, returns a RepaymentApply whose repayment number is saved
 * in Constants.REPAY_NO. The other calls check a repayment's result, fetch the bill count, and
 * confirm or resend a code for a repayment number. Every callback runs MyObserver's own handling
 * first, then reaches the view only if one is still attached.
 */
package com.sollalia.wxb.ui.repayment;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BillCountInfo;
import com.sollalia.wxb.bean.RepayResult;
import com.sollalia.wxb.bean.RepaymentApply;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RepayEnsurePresenter extends RepayEnsureContract.Presenter {

    /**
     * Starts a bank-card repayment of the bill using the chosen bank card and voucher; success and
     * failure go to the same view callbacks that the Alipay variant uses.
     */
    @Override
    public void repayment(String bill_no, int bankId, int voucher_id) {
        HttpRequest.getInstance().repayment(bill_no, bankId, voucher_id).subscribe(new MyObserver<RepaymentApply>() {
            @Override
            public void onNext(@NonNull RepaymentApply info) {
                super.onNext(info);
                // Saved in a static field before the view is checked, so the repayment number is
                // kept even when no view is left to receive it.
                Constants.REPAY_NO = info.repayment_no;
                // getView() can be null if the view detached while the request was in flight; the
                // result is then dropped.
                if (getView() != null)
                    getView().repaymentSuccess(info);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null)
                    getView().repaymentError(e.getMessage());
            }
        });
    }

    /**
     * Same flow as repayment but without a bank card id; both paths end in repaymentSuccess or
     * repaymentError, so the view cannot tell from the callback which path was used.
     */
    @Override
    public void repaymentbyalipay(String bill_no, int voucher_id) {
        HttpRequest.getInstance().repaymentByAlipay(bill_no, voucher_id).subscribe(new MyObserver<RepaymentApply>() {
            @Override
            public void onNext(@NonNull RepaymentApply info) {
                super.onNext(info);
                Constants.REPAY_NO = info.repayment_no;
                if (getView() != null)
                    getView().repaymentSuccess(info);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null)
                    getView().repaymentError(e.getMessage());
            }
        });
    }

    /**
     * Queries the outcome of a repayment by its number, such as the one saved in
     * Constants.REPAY_NO; it reports through its own success and error callbacks, not the ones
     * used when starting a repayment.
     */
    @Override
    public void checkRepayResult(String repayment_no) {
        HttpRequest.getInstance().checkRepayResult(repayment_no).subscribe(new MyObserver<RepayResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(@NonNull RepayResult info) {
                super.onNext(info);
                if (getView() != null)
                    getView().checkRepaySuccess(info);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null)
                    getView().checkRepayError(e.getMessage());
            }
        });
    }

    @Override
    public void getBillCount() {
        // Only the count from BillCountInfo reaches the view, and a failure reaches it without any
        // message.
        HttpRequest.getInstance().getBillCount()
                .subscribe(new MyObserver<BillCountInfo>() {
                    @Override
                    public void onNext(BillCountInfo billCountInfo) {
                        super.onNext(billCountInfo);
                        if (getView() != null)
                            getView().getBillCountSuccess(billCountInfo.getCount());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null)
                            getView().getBillCountFailed();
                    }
                });
    }

    @Override
    public void repayConfirmCode(String repayment_no, String code, int type) {
        // The String body of a successful response is not used; the view learns only that the call
        // succeeded.
        HttpRequest.getInstance().repayConfirmCode(repayment_no, code, type).
                subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (getView() != null)
                            getView().confirmCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null)
                            getView().confirmCodeFailed(e.getMessage());
                    }
                });

    }

    /**
     * Like repayConfirmCode, a successful response body is ignored and a failure passes its
     * message to the view.
     */
    @Override
    public void repayResendCode(String repayment_no, int type) {
        HttpRequest.getInstance().repayResendCode(repayment_no, type).
                subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (getView() != null)
                            getView().resendSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null)
                            getView().resendFailed(e.getMessage());
                    }
                });
    }
}
