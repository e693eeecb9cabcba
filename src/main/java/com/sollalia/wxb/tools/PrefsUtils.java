package com.sollalia.wxb.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.bean.Token;

/**
 * The app's flags and small values, kept in its SharedPreferences.
 */
public class PrefsUtils {

    private static final PrefsUtils instance = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return instance;
    }

    SharedPreferences sp() {
        return WXBLoanApplication.getInstance().getSharedPreferences("wxb", Context.MODE_PRIVATE);
    }

    public long getLongByKey(String key) {
        return sp().getLong(key, 0L);
    }

    public void saveLongByKey(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public int getIntByKeyOrDefault(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public void saveIntByKey(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Whether the user has read the latest message; the dot shows while it is false.
     */
    public boolean getMessageReadStatus() {
        return sp().getBoolean("message_read", false);
    }

    public void setMessageReadStatus(boolean read) {
        sp().edit().putBoolean("message_read", read).apply();
    }

    /**
     * Time of the newest message that has popped up, 0 for none.
     */
    public long getMessageTime() {
        return sp().getLong("message_time", 0L);
    }

    public void setMessageTime(long time) {
        sp().edit().putLong("message_time", time).apply();
    }

    /**
     * Whether the result dialog of the saved credit order has been shown; only a review that
     * ended after setCreditResultDialogShowed(false) is still to show.
     */
    public boolean isCreditResultDialogShowed() {
        return sp().getBoolean("credit_result_dialog_showed", true);
    }

    public void setCreditResultDialogShowed(boolean showed) {
        sp().edit().putBoolean("credit_result_dialog_showed", showed).apply();
    }

    public void setCreditOrderNumber(String creditOrderNo) {
        sp().edit().putString("credit_order_no", creditOrderNo).apply();
    }

    public String getCreditOrderNumber() {
        return sp().getString("credit_order_no", null);
    }

    /**
     * The server's session, kept across restarts; null before the first login.
     */
    public Token getToken() {
        return new Gson().fromJson(sp().getString("token", null), Token.class);
    }

    public void saveToken(Token token) {
        sp().edit().putString("token", new Gson().toJson(token)).apply();
    }
}
