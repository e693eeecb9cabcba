/*
 * Tests the dialogs the main screen raises by itself: the reminder for a loan near its due date,
 * the notice for an overdue loan, and the offer of a newer app version together with its download.
 * Each test moves the server clock forward with clockOffset, in whole days of DAY. It then
 * launches the screen on a tab and polls with waitFor until a dialog carrying a given text shows.
 * The version tests change versionCode, versionForced and downloadsCut on the server between pulls
 * and taps. This lets them see an optional offer, a forced offer, a failed download and a
 * successful one.
 */
package com.sollalia.wxb.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.FragmentMineBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.ui.main.mine01.MineFragment;
import com.sollalia.wxb.ui.repayment.RepayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTest {

    /**
     * These exact texts identify the reminder and overdue dialogs through dialogWith.
     */
    private static final String SOON = "您的借款即将到期，请按时还款，以免产生逾期费用。";
    private static final String OVERDUE = "您的借款已逾期，请尽快还款。";

    @Test
    public void aLoanDueSoonIsToldOnceADayOnTheHomeTab() {
        User user = borrower("13900139001", 1000);
        // Twelve days ahead on the server clock is where this test expects a fresh 1000 loan to
        // count as due soon and not yet overdue.
        server.loans.clockOffset = 12 * DAY;
        launch(user, 0);
        waitFor(() -> dialogWith(SOON) != null);
        assertTrue(CommonDataManager.getStatistics().hasToBeOverdue);
        // The reminder leaves a nonzero wxb_warn_time preference behind. The second launch below,
        // made right after, must show no reminder.
        assertNotEquals(0L, PrefsUtils.getInstance().getLongByKey("wxb_warn_time"));
        tap(dialogWith(SOON), "去还款");
        assertEquals(RepayListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("工商银行、建设银行、农业银行、中国银行、招商银行", CommonDataManager.getSupportBanksInfo().support_banks);

        // Clearing the statistics makes the next wait pass only once the second launch has loaded
        // them again. The missing dialog is therefore checked after the point where it would have
        // appeared.
        CommonDataManager.setStatistics(null);
        launch(user, 0);
        waitFor(() -> CommonDataManager.getStatistics().remainRepayAmount > 0);
        assertNull(dialogWith(SOON));
    }

    @Test
    public void anOverdueLoanIsNotToldOffTheHomeTab() throws Exception {
        User user = borrower("13900139002", 1000);
        // Twenty days ahead makes the loan overdue. Launching on tab 2 and pulling there refreshes
        // the statistics without the home tab, and no overdue notice may show.
        server.loans.clockOffset = 20 * DAY;
        launch(user, 2);
        FragmentMineBinding mine = tab(MineFragment.TAG);
        pull(mine.swipeContainer);
        waitFor(() -> CommonDataManager.getStatistics().hasOverdue);
        assertNull(dialogWith(OVERDUE));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloadedAndOpened() throws Exception {
        // A guest launch is enough for the version check; a server versionCode of 2 makes the test
        // expect an offer for V1.2.0 whose left button stays visible.
        server.loans.versionCode = 2;
        launch(null, 0);
        waitFor(() -> dialogWith("发现新版本 V1.2.0") != null);
        Dialog offer = dialogWith("发现新版本 V1.2.0");
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_left).getVisibility());
        tap(offer, "立即更新");

        // The installer is started from the application, not the activity, so the application's
        // shadow is polled for it. The file it opens must hold the bytes the server served.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "wxb_update/wxb_2.apk");
        assertEquals("WXB update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void theSameVersionIsNotOfferedAndAForcedOneStaysUntilUpdated() throws Exception {
        User user = borrower("13900139003", 1000);
        server.loans.clockOffset = 20 * DAY;
        launch(user, 0);
        // Once the version has been fetched and the overdue notice is up, no update offer may show
        // while the server version has not changed.
        waitFor(() -> CommonDataManager.getVersion() != null && dialogWith(OVERDUE) != null);
        assertNull(dialogWith("立即更新"));
        tap(dialogWith(OVERDUE), "取消");

        // The forced flag removes the left button from the offer. Both the offer and the overdue
        // notice show again after the pull.
        server.loans.versionCode = 3;
        server.loans.versionForced = true;
        pull(home().swipeContainer);
        waitFor(() -> dialogWith("发现新版本 V1.3.0") != null && dialogWith(OVERDUE) != null);
        Dialog forced = dialogWith("发现新版本 V1.3.0");
        assertEquals(View.GONE, forced.findViewById(R.id.btn_left).getVisibility());
        tap(dialogWith(OVERDUE), "取消");
        // With downloads cut, the tap must end in the failure toast and leave no wxb_3.apk file.
        // The retry then reaches the installer while the forced offer keeps showing.
        server.loans.downloadsCut = true;
        tap(forced, "立即更新");
        waitFor(() -> "文件下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "wxb_update/wxb_3.apk").exists());
        server.loans.downloadsCut = false;
        tap(forced, "立即更新");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(forced.isShowing());
    }
}
