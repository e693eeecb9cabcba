// Stand-in for the BQS (BaiQiShi) crawler cloud SDK (com.bqs.crawler.cloud.sdk): BqsCrawlerCloudSDK.
// The sign-in to Taobao, JD or the mobile carrier runs on BQS's service, which is not here. The
// sign-in is never passed: without a partner id the listener gets that error, and with one it gets
// the error that the service cannot be reached.
package com.bqs.crawler.cloud.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Signs the user in to a third-party site (Taobao, JD, the mobile carrier) so that BQS can read
 * the account; the result goes to the listener on the main thread.
 */
public class BqsCrawlerCloudSDK {

    public static final int SERVICE_ID_MNO = 1;
    public static final int SERVICE_ID_TAOBAO = 2;
    public static final int SERVICE_ID_JD = 3;

    public static final String CODE_PARTNER_ID_EMPTY = "BQS_PARTNER_ID_EMPTY";
    public static final String CODE_SERVICE_UNAVAILABLE = "BQS_SERVICE_UNAVAILABLE";

    private static BqsParams sParams;
    private static WeakReference<Activity> sFromActivity;
    private static OnLoginResultListener sListener;

    /**
     * The partner id and the user; needed before any sign-in.
     */
    public static void setParams(BqsParams params) {
        sParams = params;
    }

    /**
     * The screen the sign-in page opens from.
     */
    public static void setFromActivity(Activity activity) {
        sFromActivity = new WeakReference<>(activity);
    }

    public static void setOnLoginResultListener(OnLoginResultListener listener) {
        sListener = listener;
    }

    /**
     * Signs in to the mobile carrier.
     */
    public static void loginMno() {
        login(SERVICE_ID_MNO);
    }

    public static void loginTaobao() {
        login(SERVICE_ID_TAOBAO);
    }

    public static void loginJD() {
        login(SERVICE_ID_JD);
    }

    private static void login(final int serviceId) {
        final OnLoginResultListener listener = sListener;
        if (listener == null) {
            return;
        }
        final String code;
        final String desc;
        if (sParams == null || TextUtils.isEmpty(sParams.getPartnerId())) {
            code = CODE_PARTNER_ID_EMPTY;
            desc = "partnerId 未设置";
        } else {
            code = CODE_SERVICE_UNAVAILABLE;
            desc = "无法连接授权服务";
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoginFailure(code, desc, serviceId));
    }
}
