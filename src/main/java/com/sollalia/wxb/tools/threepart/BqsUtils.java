package com.sollalia.wxb.tools.threepart;

import android.app.Activity;
import android.content.Context;

import com.bqs.crawler.cloud.sdk.BqsCrawlerCloudSDK;
import com.bqs.crawler.cloud.sdk.BqsParams;
import com.bqs.crawler.cloud.sdk.OnLoginResultListener;
import com.bqs.risk.df.android.BqsDF;
import com.bqs.risk.df.android.OnBqsDFListener;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.SearchStatusOnBackground;
import com.sollalia.wxb.tools.ToastUtils;

/**
 * BQS (白骑士): the device fingerprint and the mobile-carrier sign-in.
 */
public class BqsUtils {

    private static final String TAG = "BqsUtils";

    /**
     * The partner id that BQS gives the app. None has been given to this build.
     */
    private static final String PARTNER_ID = "";

    /**
     * authStart's type for the mobile carrier.
     */
    private static final int AUTH_TYPE_MOBILE = 0;

    private MobileCheckStatusListener mobileCheckStatusListener;

    /**
     * Gives the BQS sign-in the partner id and the cached user's name, ID number and mobile. Run
     * again after each user refresh.
     */
    public static void initBqs() {
        BqsParams params = new BqsParams();
        params.setPartnerId(PARTNER_ID);
        User user = CommonDataManager.getUser();
        if (user != null) {
            params.setName(user.name);
            params.setCertNo(user.idNumber);
            params.setMobile(user.mobile);
        }
        BqsCrawlerCloudSDK.setParams(params);
    }

    /**
     * The listener that hears whether the carrier check passed once the server has read it.
     */
    public BqsUtils setMobileCheckStatusListener(MobileCheckStatusListener mobileCheckStatusListener) {
        this.mobileCheckStatusListener = mobileCheckStatusListener;
        return this;
    }

    /**
     * Asks for the BQS device fingerprint; the answer comes to the listener on the main thread.
     */
    public void getBqsDeviceFingerprint(Context context, GetFingerprintListener listener) {
        BqsDF.getTokenKey(context, new OnBqsDFListener() {
            @Override
            public void onSuccess(String tokenKey) {
                listener.getFinngerprintSuccess(tokenKey);
            }

            @Override
            public void onFailure(String resultCode, String resultDesc) {
                LogUtils.d(TAG, "device fingerprint failed: " + resultCode + " " + resultDesc);
                listener.getFinngerprintFailed(resultDesc);
            }
        });
    }

    /**
     * The mobile-carrier check: the user signs in to the carrier through BQS; then the server is
     * told to read the carrier data, the check shows as in progress (3) and its status is polled
     * until it ends, when the listener hears the outcome.
     */
    public void mobileCheck(Activity activity) {
        final MobileCheckStatusListener listener = mobileCheckStatusListener;
        BqsCrawlerCloudSDK.setFromActivity(activity);
        BqsCrawlerCloudSDK.setOnLoginResultListener(new OnLoginResultListener() {
            @Override
            public void onLoginSuccess(int serviceId) {
                HttpRequest.getInstance().authStart(AUTH_TYPE_MOBILE)
                        .subscribe(new MyObserver<String>() {
                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                User user = CommonDataManager.getUser();
                                if (user != null) {
                                    user.hasMobileVerify = 3;
                                    CommonDataManager.setUser(user);
                                }
                                SearchStatusOnBackground.getInstance()
                                        .setMobileStatusListener(listener)
                                        .searchAuthStatus();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mobileCheckFailed(listener, "运营商认证失败");
                            }
                        });
            }

            @Override
            public void onLoginFailure(String resultCode, String resultDesc, int serviceId) {
                LogUtils.d(TAG, "运营商认证失败: " + resultCode + " " + resultDesc);
                mobileCheckFailed(listener, "运营商认证失败");
            }
        });
        BqsCrawlerCloudSDK.loginMno();
    }

    /**
     * A failed check goes to the listener, or, when there is none, to a toast.
     */
    private void mobileCheckFailed(MobileCheckStatusListener listener, String msg) {
        if (listener != null) {
            listener.checkMobileFailed(msg);
        } else {
            ToastUtils.showText(msg);
        }
    }

    public interface GetFingerprintListener {
        void getFinngerprintSuccess(String deviceFingerprint);

        void getFinngerprintFailed(String msg);
    }

    public interface MobileCheckStatusListener {
        void checkMobileSuccess();

        void checkMobileFailed(String msg);
    }
}
