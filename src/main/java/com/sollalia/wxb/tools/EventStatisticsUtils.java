package com.sollalia.wxb.tools;

import android.content.Context;

/**
 * The app's own click statistics. There is no analytics server, so events go to the log.
 */
public class EventStatisticsUtils {

    private static final String TAG = "EventStatistics";

    private static final EventStatisticsUtils instance = new EventStatisticsUtils();

    public static EventStatisticsUtils getInstance() {
        return instance;
    }

    /**
     * Records that the user did eventName on the given screen.
     */
    public void event(Context context, String eventName) {
        LogUtils.d(TAG, context.getClass().getSimpleName() + ": " + eventName);
    }
}
