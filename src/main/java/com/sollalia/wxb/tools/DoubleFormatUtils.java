package com.sollalia.wxb.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleFormatUtils {

    /**
     * Money with two decimals, rounded half up: 12.5 gives "12.50", 5000 gives "5000.00".
     */
    public static String formatDoubleToString(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
