/*
 * Returns value unless it is null or empty, in which case defaultValue.
 */
package com.sollalia.wxb.utils;

import android.text.TextUtils;

public class StringUtils {


    public static String checkEmptyString(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }
}
