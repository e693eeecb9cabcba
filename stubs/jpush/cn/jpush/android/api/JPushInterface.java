// Stand-in for the JPush Android client (cn.jpush.android.api): JPushInterface.
// There is no push server here: the client keeps its registration id, alias, tags, builders and
// push time on the device and never receives a push.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The push client's entry points and the actions and extras of the broadcasts it sends.
 */
public class JPushInterface {

    /** A notification was shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The extra fields of a push, as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_PUSH_DAYS = "push_days";
    private static final String KEY_PUSH_START_HOUR = "push_start_hour";
    private static final String KEY_PUSH_END_HOUR = "push_end_hour";

    private static final SparseArray<BasicPushNotificationBuilder> sBuilders = new SparseArray<>();

    /**
     * Starts the client: makes the registration id if this install has none yet.
     */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * The id of this install, made by the first init and kept until the app's data is cleared;
     * empty before that.
     */
    public static synchronized String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Keeps the alias and the tags of this install; a null argument leaves that value as it was.
     * The callback gets code 0 on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            editor.putStringSet(KEY_TAGS, new HashSet<>(tags));
        }
        editor.apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    /**
     * Removes every notification that this app shows.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Keeps the look that notifications asking for this builder id get.
     */
    public static void setPushNotificationBuilder(Integer notificationBuilderId, BasicPushNotificationBuilder builder) {
        synchronized (sBuilders) {
            sBuilders.put(notificationBuilderId, builder);
        }
    }

    /**
     * Keeps the week days (0 = Sunday .. 6) and the hours (startHour to endHour) in which pushes
     * may be shown.
     */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        Set<String> days = new HashSet<>();
        if (weekDays != null) {
            for (Integer day : weekDays) {
                days.add(String.valueOf(day));
            }
        }
        prefs(context).edit()
                .putStringSet(KEY_PUSH_DAYS, days)
                .putInt(KEY_PUSH_START_HOUR, startHour)
                .putInt(KEY_PUSH_END_HOUR, endHour)
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
