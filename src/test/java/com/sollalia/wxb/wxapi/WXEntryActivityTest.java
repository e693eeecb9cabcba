/*
 * Checks three things: the manifest registers WXEntryActivity under the app's package plus
 * .wxapi.WXEntryActivity, it is exported, and it finishes on create when started with nothing but
 * its component.
 */
package com.sollalia.wxb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen WeChat opens with a share's result: found under the name WeChat looks for, open to
 * other apps, and it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatFindsAndStartsTheCallbackScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the app's package name and not from the class, so the check fails if the
        // class sits in some other package.
        ComponentName name = new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ActivityInfo info = app.getPackageManager().getActivityInfo(name, 0);
        assertEquals(WXEntryActivity.class.getName(), info.name);
        assertTrue(info.exported);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).create().get();
        // An intent with no share result in it still leads to finish().
        assertTrue(entry.isFinishing());
    }
}
