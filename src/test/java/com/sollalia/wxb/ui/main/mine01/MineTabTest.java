/*
 * Tests the mine tab for a borrower, a guest and a user who is not yet verified. It checks the
 * text the tab shows and which activity each entry starts. open sleeps a second before each tap,
 * because the tab ignores quicker taps, and names the activity the tap started. The borrower test
 * also opens the about screen, taps its message entry there, and checks that the message dot on
 * the mine tab goes from visible to gone.
 */
package com.sollalia.wxb.ui.main.mine01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.databinding.FragmentMineBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.ui.aboutus.AboutUsActivity;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.coupon.CouponActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainScreenTest;
import com.sollalia.wxb.ui.more.MoreActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MainScreenTest {

    /**
     * The binding of the mine tab, fetched again after every launch because each launch builds a
     * new activity.
     */
    private FragmentMineBinding mine;

    /**
     * Taps the entry and names the screen it opens; the tab takes one tap a second.
     */
    private String open(View entry) throws InterruptedException {
        Thread.sleep(1000);
        entry.performClick();
        Intent next = next();
        // Null when the tap started no activity, as when it showed a dialog instead.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aBorrowerSeesTheCardAndReachesEachEntry() throws Exception {
        launch(borrower("13800138001", 1000), 2);
        mine = tab(MineFragment.TAG);
        // Before any pull, the tab shows the masked mobile, a masked name and 0.00. After the pull
        // it must show the remaining amount formatted by DoubleFormatUtils.
        assertEquals("138****8001", mine.tvLogin.getText().toString());
        assertNotNull(find(mine.getRoot(), "张*"));
        assertNotNull(find(mine.getRoot(), "0.00"));
        pull(mine.swipeContainer);
        waitFor(() -> CommonDataManager.getStatistics().remainRepayAmount > 0);
        assertNotNull(find(mine.getRoot(), DoubleFormatUtils.formatDoubleToString(CommonDataManager.getStatistics().remainRepayAmount)));

        assertEquals(BorrowHistoryActivity.class.getName(), open(mine.tvRecord));
        assertEquals(CouponActivity.class.getName(), open(mine.tvTiket));
        assertEquals(BorrowHistoryActivity.class.getName(), open(mine.btnRepay));
        assertEquals(BankCardActivity.class.getName(), open(mine.tvCardManage));
        assertEquals(MoreActivity.class.getName(), open(mine.tvMore));

        assertEquals(View.VISIBLE, mine.messageDot.getVisibility());
        // An intent to the same component the about entry is expected to start is used to build
        // the about screen. Tapping its message entry must hide the dot on the mine tab.
        Intent aboutUs = new Intent(main, AboutUsActivity.class);
        assertEquals(aboutUs.getComponent().getClassName(), open(mine.tvAboutUs));
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup();
        about.get().findViewById(R.id.tv_message).performClick();
        assertEquals(View.GONE, mine.messageDot.getVisibility());
        // The about screen is not in the list closeScreens tears down, so it is destroyed here.
        about.pause().stop().destroy();
    }

    @Test
    public void aGuestIsSentToLoginAndAnUnverifiedUserToRealName() throws Exception {
        launch(null, 2);
        mine = tab(MineFragment.TAG);
        assertEquals("点击登录/注册", mine.tvLogin.getText().toString());
        assertEquals(LoginActivity.class.getName(), open(mine.tvCardManage));
        assertEquals(MoreActivity.class.getName(), open(mine.tvMore));

        // A second launch in the same test; both screens are kept for teardown, and the binding is
        // fetched again for the new one.
        launch(register("13800138002"), 2);
        mine = tab(MineFragment.TAG);
        // For a user who is not verified, the record entry starts nothing and shows a dialog; its
        // confirm button leads to real-name.
        assertEquals(null, open(mine.tvRecord));
        tap(dialogWith("您还没有完成实名认证，需完成后才可查看！"), "确定");
        assertEquals(RealNameActivity.class.getName(), next().getComponent().getClassName());
    }
}
