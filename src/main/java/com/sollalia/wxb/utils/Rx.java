package com.sollalia.wxb.utils;

import android.os.SystemClock;
import android.view.View;

import rx.functions.Action1;

/**
 * Click handling that takes the first tap of each window and drops the taps within it.
 */
public class Rx {

    private static final long WINDOW_DURATION = 1000;

    public static void click(View view, Action1<Void> action) {
        click(view, WINDOW_DURATION, action);
    }

    public static void click(View view, long windowDuration, Action1<Void> action) {
        long[] lastClick = {-windowDuration};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick[0] >= windowDuration) {
                lastClick[0] = now;
                action.call(null);
            }
        });
    }
}
