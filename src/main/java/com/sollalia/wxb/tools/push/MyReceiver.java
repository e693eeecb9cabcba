/*
 * Handles JPush broadcasts by action. When a notification arrives whose extra JSON text contains
 * "msgType":2, it clears all notifications and, if Constants.HAS_CREDIT_AMOUNT is false, sets the
 * push-agent flags and opens PushAgentActivity. When a notification is opened, non-type-2 messages
 * go to PushAgentActivity if ApplicationLifecycleManager.isAppSur() is true; otherwise
 * MainActivity is launched with the bundle and "1001". Every other action is only logged.
 */
package com.sollalia.wxb.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.push.PushAgentActivity;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.utils.ApplicationLifecycleManager;

/**
 * <p>极光推送广播接受类
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //当应用收到消息的时候
            if (null != bundle) {
                String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // A plain substring test, not a JSON parse: {"msgType":2} matches, but {"msgType":
                // 2} with a space, or a msgType of 20, does not match the exact text.
                if (!TextUtils.isEmpty(message) && message.contains("\"msgType\":2")) {
                    if (!Constants.HAS_CREDIT_AMOUNT) {
                        JPushInterface.clearAllNotifications(context);
                        Constants.IS_PUSH_AGENT = true;
                        // Records whether the app was in the background when the push arrived.
                        Constants.APP_RUNING_BACK = !ApplicationLifecycleManager.isAppVisible();
                        PushAgentActivity.goPushAgentActivity(context, bundle);
                    } else {
                        JPushInterface.clearAllNotifications(context);
                    }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (ApplicationLifecycleManager.isAppSur()) {
                // app活跃中
                if (null != bundle) {
                    String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    // Type 2 is left out here because it was already routed to PushAgentActivity
                    // on receipt.
                    if (TextUtils.isEmpty(message) || !message.contains("\"msgType\":2")) {
                        PushAgentActivity.goPushAgentActivity(context, bundle);
                    }
                }
            } else {
                MainActivity.go(context,bundle,"1001");
            }
        } else {
            LogUtils.d(TAG, "JPush：" + intent.getAction());
        }
    }

}
