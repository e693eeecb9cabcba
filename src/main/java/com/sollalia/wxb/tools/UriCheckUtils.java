/*
 * Makes server paths absolute by prefixing ApiConstants.BASE_URL and adding a missing slash, so
 * "a/b" becomes BASE_URL + "/a/b". Values starting with http pass through, and null or empty gives
 * "".
 */
package com.sollalia.wxb.tools;

import android.text.TextUtils;

import com.sollalia.wxb.network.ApiConstants;

public class UriCheckUtils {

    public static String getFullUri(String uri) {
        String uri_full;
        if(TextUtils.isEmpty(uri)) {
            uri_full = "";
        } else if(!uri.startsWith("http")) {
            if(uri.startsWith("/")) {
                uri_full = ApiConstants.BASE_URL + uri;
            } else {
                uri_full = ApiConstants.BASE_URL + "/" + uri;
            }
        } else {
            uri_full = uri;
        }

        return uri_full;
    }
}
