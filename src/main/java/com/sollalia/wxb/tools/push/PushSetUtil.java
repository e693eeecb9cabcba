/*
 * Static helpers that configure JPush. setTag and setAlias validate input with
 * PushUtil.isValidTagAndAlias and then call setAliasAndTags with one shared callback, which only
 * logs the result. setStyleBasic and setStyleCustom register notification builders under ids 1 and
 * 2. setPushTime converts a digit string into a set of weekday numbers and sets the allowed push
 * window.
 */
package com.sollalia.wxb.tools.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushSetUtil {
    private static final String TAG = "JPush";

    /**
     * Tells tag results from alias results by whether alias is empty, which works because setTag
     * passes a null alias; failures, timeouts included, are logged but not retried.
     */
    private static TagAliasCallback mTagsAndAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    if (TextUtils.isEmpty(alias)) {
                        logs = "Set tag success";
                    }else{
                        logs = "Set alias success";
                    }
                    Log.i(TAG, logs);
                    break;

                case 6002: // 设置超时 建议这里问题服务器或再次调用设置
                    logs = "Failed to set ";
                    if (TextUtils.isEmpty(alias)) {
                        logs += "tags due to timeout. Try again";
                    }else{
                        logs += "alias due to timeout. Try again";
                    }
                    Log.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    public static void setTag(Context context, String tag){
        if (!TextUtils.isEmpty(tag)) {
            // Splits on commas into an insertion-ordered set, so "a,b,a" becomes {a, b}; a single
            // invalid item returns early and no tags are sent at all.
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                if (!PushUtil.isValidTagAndAlias(sTagItme)) {
                    return;
                }
                tagSet.add(sTagItme);
            }
            //调用JPush API设置Tag
            JPushInterface.setAliasAndTags(context, null, tagSet, mTagsAndAliasCallback);
        }
    }

    /**
     * Null, empty or invalid aliases are ignored without any log.
     */
    public static void setAlias(Context context, String alias){
        if (!TextUtils.isEmpty(alias)) {
            if (PushUtil.isValidTagAndAlias(alias)) {
                //调用JPush API设置Alias
                JPushInterface.setAliasAndTags(context, alias, null, mTagsAndAliasCallback);
            }
        }
    }

    public static void setStyleBasic(Context context, int icon){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = icon;
        // Auto-cancel removes the notification when tapped; sound is the only default enabled.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声提醒
        // Registered as builder id 1; messages must reference this id to use the style.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public static void setStyleCustom(Context context, int icon, int layout, int icons, int title, int content){
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
                layout,
                icons,
                title,
                content);
        // The resource ids are taken as given; icon sets the layout icon drawable, and the builder
        // is registered as id 2.
        builder.layoutIconDrawable = icon;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    public static void setPushTime(Context context, String day, int startime, int endtime){
        // Only forwards ordered hour ranges: 8 to 22 is applied, while 22 to 8 is dropped without
        // notice.
        if (startime <= endtime) {
            JPushInterface.setPushTime(context,getDay(day), startime, endtime);
        }
    }

    /**
     * Adds each digit 0 to 6 found anywhere in the string, so "135" gives {1, 3, 5}, "10" gives
     * {0, 1} and "7" gives an empty set; a null or empty string selects all seven days.
     */
    private static Set<Integer> getDay(String day) {
        Set<Integer> days = new HashSet<Integer>();
        if (!TextUtils.isEmpty(day)) {
            if (day.contains("0")) {
                days.add(0);
            }
            if (day.contains("1")) {
                days.add(1);
            }
            if (day.contains("2")) {
                days.add(2);
            }
            if (day.contains("3")) {
                days.add(3);
            }
            if (day.contains("4")) {
                days.add(4);
            }
            if (day.contains("5")) {
                days.add(5);
            }
            if (day.contains("6")) {
                days.add(6);
            }
        }else{
            days.add(0);
            days.add(1);
            days.add(2);
            days.add(3);
            days.add(4);
            days.add(5);
            days.add(6);
        }

        return days;
    }
}
