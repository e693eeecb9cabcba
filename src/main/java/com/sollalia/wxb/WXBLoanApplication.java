package com.sollalia.wxb;

import android.app.Application;

import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.push.PushSetUtil;
import com.sollalia.wxb.utils.ApplicationLifecycleManager;

import cn.jpush.android.api.JPushInterface;

/**
 * The application; it hands its context to the tools that need one without a screen, follows
 * whether the app is in front, starts the push client and keeps the push alias on the logged-in
 * user.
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
        registerActivityLifecycleCallbacks(new ApplicationLifecycleManager());
        JPushInterface.init(this);
    }

    /**
     * Pushes reach the cached user by the user's id as alias.
     */
    public void setAlias() {
        User user = CommonDataManager.getUser();
        if (user != null && user.id != 0) {
            PushSetUtil.setAlias(this, String.valueOf(user.id));
        }
    }

    /**
     * Clears the alias, so that pushes for the last user stop.
     */
    public void deleteAlias() {
        JPushInterface.setAliasAndTags(this, "", null, (code, alias, tags) -> LogUtils.d("JPush", "delete alias: " + code));
    }
}
