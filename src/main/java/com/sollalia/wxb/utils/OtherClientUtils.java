package com.sollalia.wxb.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for other apps the app hands the user to.
 */
public class OtherClientUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Whether the QQ app is installed, asked of the package manager.
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
