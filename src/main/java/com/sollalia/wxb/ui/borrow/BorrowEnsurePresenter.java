/*
 * Presenter for the borrow flow. Each method either sends one HttpRequest call or starts a
 * BqsUtils mobile check, then routes the outcome to a matching success or failure method on the
 * view. Every callback checks getView() for null first, so a result that arrives with no view
 * attached is dropped; side effects such as caching the version or closing dialogs still run.
 * checkUserStatusToGo gates borrowing: it checks the cached user's mobile verification, then the
 * zhima state, then the remaining credit days, and calls borrow only when all three pass.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.view.View;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AuthorizedResult;
import com.sollalia.wxb.bean.BillCountInfo;
import com.sollalia.wxb.bean.BorrowOrderNoInfo;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.bean.EmpowerInfo;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.threepart.BqsUtils;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.repayment.RepayListActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BorrowEnsurePresenter extends BorrowEnsureContract.Presenter {
    private static final String TAG = "BorrowEnsurePresenter";

    /**
     * Requests an authorization URL and hands empowerInfo.authInfoUrl to the view. It is also
     * called from the dialog in checkUserStatusToGo when zhimaCreditCheck is 0 or 2.
     */
    @Override
    public void certificationZhima() {
        HttpRequest.getInstance()
                .getZhimaEmpower()
                .subscribe(new MyObserver<EmpowerInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull EmpowerInfo empowerInfo) {
                        super.onNext(empowerInfo);
                        if (getView() != null) {
                            getView().getZhimaUriSuccess(empowerInfo.authInfoUrl);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().getZhimaUriFailed(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Submits a loan of money for period with bank_id. On success the view receives the order
     * number taken from the response, not any input value.
     */
    @Override
    public void borrow(double money, int period, int bank_id) {
        HttpRequest.getInstance()
                .borrow(money, period, bank_id)
                .subscribe(new MyObserver<BorrowOrderNoInfo>() {
                    @Override
                    public void onNext(@NonNull BorrowOrderNoInfo borrowOrderNoInfo) {
                        super.onNext(borrowOrderNoInfo);
                        if (getView() != null) {
                            getView().borrowSuccess(borrowOrderNoInfo.borrow_order_no);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure message that starts with the prefix carries an order number
                        // instead of error text: "borrow_order_no=12345" becomes "12345" and goes
                        // to the mobile-check callback. This branch skips super.onError, so only
                        // the other branch gets the base observer's error handling.
                        String error_msg = e.getMessage();
                        // An error message carrying the order number means the mobile check is required
                        if (error_msg != null && error_msg.startsWith("borrow_order_no=")) {
                            error_msg = error_msg.replaceFirst("borrow_order_no=", "");
                            if (getView() != null) {
                                getView().borrowFailedNeedCheckMobile(error_msg);
                            }
                        } else {
                            super.onError(e);
                            if (getView() != null) {
                                getView().borrowFailed(error_msg);
                            }
                        }

                    }
                });
    }

    /**
     * Retries an existing order. The response string is ignored, and the view gets back the
     * borrow_id passed in, through the same borrowSuccess and borrowFailed callbacks that borrow
     * uses.
     */
    @Override
    public void reBorrow(String borrow_id) {
        HttpRequest.getInstance()
                .reborrow(borrow_id)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(@NonNull String result) {
                        super.onNext(result);
                        if (getView() != null) {
                            getView().borrowSuccess(borrow_id);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().borrowFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The listener is set on the same BqsUtils instance before mobileCheck(activity) runs. On
     * success the captured order_no is handed back, so the view can continue with that order.
     */
    @Override
    public void mobileCheck(Activity activity, String order_no) {
        new BqsUtils()
                .setMobileCheckStatusListener(new BqsUtils.MobileCheckStatusListener() {
                    @Override
                    public void checkMobileSuccess() {
                        if (getView() != null) {
                            getView().mobileCheckSuccess(order_no);
                        }
                    }

                    @Override
                    public void checkMobileFailed(String msg) {
                        if (getView() != null) {
                            getView().mobileCheckFailed(msg);
                        }
                    }
                })
                .mobileCheck(activity);
    }

    /**
     * borrow_order_no is passed back along with the contract, so the view can match the result to
     * the order it asked for.
     */
    @Override
    public void getContract(final String borrow_order_no) {
        HttpRequest.getInstance()
                .getContract(borrow_order_no)
                .subscribe(new MyObserver<Contract>() {
                    @Override
                    public void onNext(@NonNull Contract contract) {
                        super.onNext(contract);
                        if (getView() != null) {
                            getView().getContractSuccess(contract, borrow_order_no);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().getContractFailed(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Shows a progress dialog on subscribe and closes it on both result and error. A result is
     * reported as checkStatusResult(4, 1) when passed is true and as (4, 2) otherwise. On error
     * the failure is only logged, and the view is not called.
     */
    @Override
    public void searchZhimaResult() {
        HttpRequest.getInstance()
                .searchZhimaEmpowerResult()
                .subscribe(new MyObserver<AuthorizedResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        DialogUtils.showProgressDialog("请稍候");
                    }

                    @Override
                    public void onNext(@NonNull AuthorizedResult authorizedResult) {
                        super.onNext(authorizedResult);
                        DialogUtils.dismiss();
                        if (getView() != null) {
                            getView().checkStatusResult(4, authorizedResult.passed ? 1 : 2);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        LogUtils.d(TAG, "芝麻授权失败:" + e);
                        DialogUtils.dismiss();
                    }
                });
    }


    /**
     * Any open progress dialog is closed in onError and onComplete, not in onNext, so on the
     * success path it closes only when the stream completes.
     */
    @Override
    public void getBillCount() {
        HttpRequest.getInstance().getBillCount()
                .subscribe(new MyObserver<BillCountInfo>() {
                    @Override
                    public void onNext(BillCountInfo billCountInfo) {
                        super.onNext(billCountInfo);
                        if (getView() != null) {
                            getView().getBillCountSuccess(billCountInfo.getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUtils.dismiss();
                        if (getView() != null) {
                            getView().getBillCountFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        DialogUtils.dismiss();
                    }
                });
    }

    /**
     * The version is stored in CommonDataManager before the view check, so it is cached even when
     * no view is attached.
     */
    @Override
    public void getVersion() {
        HttpRequest.getInstance()
                .getVersion()
                .subscribe(new MyObserver<Version>() {
                    @Override
                    public void onNext(@NonNull Version version) {
                        super.onNext(version);
                        CommonDataManager.setVersion(version);
                        if (getView() != null) {
                            getView().getVersionSuccess(version);
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().getVersionFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Only the first failing check shows its prompt, and borrow runs only when every check passes.
     * days serves both as the loan period sent to borrow and as the minimum number of credit days
     * that must remain. The method returns silently when no user is cached.
     */
    public void checkUserStatusToGo(final Activity activity, final double money, final int days, final int bank_id) {
        if (CommonDataManager.getUser() == null)
            return;
        // A negative difference means mobileVerifyExpiredTime is already past; an expiry 1000 ms
        // before now gives -1000. When hasMobileVerify is 3, a toast is shown instead of the
        // reauthorize dialog.
        if (CommonDataManager.getUser().mobileVerifyExpiredTime - System.currentTimeMillis() < 0) {
            if (CommonDataManager.getUser().hasMobileVerify == 3) {
                ToastUtils.showText("正在认证中，请稍后再试");
            } else {
                DialogUtils.showTwoBtnDialog("提示", "运营商授权已过期，是否重新授权？", "取消", null, "确定",
                        (View v) -> {
                            // This mobile check has no status listener, so its outcome never
                            // reaches the view through this presenter.
                            new BqsUtils().mobileCheck(activity);
                        });
            }

        } else if (CommonDataManager.getUser().zhimaCreditCheck == 0 || CommonDataManager.getUser().zhimaCreditCheck == 2) {
            // Reached only while mobile verification is still valid. The confirm button starts the
            // zhima authorization flow through certificationZhima.
            String dialogTip = "您的芝麻认证已过期，认证后才能发起借款";
            DialogUtils.showTwoBtnDialog("提示", dialogTip, "取消", null, "去认证",
                    (View v) -> {
                        certificationZhima();
                    });
        } else if (DateFormatUtils.differentDays(System.currentTimeMillis(), CommonDataManager.getUser().lastCreditExpiredTime) < days) {
            // Example with days = 14: a differentDays result of 10 opens this dialog with the
            // remaining-days text, a result of 0 or below uses the second text, and 20 skips the
            // branch and submits the loan.
            int dayLeft = DateFormatUtils.differentDays(System.currentTimeMillis(), CommonDataManager.getUser().lastCreditExpiredTime);
            DialogUtils.showTwoBtnDialog("授信提示",
                    dayLeft > 0 ? "您当前授信期限只剩" + dayLeft + "天，是否需要延长授信期限？" : "您当前授信期限已为0天，需要延长授信期限才能再次借款。", "取消", null, "去授信",
                    (View view) -> {
                        // Extending credit requires remainRepayAmount to be zero or less.
                        // Otherwise a second dialog sends the user to RepayListActivity instead of
                        // CreditActivity.
                        if (CommonDataManager.getStatistics().remainRepayAmount > 0) {
                            DialogUtils.showTwoBtnDialog("提示", "需还清借款订单才可授信", "取消", null, "去还款", (View view1) -> {
                                RepayListActivity.go(activity);
                            });
                        } else {
                            CreditActivity.go(activity, 1);
                        }
                    });
        } else {
            // The progress dialog is opened here, before the request, because borrow does not open
            // one itself.
            DialogUtils.showProgressDialog("订单确认中");
            borrow(money, days, bank_id);
        }

    }
}
