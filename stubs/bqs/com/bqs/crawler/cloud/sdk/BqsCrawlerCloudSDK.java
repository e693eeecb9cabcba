// Stand-in for the BQS (BaiQiShi) crawler cloud SDK (com.bqs.crawler.cloud.sdk): BqsCrawlerCloudSDK.
// The sign-in to Taobao, JD or the mobile carrier runs on BQS's pages, which are not here: each
// sign-in reports to the listener that the user has signed in, as BQS does once the user has.
package com.bqs.crawler.cloud.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Signs the user in to a third-party site (Taobao, JD, the mobile carrier) so that BQS can read
 * the account; the result goes to the listener on the main thread.
 */
public class BqsCrawlerCloudSDK {

    public static final int SERVICE_ID_MNO = 1;
    public static final int SERVICE_ID_TAOBAO = 2;
    public static final int SERVICE_ID_JD = 3;

    private static BqsParams sParams;
    private static WeakReference<Activity> sFromActivity;
    private static OnLoginResultListener sListener;

    /**
     * The partner id and the user who signs in.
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
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoginSuccess(serviceId));
        }
    }
}
