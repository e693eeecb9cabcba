/*
 * Text helpers: stripping whitespace from input such as card numbers, and writing small numbers as
 * Chinese numerals from a ten-entry digit table.
 */
package com.sollalia.wxb.tools;

public class StringFormatUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * "6222 0212 3456" gives "622202123456".
     */
    public static String removeAllSpace(String text) {
        return text.replaceAll("\\s", "");
    }

    /**
     * Chinese numerals below 100: 3 gives "三", 10 "十", 12 "十二", 20 "二十"; larger numbers stay digits.
     */
    public static String toChinese(int number) {
        if (number < 0 || number >= 100) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        // 25 gives tens 2 and ones 5, so "二十五"; a ones of zero adds nothing, and a tens of 1 drops
        // its digit.
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}
