package com.sollalia.wxb.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's activities to tell whether the app is in the foreground and whether it is
 * alive at all. The Application registers one instance with registerActivityLifecycleCallbacks.
 */
public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities created and not yet destroyed.
     */
    private static int createdCount;
    /**
     * Activities started and not yet stopped, that is, on screen.
     */
    private static int startedCount;

    /**
     * Whether one of the app's screens is visible.
     */
    public static boolean isAppVisible() {
        return startedCount > 0;
    }

    /**
     * Whether the app is alive: at least one of its activities exists, visible or in the
     * background.
     */
    public static boolean isAppSur() {
        return createdCount > 0;
    }

    /**
     * The Application makes one when its process starts, with no activity yet.
     */
    public ApplicationLifecycleManager() {
        createdCount = 0;
        startedCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (createdCount > 0) {
            createdCount--;
        }
    }
}
