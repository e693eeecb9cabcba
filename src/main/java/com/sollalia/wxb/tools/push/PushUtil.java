package com.sollalia.wxb.tools.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

/**
 * Small helpers around the push client.
 */
public class PushUtil {

    /**
     * Letters, digits, Chinese characters and _!@#$&*+=.| are allowed in a tag or an alias.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * The push registration id of this install, which the server uses to reach this device.
     */
    public static String getRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * Whether s may be used as a push tag or alias.
     */
    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
