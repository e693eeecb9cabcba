/*
 * Base for main-screen tests. Before each test it clears the process-wide static state that tests
 * would otherwise share, and after each test it tears down every screen it launched. launch sets
 * the user, builds MainActivity on a tab and, for tab 0, blocks until the home tab has loaded and
 * its delayed announcement has had time to appear. The remaining helpers read a tab's binding,
 * take the next started intent, and find showing dialogs and text views by exact text. pull drives
 * the refresh listener the way a finished drag does.
 */
package com.sollalia.wxb.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.FragmentHomeBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.main.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen as the app opens it, with the process-wide state of a fresh start.
 */
public abstract class MainScreenTest extends ServerTest {

    /**
     * Milliseconds in one day, used by subclasses to move the server clock through clockOffset.
     */
    protected static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Every controller built by launch is kept so closeScreens can pause, stop and destroy each
     * one, even when a test launches more than once.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    protected MainActivity main;

    @Before
    public void freshProcess() throws Exception {
        // left by an earlier test: its dialog belongs to a torn-down app, its version to another server
        for (Class<?> holder : new Class<?>[]{DialogUtils.class, CommonDataManager.class}) {
            // Reflection clears the private static DialogUtils.dialog and
            // CommonDataManager.version, choosing the field name per class, since no setter for
            // them is used here.
            java.lang.reflect.Field field = holder.getDeclaredField(holder == DialogUtils.class ? "dialog" : "version");
            field.setAccessible(true);
            field.set(null, null);
        }
        CommonDataManager.setUser(null);
        CommonDataManager.setStatistics(null);
        // These Constants go back to their start values, so first-entry and first-version-check
        // code runs again in each test, with CREDIT_RESULT_SPLASH back at -1.
        Constants.IS_FIRST_CHECK_VERSION = true;
        Constants.IS_FIRST_ENTER_MAIN = true;
        Constants.CREDIT_RESULT_SPLASH = -1;
    }

    @After
    public void closeScreens() {
        // Any dialog DialogUtils still holds is dismissed before the activities are destroyed.
        DialogUtils.dismiss();
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Opens the main screen for the user (null: a guest) and waits until the home tab has loaded.
     */
    protected MainActivity launch(User user, int tab) {
        // The user is stored before the activity is built, so the screen sees it from its first
        // lifecycle call; null makes a guest.
        CommonDataManager.setUser(user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", tab)).setup();
        opened.add(controller);
        main = controller.get();
        if (tab == 0) {
            // The home tab counts as loaded when the indicator has two dots and the ticker carries
            // a tag. The looper then runs 300 ms ahead so the announcement can show.
            waitFor(() -> home().layoutIndicator.getChildCount() == 2 && home().tsMessage.getTag() != null);
            // the new announcement pops up 300 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return main;
    }

    protected <B extends ViewDataBinding> B tab(String tag) {
        // findFragmentByTag returns null for a tab that was never added, and getView() on that
        // null throws NullPointerException.
        return DataBindingUtil.getBinding(main.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    protected FragmentHomeBinding home() {
        return tab(HomeFragment.TAG);
    }

    protected Intent next() {
        // Each call takes the intent off the shadow's queue, so a second call yields the next
        // started activity or null.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The showing dialog with this text, or null.
     */
    protected static Dialog dialogWith(String text) {
        // Dialogs dismissed since they were shown stay in ShadowDialog's list, so only showing
        // ones count; the first that matches is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    protected static void tap(Dialog dialog, String text) {
        // Throws NullPointerException when no view in the dialog carries exactly this text.
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    protected static TextView find(View view, String text) {
        // Depth-first search that checks the view itself before its children and matches only the
        // whole text, so a partial text finds nothing.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user's pull: the spinner shows and tells its listener, as at the end of the drag.
     */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is read from the private mListener field. The spinner is turned on first so
        // the listener sees it refreshing, as after a real drag, and onRefresh runs on the test
        // thread.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
