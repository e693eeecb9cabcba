/*
 * Reports whether a call comes within 1000 ms of the previous call, using one static timestamp
 * shared by every caller.
 */
package com.sollalia.wxb.utils;

public class CheckMultiSameClick {

    private static long lastClickTime = 0;

    public static boolean isMultiClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            lastClickTime = now;
            return true;
        }
        lastClickTime = now;
        return false;
    }

}
