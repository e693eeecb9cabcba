/*
 * Decides whether a birth date lies at least 18 whole years before now. It counts years from the
 * calendar year and the day-of-year, with a one-day adjustment when only one of the two years is
 * divisible by 4. Any exception, including one from a null date, gives false.
 */
package com.sollalia.wxb.utils;

import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
    public static boolean isAdultByBirth(Date date) {
        boolean over18 = true;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            int age;
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            // A birth date after the current moment gives age 0, so the result is false.
            if (birth.after(now)) {
                age = 0;
            } else {
                // Starts one below the year difference, and the branches below add it back once
                // this year's day-of-year reaches the birth day-of-year.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) - 1;
                // When only one year is divisible by 4, days after day 59 are compared with a
                // one-day offset. Example: the birth year is divisible by 4 with birth day 61, the
                // current year is not, and today is day 60; then 60 + 1 >= 61, so the year counts.
                if (birth.get(Calendar.YEAR) % 4 == 0 && now.get(Calendar.YEAR) % 4 != 0) {
                    if (now.get(Calendar.DAY_OF_YEAR) <= 59) {
                        if (now.get(Calendar.DAY_OF_YEAR) >= birth.get(Calendar.DAY_OF_YEAR))
                            age++;
                    } else if (now.get(Calendar.DAY_OF_YEAR) + 1 >= birth.get(Calendar.DAY_OF_YEAR))
                        age++;
                } else if (birth.get(Calendar.YEAR) % 4 != 0 && now.get(Calendar.YEAR) % 4 == 0) {
                    if (now.get(Calendar.DAY_OF_YEAR) <= 59) {
                        if (now.get(Calendar.DAY_OF_YEAR) >= birth.get(Calendar.DAY_OF_YEAR))
                            age++;
                    } else if (now.get(Calendar.DAY_OF_YEAR) >= birth.get(Calendar.DAY_OF_YEAR) + 1)
                        age++;
                } else {
                    if (now.get(Calendar.DAY_OF_YEAR) >= birth.get(Calendar.DAY_OF_YEAR))
                        age++;
                }
            }
            if (age < 18) {
                over18 = false;
            }
        } catch (Exception e) {
            over18 = false;
        }
        return over18;
    }
}
