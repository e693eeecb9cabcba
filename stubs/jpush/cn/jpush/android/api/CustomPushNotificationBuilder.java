// Stand-in for the JPush Android client (cn.jpush.android.api): CustomPushNotificationBuilder.
package cn.jpush.android.api;

import android.content.Context;

/**
 * A push notification drawn from the app's own layout, with the ids of its icon, title and
 * text views.
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public final int layout;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutContentId;

    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layout, int layoutIconId,
                                         int layoutTitleId, int layoutContentId) {
        super(context);
        this.layout = layout;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutContentId = layoutContentId;
    }
}
