/*
 * Reacts to a notification-click broadcast by reading the intent's "extras" string as JSON, then
 * branching on msgType. The msgType, msgId and link fields are taken from the JSON; isRun decides
 * which of two switch blocks handles the type. The fields start empty or zero and keep their
 * values unless a non-empty value replaces them.
 */
package com.sollalia.wxb.tools.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点击推送消息时的动作
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Stored by onReceive because isRun reads it to get the ActivityManager.
     */
    private Context context;
    private int msgType;
    private String extrasjson = "";
    private String msgId = "";
    private String link = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Each check guards the next, so a missing intent, missing extras or missing key leaves
        // extrasjson at its current value.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("extras") != null) {
            extrasjson = intent.getExtras().getString("extras");
        }

        if (!TextUtils.isEmpty(extrasjson)) {

            try {
                JSONObject json = new JSONObject(extrasjson);
                // getInt and getString throw JSONException when a key is absent, so a payload
                // without msgId or link, such as {"msgType":2}, jumps to the catch and no switch
                // runs.
                msgType = json.getInt("msgType");
                if (!TextUtils.isEmpty(json.getString("msgId"))) {
                    msgId = json.getString("msgId");
                }
                if (!TextUtils.isEmpty(json.getString("link"))) {
                    link = json.getString("link");
                }
                // Chooses the branch by whether a task of this app is currently listed.
                if (!isRun()) {
                    //没在运行
                    switch (msgType) {
                        case 1:
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(link)) {
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(link)) {
                            }
                            break;
                        case 4:
                            break;

                        case 5:

                            break;
                    }
                } else {
                    switch (msgType) {
                        case 1:
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(link)) {
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(link)) {
                            }

                            break;
                        case 4:

                            break;
                        case 5:

                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true if any of up to 100 running tasks has com.sollalia.wxb as its top or base activity.
     * Since Android 5.0, getRunningTasks lists only the caller's own tasks.
     */
    private boolean isRun() {
        // Depends on context being set by onReceive first.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        String MY_PKG_NAME = "com.sollalia.wxb";
        for (ActivityManager.RunningTaskInfo info : list) {
            // Either the top or the base activity belonging to the package counts as running.
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || (info.baseActivity.getPackageName().equals(MY_PKG_NAME))) {
                return true;
            }
        }
        return false;
    }
}
