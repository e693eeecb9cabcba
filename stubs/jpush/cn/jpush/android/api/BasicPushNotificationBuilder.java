// Stand-in for the JPush Android client (cn.jpush.android.api): BasicPushNotificationBuilder.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The look of a push notification: its status-bar icon, flags and defaults (sound, vibration).
 */
public class BasicPushNotificationBuilder {

    protected final Context mContext;

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
        this.mContext = context;
    }
}
