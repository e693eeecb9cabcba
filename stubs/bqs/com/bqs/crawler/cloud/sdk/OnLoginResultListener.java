// Stand-in for the BQS (BaiQiShi) crawler cloud SDK (com.bqs.crawler.cloud.sdk): OnLoginResultListener.
package com.bqs.crawler.cloud.sdk;

/**
 * The result of a sign-in to a third-party site; serviceId tells which site.
 */
public interface OnLoginResultListener {

    void onLoginSuccess(int serviceId);

    void onLoginFailure(String resultCode, String resultDesc, int serviceId);
}
