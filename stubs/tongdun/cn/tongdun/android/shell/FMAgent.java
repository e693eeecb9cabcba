// Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell): FMAgent.
// The fingerprint is computed on the device from the device's own values; nothing is sent anywhere.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.tongdun.android.shell.exception.FMException;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device-fingerprint agent: init once with the environment, then onEvent gives the
 * fingerprint ("blackbox") that the app sends to its server.
 */
public class FMAgent {

    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";

    private static String sEnv;

    /**
     * Starts the agent for the environment "sandbox" or "production".
     */
    public static synchronized void init(Context context, String env) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        if (!ENV_SANDBOX.equals(env) && !ENV_PRODUCTION.equals(env)) {
            throw new FMException("unknown environment: " + env);
        }
        sEnv = env;
    }

    /**
     * The fingerprint of this device: a SHA-256 hex digest of its build values and ANDROID_ID.
     * The same device gives the same value.
     */
    public static synchronized String onEvent(Context context) throws FMException {
        if (sEnv == null) {
            throw new FMException("FMAgent.init has not been called");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String values = Build.BRAND + '|' + Build.MANUFACTURER + '|' + Build.MODEL + '|' + Build.DEVICE
                + '|' + Build.PRODUCT + '|' + Build.BOARD + '|' + Build.HARDWARE + '|' + Build.FINGERPRINT
                + '|' + androidId + '|' + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(values.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new FMException(e.getMessage());
        }
    }
}
