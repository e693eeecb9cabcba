package com.sollalia.wxb.tools.threepart;

import android.content.Context;

import com.sollalia.wxb.tools.LogUtils;

import java.util.Map;

/**
 * Usage events. No analytics service is used: each event is written to the log only.
 */
public class UmengUtils {

    private static final String TAG = "UmengUtils";

    /**
     * An event with its id, e.g. "1006" for the credit submit.
     */
    public static void onEvent(Context context, String eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    /**
     * An event with its id and its attributes.
     */
    public static void onEvent2(Context context, String eventId, Map<String, String> map) {
        LogUtils.d(TAG, "event " + eventId + " " + map);
    }
}
