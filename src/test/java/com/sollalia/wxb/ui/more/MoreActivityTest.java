/*
 * Robolectric tests of the settings screen: the version label and update check, logging out, and
 * the guest and tester cases. Each test opens a fresh MoreActivity. assertRestartsTheMainScreen
 * checks that the screen's next started intent targets MainActivity with FLAG_ACTIVITY_CLEAR_TASK
 * set. The stub server's loans.versionCode decides whether the check finds an update.
 * ApiConstants.DEBUG is static, so the test that sets it resets it in a finally block.
 */
package com.sollalia.wxb.ui.more;

import static com.sollalia.wxb.ui.login.LoginActivityTest.alias;
import static com.sollalia.wxb.ui.login.LoginActivityTest.click;
import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static com.sollalia.wxb.ui.more.FeedBackActivityTest.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.ApiException;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends ServerTest {

    private static MoreActivity open() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private static void assertRestartsTheMainScreen(MoreActivity more) {
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The mask leaves a nonzero value only when the clear-task flag is set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theVersionIsShownAndCheckedForAnUpdate() {
        Version installed = new Version();
        installed.app_code = 1;
        // An installed version with code 1 is saved before the screen opens. The screen shows it
        // and hides the new-version badge.
        CommonDataManager.setVersion(installed);
        MoreActivity more = open();
        assertEquals("V1.0", text(more, R.id.tv_version));
        View badge = more.findViewById(R.id.tv_version_new);
        assertEquals(View.GONE, badge.getVisibility());

        click(more, R.id.ll_version);
        // The server's version is not yet newer, so the check ends with the up-to-date toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server's version code to 2 makes the next check find an update, show the
        // badge and open the update dialog.
        server.loans.versionCode = 2;
        click(more, R.id.ll_version);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("发现新版本 V1.2.0", dialogText(R.id.tv_title));
        // A newly opened screen also shows the badge, so the update found is remembered beyond
        // this one activity.
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_version_new).getVisibility());
    }

    @Test
    public void loggingOutEndsTheSessionAndClearsTheUser() {
        CommonDataManager.setUser(register("13500135000"));
        MoreActivity more = open();
        click(more, R.id.tv_go);
        // The logout dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        waitFor(() -> CommonDataManager.getUser() == null);
        assertRestartsTheMainScreen(more);
        // After logout, the user-info call is refused with 401.
        assertEquals(401, ((ApiException) awaitError(HttpRequest.getInstance().getUserInfo())).code);
        // alias() reads back empty once the user is cleared.
        assertEquals("", alias());
    }

    @Test
    public void aGuestHasNothingToLogOutAndOnlyTestersSwitchServers() {
        CommonDataManager.setUser(null);
        // Dismissing any leftover dialog first means isShowing below reflects only this screen.
        DialogUtils.dismiss();
        MoreActivity more = open();
        click(more, R.id.tv_go);
        // A guest's tap on logout opens no dialog.
        assertFalse(DialogUtils.isShowing());
        assertEquals(View.GONE, more.findViewById(R.id.tv_change).getVisibility());

        // DEBUG is set before the screen opens, so the server-switch row is shown.
        ApiConstants.DEBUG = true;
        try {
            MoreActivity tester = open();
            assertEquals(View.VISIBLE, tester.findViewById(R.id.tv_change).getVisibility());
            click(tester, R.id.tv_change);
            // Switching sets BASE_URL to the production address, turns DEBUG off, restarts the
            // main screen and finishes.
            assertEquals("https://prod.example", ApiConstants.BASE_URL);
            assertFalse(ApiConstants.DEBUG);
            assertRestartsTheMainScreen(tester);
            assertTrue(tester.isFinishing());
        } finally {
            ApiConstants.DEBUG = false;
        }
    }
}
