/*
 * Polls the server in the background for the user's verification checks and credit application
 * result, through one shared instance. searchAuthStatus fetches four check statuses and copies
 * them into the cached user. While any status is 3, it queues MSG_AUTHSTATUS to run again 10 s
 * later; once none is 3, it refreshes user info. checkCreditApply polls the order number given to
 * setCreditOrderNo while the status is 6, and posts a CreditResultCommon event on a final result.
 * Delayed messages come back through handleMessage, which reruns the matching query; destroy
 * cancels both loops and drops the instance.
 */
package com.sollalia.wxb.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.CreditApplyInfo;
import com.sollalia.wxb.bean.CreditAuthStatus;
import com.sollalia.wxb.event.CreditResultCommon;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.threepart.BqsUtils;
import com.sollalia.wxb.utils.RxBus.RxBus;

import io.reactivex.annotations.NonNull;

/**
 * @describe: 后台查询认证及授信进度
 * 支持：1.所有认证都有结果后，查询用户信息；
 * 2.仍有认证在查询中的，则每10秒轮询查询一次
 */
public class SearchStatusOnBackground implements Handler.Callback{

    /**
     * Shared instance. It is set to null by destroy and when a response finds no logged-in user,
     * so the next getInstance call builds a fresh one with no order number or listener.
     */
    private static SearchStatusOnBackground searchStatusOnBackground;

    /**
     * Message codes that handleMessage routes: this one reruns the auth-status query, and
     * MSG_CREDITAPPLY reruns the credit-apply query.
     */
    private final int MSG_AUTHSTATUS = 1;

    private final int MSG_CREDITAPPLY = 2;

    private String TAG = "SearchStatusOnBackground";

    /**
     * Order number that checkCreditApply polls; while it is null or empty, that method sends no
     * request.
     */
    private String credit_order_no;

    /**
     * Receives the mobile-check outcome on each auth response whose hasMobileVerify is not 3.
     */
    private BqsUtils.MobileCheckStatusListener mobileCheckStatusListener;

    WeakHandler weakHandler = new WeakHandler(this);

    private SearchStatusOnBackground() {
    }

    /**
     * Creates the instance lazily, using a double-checked lock on the class object.
     */
    public static SearchStatusOnBackground getInstance() {
        if (searchStatusOnBackground == null) {
            synchronized (SearchStatusOnBackground.class) {
                if (searchStatusOnBackground == null) {
                    searchStatusOnBackground = new SearchStatusOnBackground();
                }
            }
        }

        return searchStatusOnBackground;
    }

    /**
     * Returns the static instance field, so setters can be chained before searchAuthStatus or
     * checkCreditApply.
     */
    public SearchStatusOnBackground setMobileStatusListener(BqsUtils.MobileCheckStatusListener mobileCheckStatusListener) {
        this.mobileCheckStatusListener = mobileCheckStatusListener;
        return searchStatusOnBackground;
    }

    public void searchAuthStatus() {
        searchAuthStatusCycle();
    }

    public SearchStatusOnBackground setCreditOrderNo(String orderNo) {
        this.credit_order_no = orderNo;
        return searchStatusOnBackground;
    }

    private void searchAuthStatusCycle() {
        // Cancels any queued auth poll first, so a direct call does not leave a second delayed
        // poll waiting.
        weakHandler.removeMessages(MSG_AUTHSTATUS);

        HttpRequest.getInstance().searchAuthInfo().subscribe(new MyObserver<CreditAuthStatus>(){
            @Override
            public void onNext(@NonNull CreditAuthStatus creditAuthStatus) {
                super.onNext(creditAuthStatus);

                // A null user or an id of 0 means nobody is logged in: drop the singleton and stop
                // without scheduling another poll or touching user data.
                if (CommonDataManager.getUser() == null || CommonDataManager.getUser().id == 0)
                {
                    //当前用户已退出
                    searchStatusOnBackground = null;
                    return;
                }

                // This must run before the cached status is overwritten below, because it detects
                // the change from not-1 to 1. 30*24*60*60 is 2,592,000 as an int, and the 1000L
                // factor makes the product 2,592,000,000 ms as a long, which is beyond int range.
                if (CommonDataManager.getUser().hasMobileVerify != 1 && creditAuthStatus.hasMobileVerify == 1)
                {
                    //运营商认证通过，有效期30天
                    CommonDataManager.getUser().mobileVerifyExpiredTime = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L;
                }

                // Any value other than 3 counts as a result: 1 reports success and every other
                // value reports failure. The listener is never cleared, so while other checks keep
                // polling, it is called again on each response.
                if (creditAuthStatus.hasMobileVerify != 3 && mobileCheckStatusListener != null)
                {
                    if (creditAuthStatus.hasMobileVerify == 1)
                        mobileCheckStatusListener.checkMobileSuccess();
                    else mobileCheckStatusListener.checkMobileFailed("运营商认证失败");
                }

                // Copies the server's four statuses into the cached user, then stores it again via
                // setUser.
                CommonDataManager.getUser().hasMobileVerify = creditAuthStatus.hasMobileVerify;
                CommonDataManager.getUser().taobaoCheck = creditAuthStatus.taobaoCheck;
                CommonDataManager.getUser().jingdongCheck = creditAuthStatus.jingdongCheck;
                CommonDataManager.getUser().pbankCreditCheck = creditAuthStatus.pbankCreditCheck;
                CommonDataManager.setUser(CommonDataManager.getUser());

                if (creditAuthStatus.hasMobileVerify == 3
                        || creditAuthStatus.taobaoCheck == 3
                        || creditAuthStatus.jingdongCheck == 3
                        || creditAuthStatus.pbankCreditCheck == 3)
                {
                    //仍有认证在查询中，10秒后再查
                    weakHandler.removeMessages(MSG_AUTHSTATUS);
                    weakHandler.sendEmptyMessageDelayed(MSG_AUTHSTATUS, 10*1000);
                } else
                {
                    //所有认证都有结果，更新用户信息
                    UserUpdateManager.updateUserInfo(null);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                // Errors are only logged and no retry is queued, so the auth loop ends until
                // searchAuthStatus is called again.
                LogUtils.d(TAG, "查询认证结果出现错误");
            }
        });
    }

    public void checkCreditApply() {
        // setCreditOrderNo must be called first; a null or empty order number ends the call before
        // any request.
        if (TextUtils.isEmpty(credit_order_no)) {
            return;
        }
        HttpRequest.getInstance().checkCreditApply(credit_order_no).subscribe(new MyObserver<CreditApplyInfo>() {
            @Override
            public void onNext(@NonNull CreditApplyInfo creditApplyInfo) {
                super.onNext(creditApplyInfo);

                // 6 polls again in 10 s, replacing any poll already queued. 3 or 5 posts result 1
                // (failed); 2 or 4 broadcasts and posts result 0 (passed). Events go out only
                // while an activity is current.
                // Statuses 0, 1 and others end polling silently.
                if (creditApplyInfo.status == 6) {
                    //信审中
                    weakHandler.removeMessages(MSG_CREDITAPPLY);
                    weakHandler.sendEmptyMessageDelayed(MSG_CREDITAPPLY, 10*1000);
                } else if (creditApplyInfo.status == 3 || creditApplyInfo.status == 5) {
                    if (ActivityManager.getAppManager().currentActivity() != null) {
                        CreditResultCommon creditResultEvent = new CreditResultCommon();
                        creditResultEvent.setResultStatus(1);
                        RxBus.getDefault().post(creditResultEvent);
                    }
                } else if (creditApplyInfo.status == 2 || creditApplyInfo.status == 4) {
                    if (ActivityManager.getAppManager().currentActivity() != null) {
                        // Success also goes out as a broadcast with action_credit_apply_success,
                        // sent from the current activity, before the RxBus event.
                        BroadCastReceiverUtil.sendBroadcast(ActivityManager.getAppManager().currentActivity(), "action_credit_apply_success");
                        CreditResultCommon creditResultEvent = new CreditResultCommon();
                        creditResultEvent.setResultStatus(0);
                        RxBus.getDefault().post(creditResultEvent);
                    }
                } else if (creditApplyInfo.status == 1) {
                } else if (creditApplyInfo.status == 0) {
                } else {
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // As with the auth poll, an error ends this loop without rescheduling.
                LogUtils.d(TAG, "查询授信结果出现错误");
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not consumed.
        if (msg.what == MSG_AUTHSTATUS) {
            searchAuthStatus();
        } else if (msg.what == MSG_CREDITAPPLY) {
            checkCreditApply();
        }

        return false;
    }

    public void destroy() {
        // Passing null removes every pending callback and message, which stops both loops.
        weakHandler.removeCallbacksAndMessages(null);
        searchStatusOnBackground = null;
    }
}
