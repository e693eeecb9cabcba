/*
 * Returns the SHA-1 hex digest of s, except that null, empty and 44-character strings are returned
 * unchanged.
 */
package com.sollalia.wxb.tools;

import android.text.TextUtils;

import org.apache.commons.codec.digest.DigestUtils;

public class Sha1Encrypt {

    public static String encrypt(String s){
        return TextUtils.isEmpty(s) || s.length() == 44 ? s : DigestUtils.shaHex(s);
    }

}
