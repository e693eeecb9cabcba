package com.sollalia.wxb.event;

/**
 * App-wide flags and modes shared between screens.
 */
public class Constants {

    public static final int LOGIN_BY_CODE = 0;
    public static final int LOGIN_BY_REGISTER = 1;
    public static final int LOGIN_BY_PWD = 2;

    public static final int PWD_FORGET = 0;
    public static final int PWD_RESET = 1;

    public static boolean IS_FIRST_ENTER_MAIN = true;
    public static boolean IS_FIRST_CHECK_VERSION = true;
    /**
     * Credit result to show on first entry: 0 passed, 1 failed, anything else none.
     */
    public static int CREDIT_RESULT_SPLASH = -1;
    public static boolean HAS_CREDIT_AMOUNT;
    public static boolean IS_LOGINOUT;
    public static boolean IS_PUSH_AGENT;
    public static boolean APP_RUNING_BACK;
    public static boolean IS_NEW_USER;
    public static boolean IS_OVER_3DAYS;
    public static boolean IS_TO_SET_PERMISSION;
    public static boolean IS_USE_LIANLIAN;
    public static String REPAY_NO;
}
