package com.sollalia.wxb;

import android.app.Application;

/**
 * The application; it hands its context to the tools that need one without a screen.
 */
public class WXBLoanApplication extends Application {

    private static WXBLoanApplication instance;

    public static WXBLoanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
