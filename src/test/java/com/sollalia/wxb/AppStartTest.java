/*
 * The tests launch the app the way the launcher would: they resolve the manifest's launch intent
 * and let the splash screen finish. They then open whatever screen the splash started and read the
 * home tab through its data binding. The current user is set before launching, because the screens
 * read it while they start. Each check waits on the main looper, because the home tab fills its
 * views from stub-server replies after the screens are up.
 */
package com.sollalia.wxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.FragmentHomeBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.main.home.HomeFragment;
import com.sollalia.wxb.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.databinding.DataBindingUtil;

/**
 * The app as it starts: the launcher of the manifest (the splash screen, then the main screen),
 * against the stub server. The README's start command runs startsOnTheHomeTab, which prints what
 * the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    /**
     * Returns the main screen only if the launch intent names the splash screen and the splash
     * finishes within the wait limit.
     */
    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = open(SplashActivity.class, launcher);
        // waitFor runs the main looper, so the splash's delayed work gets its turn; without it the
        // splash would never finish.
        waitFor(splash::isFinishing);
        // The splash screen's started intent is taken and opened by hand, since Robolectric
        // records started screens but does not create them.
        return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The fragment is found by its tag, and its binding is read back from the root view that the
     * binding inflated.
     */
    private static FragmentHomeBinding home(MainActivity main) {
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        return DataBindingUtil.getBinding(fragment.getView());
    }

    /**
     * Walks the tree depth first and prints each non-empty text once per line. A view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsOnTheHomeTab() {
        // Clears any user an earlier test stored in the static manager, so the app starts as a
        // guest.
        CommonDataManager.setUser(null);
        MainActivity main = launch();
        FragmentHomeBinding home = home(main);
        // The indicator gets its children only after a server reply, so the test waits for them
        // before reading the screen.
        waitFor(() -> home.layoutIndicator.getChildCount() == 2);

        assertTrue(main.currentFragmentIsHomeFragment());
        assertEquals("5000.00", home.tvMaxMoney.getText().toString());
        StringBuilder screen = new StringBuilder();
        print(main.getWindow().getDecorView(), screen);
        System.out.println("The first screen shows:\n" + screen);
    }

    @Test
    public void aBorrowerSeesTheCreditTheServerKeeps() {
        // Signs a user up and takes out a loan of 1000 on the stub server; HttpRequest keeps the
        // session, so the launched app is logged in as this user.
        User user = borrower("13600136000", 1000);
        CommonDataManager.setUser(user);
        MainActivity main = launch();
        FragmentHomeBinding home = home(main);

        // This amount is filled in asynchronously after launch, so the test waits for it rather
        // than asserting it once.
        waitFor(() -> "4000.00".equals(home.tvRepayMoney.getText().toString()));
        assertEquals("5000.00", home.tvMaxMoney.getText().toString());
        waitFor(() -> home.layoutIndicator.getChildCount() == 2);
    }
}
