/*
 * Masks personal data for display: card numbers keep their first and last four characters,
 * 11-character mobiles lose the middle four, and names keep only the first character.
 */
package com.sollalia.wxb.tools;

import android.text.TextUtils;

public class UserInfoFormatUtils {

    public static String formatIdCard(String idCard) {
        if (!TextUtils.isEmpty(idCard)
                && idCard.length() >= 8) {
            // Always inserts ten stars whatever length is hidden, e.g. "1234567890" becomes
            // "1234**********7890". Null, empty or shorter-than-8 input comes back unchanged.
            return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
        } else {
            return idCard;
        }
    }

    public static String formatBankCard(String bankCard) {
        if (!TextUtils.isEmpty(bankCard)
                && bankCard.length() >= 8) {
            return bankCard.substring(0, 4) + "**********" + bankCard.substring(bankCard.length() - 4);
        } else {
            return bankCard;
        }
    }

    public static String showMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        } else {
            // "13812345678" gives "138****5678"; any other length is returned unmasked.
            return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        }
    }

    public static String formatName(String name) {
        StringBuffer nameNew = new StringBuffer();
        if (null != name && name.length() >= 1) {
            nameNew.append(name.substring(0, 1));
            // Appends one star per remaining character, so "abc" gives "a**"; null or empty input
            // yields "".
            for (int i = 0; i < name.length() - 1; i++) {
                nameNew.append("*");
            }
        }
        return nameNew.toString();
    }
}
