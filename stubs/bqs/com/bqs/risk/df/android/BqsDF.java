// Stand-in for the BQS (BaiQiShi) device-fingerprint SDK (com.bqs.risk.df.android): BqsDF.
// The fingerprint is computed on the device from the device's own values; nothing is sent anywhere.
package com.bqs.risk.df.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Gives the device fingerprint that the app sends to its server with a credit application.
 */
public class BqsDF {

    /**
     * Computes the fingerprint of this device (a SHA-1 hex digest of its build values, ANDROID_ID
     * and the app's package) and hands it to the listener, posted to the main thread. The same
     * device gives the same value.
     */
    public static void getTokenKey(Context context, final OnBqsDFListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String values = Build.MANUFACTURER + ';' + Build.BRAND + ';' + Build.MODEL + ';' + Build.PRODUCT
                    + ';' + Build.DEVICE + ';' + Build.HARDWARE + ';' + Build.BOARD + ';' + Build.FINGERPRINT
                    + ';' + Build.VERSION.SDK_INT + ';' + androidId + ';' + context.getPackageName();
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(values.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            final String tokenKey = hex.toString();
            main.post(() -> listener.onSuccess(tokenKey));
        } catch (final Exception e) {
            main.post(() -> listener.onFailure("BQS_DF_ERROR", String.valueOf(e.getMessage())));
        }
    }
}
