package com.sollalia.wxb.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollalia.wxb.WXBLoanApplication;

/**
 * The installed app's version, read from its own package info.
 */
public class AppVersionUtils {

    private static final String TAG = "AppVersionUtils";

    /**
     * The manifest's versionCode, 0 if it cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The manifest's versionName, "" if it cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        WXBLoanApplication app = WXBLoanApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
    }
}
