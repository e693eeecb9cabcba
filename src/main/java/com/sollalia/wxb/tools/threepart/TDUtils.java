/*
 * Reads a device fingerprint string from the FMAgent SDK, initialising the SDK for the sandbox or
 * production environment (chosen by ApiConstants.DEBUG) before each request.
 */
package com.sollalia.wxb.tools.threepart;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.tools.LogUtils;

public class TDUtils {

    private static final String TAG = "TDUtils";

    /**
     * 获取同盾设备指纹
     */
    public static String getTdDeviceFingerprint() {
        // Stays at this initial value when init or onEvent throws FMException, so callers get a
        // string back rather than an exception.
        String tdDeviceFinger = "";
        try {
            LogUtils.d(TAG, "开始拿同盾指纹 " + Thread.currentThread().getName());
            FMAgent.init(WXBLoanApplication.getInstance(), ApiConstants.DEBUG ? "sandbox" : "production");
            tdDeviceFinger = FMAgent.onEvent(WXBLoanApplication.getInstance());
            LogUtils.d(TAG, "拿到同盾设备指纹:" + tdDeviceFinger + " " + Thread.currentThread().getName());
        } catch (FMException e) {
            e.printStackTrace();
        }

        return tdDeviceFinger;
    }

}
