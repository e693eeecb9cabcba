package com.sollalia.wxb.base;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * Converts dp to pixels with the screen's density.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
