package com.sollalia.wxb.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the app's own broadcasts, which the base activity receives for getBroadcastFilter().
 */
public class BroadCastReceiverUtil {

    public static void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
