/*
 * Implements the add-card presenter by turning each request into an HttpRequest call and
 * subscribing a MyObserver that forwards the outcome to the view. Each method follows the same
 * pattern: the base observer's onNext or onError runs first, then the matching View callback is
 * called only if getView() is non-null. Results that arrive with no view attached are therefore
 * dropped. Errors are passed on as the throwable's message, which the view either shows in a toast
 * or ignores.
 */
package com.sollalia.wxb.ui.bankcard.addcard;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.BindCardStatusInfo;
import com.sollalia.wxb.network.HttpRequest;

import io.reactivex.annotations.NonNull;

public class AddBankCardPresenter extends AddBankCardContract.Presenter {

    private static final String TAG = "AddBankCardPresenter";

    @Override
    public void bindCard(String bank_card_no) {
        HttpRequest.getInstance().bindCard(bank_card_no)
                .subscribe(new MyObserver<BindCardInfo>() {
                    @Override
                    public void onNext(@NonNull BindCardInfo info) {
                        super.onNext(info);
                        if (null != getView()) {
                            getView().getBankCardSuccess(info);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (null != getView()) {
                            getView().getBankCardError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void checkBankBindStatus(String bank_order_no) {
        HttpRequest.getInstance().checkBankBindStatus(bank_order_no)
                .subscribe(new MyObserver<BindCardStatusInfo>() {
                    @Override
                    public void onNext(@NonNull BindCardStatusInfo info) {
                        super.onNext(info);
                        if (null != getView()) {
                            getView().checkBankBindSuccess(info);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (null != getView()) {
                            getView().checkBankBindError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void bindCardConfirmCode(String bank_order_no, String validate_code) {
        // The response string is not read; any onNext counts as a confirmed binding, and the view
        // closes the screen.
        HttpRequest.getInstance().bindCardConfirmCode(bank_order_no, validate_code)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (null != getView()) {
                            getView().confirmCodeSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != getView()) {
                            getView().confirmCodeFailed(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void bindCardResendCode(String bank_order_no) {
        // On success the view restarts the countdown; on failure it dismisses the progress
        // dialog and makes the send button tappable again.
        HttpRequest.getInstance().bindCardResendCode(bank_order_no)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (null != getView()) {
                            getView().resendSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != getView()) {
                            getView().resendFailed(e.getMessage());
                        }
                    }
                });
    }
}
