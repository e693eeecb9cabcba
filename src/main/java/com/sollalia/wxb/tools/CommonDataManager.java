/*
 * Keeps app-wide data in the shared preferences from PrefsUtils. Objects are stored as Gson JSON
 * strings under fixed keys and read on first use into static fields, which later calls use. Their
 * setters copy new data into the cached instance where one exists, then write the new value back.
 * Plain settings such as rates, phone numbers and limits are not cached: each getter reads the
 * preferences again, and each setter writes with apply(), so the write reaches disk in the
 * background.
 */
package com.sollalia.wxb.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sollalia.wxb.bean.Statistics;
import com.sollalia.wxb.bean.SupportBanksInfo;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;

/**
 * The user, the statistics, the version and the server's configuration, kept in the preferences
 * so that they outlast the app. The user, statistics, version and banks are one shared instance
 * each, which the bindings observe: setting them again notifies those bindings.
 */
public class CommonDataManager {

    /**
     * One Gson instance serves every read and every save.
     */
    private static final Gson gson = new Gson();

    /**
     * These caches fill lazily from the preferences. Null means nothing was read or nothing is
     * stored, so while no user is stored, each getUser() call reads the preferences again.
     */
    private static User user;
    private static Statistics statistics;
    private static Version version;
    private static SupportBanksInfo supportBanksInfo;

    private static SharedPreferences sp() {
        return PrefsUtils.getInstance().sp();
    }

    private static <T> T read(String key, Class<T> type) {
        // With no stored string the default is null, and Gson turns a null string into null, so a
        // missing key gives null rather than an exception.
        return gson.fromJson(sp().getString(key, null), type);
    }

    private static void save(String key, Object value) {
        // Writing null through putString removes the key, so saving null clears the stored value.
        sp().edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    /**
     * The logged-in user, or null for a guest.
     */
    public static User getUser() {
        if (user == null) {
            user = read("user", User.class);
        }
        return user;
    }

    public static void setUser(User newUser) {
        // A refreshed user reaches the instance the screens hold, as new statistics do.
        if (newUser != null && getUser() != null && newUser != user) {
            user.updateUser(newUser);
            newUser = user;
        }
        user = newUser;
        save("user", newUser);
        // Clearing the user with null stores nothing and notifies no one; the old instance that
        // screens hold is left unchanged.
        if (newUser != null) {
            newUser.notifyChange();
        }
    }

    /**
     * Never null: without statistics every flag is false.
     */
    public static Statistics getStatistics() {
        if (statistics == null) {
            Statistics saved = read("statistics", Statistics.class);
            statistics = saved == null ? new Statistics() : saved;
        }
        return statistics;
    }

    /**
     * Null clears the statistics.
     */
    public static void setStatistics(Statistics newStatistics) {
        // Null is replaced by a fresh Statistics, so the cached instance is reset in place. Null
        // itself is saved, which removes the key, so the next cold start also builds a fresh
        // Statistics.
        getStatistics().updateStatistics(newStatistics == null ? new Statistics() : newStatistics);
        save("statistics", newStatistics);
    }

    /**
     * The server's latest version, or null before it was asked.
     */
    public static Version getVersion() {
        if (version == null) {
            version = read("version", Version.class);
        }
        return version;
    }

    public static void setVersion(Version newVersion) {
        // getVersion() loads from the preferences first, so the merge path is taken whenever a
        // version was stored before. The new object becomes the instance only when nothing was
        // cached or stored.
        if (getVersion() == null) {
            version = newVersion;
        } else {
            version.updateVersion(newVersion);
        }
        save("version", newVersion);
    }

    public static SupportBanksInfo getSupportBanksInfo() {
        if (supportBanksInfo == null) {
            SupportBanksInfo saved = read("support_banks", SupportBanksInfo.class);
            supportBanksInfo = saved == null ? new SupportBanksInfo() : saved;
        }
        return supportBanksInfo;
    }

    public static void setSupportBanks(SupportBanksInfo info) {
        // This is the same in-place merge as for statistics. getSupportBanksInfo() creates an
        // empty instance first if nothing was stored.
        getSupportBanksInfo().updateSupportBanks(info);
        save("support_banks", info);
    }

    public static String getMobile() {
        return sp().getString("mobile", "");
    }

    public static void setMobile(String mobile) {
        sp().edit().putString("mobile", mobile).apply();
    }

    public static void setPwd(String pwd) {
        sp().edit().putString("pwd", pwd).apply();
    }

    /**
     * Numbers use typed entries (putInt, putFloat). Reading one back with a getter of another type
     * throws ClassCastException, so each key must keep one type.
     */
    public static void setMaxBorrowMoney(int money) {
        sp().edit().putInt("max_borrow_money", money).apply();
    }

    public static void setMaxBorrowDay(int day) {
        sp().edit().putInt("max_borrow_day", day).apply();
    }

    public static float getMinBorrowAmount() {
        return sp().getFloat("min_borrow_amount", 0f);
    }

    public static void setMinBorrowAmount(float amount) {
        sp().edit().putFloat("min_borrow_amount", amount).apply();
    }

    public static void setMinBorrowDay(float day) {
        sp().edit().putFloat("min_borrow_day", day).apply();
    }

    /**
     * Interest per day, e.g. 0.001.
     */
    public static float getDayRate() {
        return sp().getFloat("day_rate", 0f);
    }

    public static void setDayRate(float rate) {
        sp().edit().putFloat("day_rate", rate).apply();
    }

    /**
     * Service fee per day, as a share of the amount.
     */
    public static float getServiceFee() {
        return sp().getFloat("service_fee", 0f);
    }

    public static void setServiceFee(float fee) {
        sp().edit().putFloat("service_fee", fee).apply();
    }

    public static void setOverRate(float rate) {
        sp().edit().putFloat("over_rate", rate).apply();
    }

    public static void setOverManagerFee(float fee) {
        sp().edit().putFloat("over_manager_fee", fee).apply();
    }

    public static int getMaxBankCount() {
        return sp().getInt("max_bank_count", 0);
    }

    public static void setMaxBankCount(int count) {
        sp().edit().putInt("max_bank_count", count).apply();
    }

    /**
     * How the borrower's face is checked before signing; 2 is Zhima.
     */
    public static int getDefaultFaceAuth() {
        // Returns 0 when no type was ever stored.
        return sp().getInt("default_face_auth", 0);
    }

    public static void setDefaultFaceAuth(int type) {
        sp().edit().putInt("default_face_auth", type).apply();
    }

    public static void setMinContacts(int count) {
        sp().edit().putInt("min_contacts", count).apply();
    }

    /**
     * The loan periods in days, from a comma-separated list such as "7,14,21"; empty when unset.
     */
    public static int[] getBorrowCycle() {
        // Example: "7, 14,21" splits into "7", " 14" and "21", and trim strips the space to give
        // {7, 14, 21}. A part that is not a number, such as the empty one in "7,,14", makes
        // parseInt throw NumberFormatException.
        String cycle = sp().getString("borrow_cycle", "");
        if (TextUtils.isEmpty(cycle)) {
            return new int[0];
        }
        String[] parts = cycle.split(",");
        int[] days = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            days[i] = Integer.parseInt(parts[i].trim());
        }
        return days;
    }

    public static void setBorrowCycle(String cycle) {
        sp().edit().putString("borrow_cycle", cycle).apply();
    }

    public static String getPostLoanPhone() {
        return sp().getString("post_loan_phone", "");
    }

    public static void setPostLoanPhone(String phone) {
        sp().edit().putString("post_loan_phone", phone).apply();
    }

    public static String getServicePhone() {
        return sp().getString("service_phone", "");
    }

    public static void setServicePhone(String phone) {
        sp().edit().putString("service_phone", phone).apply();
    }

    /**
     * Deposit of a first loan, as a share of the amount.
     */
    public static float getFirstLoanDeposit() {
        return sp().getFloat("first_loan_deposit", 0f);
    }

    public static void setFirstLoanDeposit(float deposit) {
        sp().edit().putFloat("first_loan_deposit", deposit).apply();
    }

    public static void setExtendFeeRate(float rate) {
        sp().edit().putFloat("extend_fee_rate", rate).apply();
    }

    public static String getServiceQQ() {
        return sp().getString("service_qq", "");
    }

    public static void setServiceQQ(String qq) {
        sp().edit().putString("service_qq", qq).apply();
    }

    public static String getServiceWeChat() {
        return sp().getString("service_wechat", "");
    }

    public static void setServiceWeChat(String weChat) {
        sp().edit().putString("service_wechat", weChat).apply();
    }

    public static boolean isDisableYZPay() {
        // Defaults to false when the flag was never set.
        return sp().getBoolean("disable_yz_pay", false);
    }

    public static void setDisableYZPay(boolean disable) {
        sp().edit().putBoolean("disable_yz_pay", disable).apply();
    }

    public static String getRecommendChannel() {
        return sp().getString("recommend_channel", "");
    }

    public static void setRecommendChannel(String channel) {
        sp().edit().putString("recommend_channel", channel).apply();
    }
}
