// Stand-in for the BQS (BaiQiShi) device-fingerprint SDK (com.bqs.risk.df.android): OnBqsDFListener.
package com.bqs.risk.df.android;

/**
 * The device fingerprint (token key), or why there is none.
 */
public interface OnBqsDFListener {

    void onSuccess(String tokenKey);

    void onFailure(String resultCode, String resultDesc);
}
