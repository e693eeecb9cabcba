/*
 * The formatters and validators are plain static code, so these tests run without Robolectric.
 * Dates are built in the default time zone, with the clock fields set exactly. Each assertion pins
 * one example, often a boundary case such as rounding at exactly a half, a pair of times across
 * midnight, or a number one digit too short.
 */
package com.sollalia.wxb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/**
 * The formats the screens show and the checks the forms rely on, with the comments' examples.
 */
public class FormatRulesTest {

    /**
     * The month is given from 1 and converted to Calendar's 0-based month. clear() zeroes the
     * milliseconds and every other field first, so the result depends only on the arguments and
     * the zone.
     */
    private static long time(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    @Test
    public void datesAreFormattedAsTheScreensShowThem() {
        long time = time(2018, 5, 21, 9, 30, 5);
        assertEquals("2018.05.21", DateFormatUtils.getYYMMDDPoint(time));
        assertEquals("2018-05-21", DateFormatUtils.getYYMMDD(time));
        assertEquals("2018-05-21 09:30", DateFormatUtils.getYYMMDDHHmm(time));
        assertEquals("2018-05-21 09:30:05", DateFormatUtils.getYYMMDDHHmmss(time));
    }

    @Test
    public void differentDaysCountsCalendarDaysNotHours() {
        // Only two hours apart, but across midnight, so the result is one day.
        assertEquals(1, DateFormatUtils.differentDays(time(2018, 5, 21, 23, 0, 0), time(2018, 5, 22, 1, 0, 0)));
        // Almost a full day apart within the same date, so the result is zero.
        assertEquals(0, DateFormatUtils.differentDays(time(2018, 5, 21, 0, 0, 0), time(2018, 5, 21, 23, 59, 0)));
        // When the second time is earlier the count is negative: three calendar days back,
        // whatever the hours.
        assertEquals(-3, DateFormatUtils.differentDays(time(2018, 6, 1, 12, 0, 0), time(2018, 5, 29, 8, 0, 0)));
    }

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", DoubleFormatUtils.formatDoubleToString(12.5));
        assertEquals("5000.00", DoubleFormatUtils.formatDoubleToString(5000));
        // Float arithmetic makes the factor slightly off 1.02, and the product 1000 × 1.02f is not
        // exactly 1020, yet it still rounds to 1020.00.
        assertEquals("1020.00", DoubleFormatUtils.formatDoubleToString(1000 * (1 + 20 * 0.001f)));
        // 0.125 is exact in binary, so this really is a half. Rounding half up gives 0.13, where
        // half-even would give 0.12.
        assertEquals("0.13", DoubleFormatUtils.formatDoubleToString(0.125));
    }

    @Test
    public void stringFormats() {
        // A trailing space is removed as well as the inner ones.
        assertEquals("622202123456", StringFormatUtils.removeAllSpace("6222 0212 3456 "));
        assertEquals("三", StringFormatUtils.toChinese(3));
        // Ten is a single character, and twelve and twenty-five are built from tens plus units.
        assertEquals("十", StringFormatUtils.toChinese(10));
        assertEquals("十二", StringFormatUtils.toChinese(12));
        assertEquals("二十五", StringFormatUtils.toChinese(25));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFromThirteenOn() {
        assertTrue(CheckUtils.isMobileNo("13800138000"));
        assertTrue(CheckUtils.isMobileNo("19912345678"));
        assertFalse(CheckUtils.isMobileNo(""));
        assertFalse(CheckUtils.isMobileNo("1380013800"));
        // Eleven digits are not enough; a number whose second digit is below 3 is refused.
        assertFalse(CheckUtils.isMobileNo("12800138000"));
        assertFalse(CheckUtils.isMobileNo("1380013800a"));
    }

    @Test
    public void idNumbersNeedTheirCheckCharacterAndARealBirthDate() {
        assertTrue(CheckUtils.checkIdcard("11010519491231002X"));
        // The final X is accepted in either case.
        assertTrue(CheckUtils.checkIdcard("11010519491231002x"));
        assertTrue(CheckUtils.checkIdcard("110101199003070011"));
        // The same number with a different last character fails, because the check character is
        // verified.
        assertFalse(CheckUtils.checkIdcard("110105194912310021"));
        assertFalse(CheckUtils.checkIdcard("110101199002300014"));
        // Seventeen characters is too short, even with valid leading digits.
        assertFalse(CheckUtils.checkIdcard("11010119900307001"));
    }
}
