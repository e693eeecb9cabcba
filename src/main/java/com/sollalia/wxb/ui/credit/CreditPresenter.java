/*
 * Runs the credit screen's network and SDK work and reports the outcomes through
 * CreditContract.View. Server calls subscribe MyObserver instances to HttpRequest observables, and
 * every view call is guarded so that nothing is delivered while getView() returns null. The two
 * account logins go through BqsCrawlerCloudSDK. A successful login calls checkAuthStatus, which
 * marks that check as 3 on the view.
 */
package com.sollalia.wxb.ui.credit;

import android.app.Activity;

import com.bqs.crawler.cloud.sdk.BqsCrawlerCloudSDK;
import com.bqs.crawler.cloud.sdk.OnLoginResultListener;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AuthorizedResult;
import com.sollalia.wxb.bean.CreditApplyInfo;
import com.sollalia.wxb.bean.EmpowerInfo;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.SearchStatusOnBackground;
import com.sollalia.wxb.tools.ToastUtils;

import io.reactivex.annotations.NonNull;

public class CreditPresenter extends CreditContract.Presenter {

    private static final String TAG = "CreditPresenter";

    @Override
    public void applyCommit(String blackBoxFinger, String tongdunFingner) {
        HttpRequest.getInstance().creditApply(blackBoxFinger, tongdunFingner)
                .subscribe(new MyObserver<CreditApplyInfo>() {
                    @Override
                    public void onNext(@NonNull CreditApplyInfo info) {
                        super.onNext(info);
                        // Saved for every status and before any view callback, because
                        // applyCommitMandoing reads this number back from PrefsUtils.
                        PrefsUtils.getInstance().setCreditOrderNumber(info.credit_order_no);
                        // Status mapping: 1 and 6 are pending, 2 and 4 succeed with
                        // final_credit_amount, and 3 and 5 fail. Any other value calls no view
                        // method.
                        if(info.status == 1){
                            if(getView() != null){
                                getView().applyCommitMandoing();
                            }
                        }else if(info.status == 2
                        || info.status == 4){
                            if(getView() != null){
                                getView().applyCommitSuccess(info.final_credit_amount);
                            }
                        }else if(info.status == 3
                        || info.status == 5){
                            if(getView() != null){
                                getView().applyCommitFailed("失败");
                            }
                        }else if(info.status == 6){
                            if(getView() != null){
                                getView().applyCommitMandoing();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // The view gets no callback on error, so the progress dialog the activity
                        // opened is dismissed here directly.
                        DialogUtils.dismiss();
                        LogUtils.d(TAG, "查询授信结果出现错误:" + e.getMessage());
                    }
                });
    }

    /**
     * Not part of the contract; the SDK login listeners call it with 1 or 2. On success it starts
     * SearchStatusOnBackground's auth search and marks the type as 3 on the view. The response
     * string is unused, and errors are handled only by MyObserver.
     */
    public void checkAuthStatus(int authType) {
        HttpRequest.getInstance().authStart(authType)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        super.onNext(s);
                        SearchStatusOnBackground.getInstance().searchAuthStatus();
                        if (null != getView()) {
                            getView().checkStatusResult(authType, 3);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void certificationZhima() {
        HttpRequest.getInstance().getZhimaEmpower()
                .subscribe(new MyObserver<EmpowerInfo>() {
                    @Override
                    public void onNext(@NonNull EmpowerInfo empowerInfo) {
                        super.onNext(empowerInfo);
                        if (null != getView()) {
                            // The activity opens this URL in ZhimaWebViewActivity with request
                            // code 100.
                            getView().getZhimaUriSuccess(empowerInfo.authInfoUrl);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (null != getView()) {
                            // The exception message may be null; the view only logs it.
                            getView().getZhimaUriFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 认证淘宝
     * @param activity
     */
    @Override
    public void certificationTaobao(Activity activity) {
        // The activity and the listener are both set before loginTaobao, so they are in place when
        // the login starts.
        BqsCrawlerCloudSDK.setFromActivity(activity);
        //淘宝授权结果回调
        BqsCrawlerCloudSDK.setOnLoginResultListener(new OnLoginResultListener() {
            @Override
            public void onLoginSuccess(int loginType) {
                // 2 matches the taobaoCheck code in the activity's updateStatusUi.
                checkAuthStatus(2);
            }

            @Override
            public void onLoginFailure(String requestId, String messsage, int loginType) {
                LogUtils.d(TAG, "淘宝认证失败:"+messsage);
                // A failed login writes no status, so the tile keeps its current value.
                ToastUtils.showText("淘宝认证失败");
            }
        });
        BqsCrawlerCloudSDK.loginTaobao();
    }

    @Override
    public void certificationJingdong(Activity activity) {
        BqsCrawlerCloudSDK.setFromActivity(activity);
        //京东授权结果回调
        BqsCrawlerCloudSDK.setOnLoginResultListener(new OnLoginResultListener() {
            @Override
            public void onLoginSuccess(int loginType) {
                // 1 matches the jingdongCheck code in the activity's updateStatusUi.
                checkAuthStatus(1);
            }

            @Override
            public void onLoginFailure(String requestId, String messsage, int loginType) {
                LogUtils.d(TAG, "京东认证失败:"+messsage);
                ToastUtils.showText("京东认证失败");
            }
        });
        BqsCrawlerCloudSDK.loginJD();
    }

    @Override
    public void certificationRenhang(Activity activity) {
    }

    @Override
    public void searchZhimaResult() {
        HttpRequest.getInstance().searchZhimaEmpowerResult()
                .subscribe(new MyObserver<AuthorizedResult>() {
                    @Override
                    public void onNext(@NonNull AuthorizedResult authorizedResult) {
                        super.onNext(authorizedResult);
                        if (getView() != null) {
                            // Type 4 is the zhimaCreditCheck field; passed maps to 1 and anything
                            // else to 2.
                            getView().checkStatusResult(4,
                                    authorizedResult.passed ? 1 : 2);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        LogUtils.d(TAG, "芝麻授权失败:" + e);
                        // No status is written on error, so the tile keeps its previous value.
                        ToastUtils.showText("芝麻授权失败");
                    }
                });
    }
}
