/*
 * Checks CommonResultActivity, the page shown after credit review, borrowing, repayment and
 * extension: its title, tips, icon and content for each type and status, the countdown that leaves
 * it, and the dialogs it or the home screen shows. Pages are opened through
 * CommonResultActivity.go and the intent it starts, so the extras are exactly the ones the app
 * sends. Some cases depend on the static Constants flags set before the page is made, which decide
 * whether coupons are asked for.
 */
package com.sollalia.wxb.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.borrow.BorrowEnsureActivity;
import com.sollalia.wxb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonResultActivityTest extends ServerTest {

    /**
     * Drawable resource ids, compared with the resource each page's icon was created from.
     */
    private static final int SUCCESS = R.mipmap.icon_status_success;
    private static final int FAILED = R.mipmap.icon_status_failed;
    private static final int PENDING = R.mipmap.icon_status_inprogress;

    /**
     * Calls go() from the given activity, then builds the page from the intent it started.
     */
    private CommonResultActivity result(Activity from, int type, int status, String content) {
        CommonResultActivity.go(from, type, status, content);
        return open(CommonResultActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Uses a bare Activity as the caller when the origin does not matter.
     */
    private CommonResultActivity result(int type, int status, String content) {
        return result(Robolectric.buildActivity(Activity.class).setup().get(), type, status, content);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the icon drawable was created from, so
     * it can be compared with the mipmap ids above.
     */
    private static int icon(Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The dialog showing the text, once there is one (the home screen shows its own as well).
     */
    private static Dialog dialogWith(int id, String text) {
        // A one-element array lets the lambda keep its find. Each pass scans every shown dialog
        // and keeps the last showing one whose view with the id has exactly the text. A hit from
        // an earlier dialog stays when later dialogs don't match.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.isShowing() ? dialog.findViewById(id) : null;
                found[0] = view != null && text.equals(view.getText().toString()) ? dialog : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aRepaymentShowsTheCouponsTheServerGranted() {
        User user = borrower("13700137030", 1000);
        HttpRequest http = HttpRequest.getInstance();
        Bill bill = await(http.unRepayBillList(0, 10)).list.get(0);
        // What the repay screen leaves behind: the repayment's number, an old user not overdue.
        Constants.REPAY_NO = await(http.repayment(bill.billNo, user.getDefaultBankCard().id, -1)).repayment_no;
        Constants.IS_NEW_USER = false;
        Constants.IS_OVER_3DAYS = false;
        // Confirms the repayment with the last SMS code the test server sent to this number, so
        // the repayment is complete on the server before the page opens.
        await(http.repayConfirmCode(Constants.REPAY_NO, server.loans.lastSms("13700137030"), 1));

        CommonResultActivity page = result(2, 0, "恭喜您，还款成功");
        assertEquals("还款成功", text(page, R.id.tv_title));
        assertEquals("恭喜您，还款成功", text(page, R.id.tv_content));
        assertEquals(SUCCESS, icon(page));
        // The coupon dialog is found by its message. Its list fills later, so the test waits for
        // exactly one row and then checks that row's amount, 20.
        Dialog coupons = dialogWith(R.id.tv_content, "恭喜您按时还款，获得以下抵用券");
        RecyclerView list = coupons.findViewById(R.id.rv_coupons);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("20", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());

        // Tapping the coupon's go button both closes the dialog and finishes the result page.
        list.getChildAt(0).findViewById(R.id.tv_go).performClick();
        assertFalse(coupons.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachResultHasItsTitleTipsAndIcon() {
        // Each row holds type, status, and the expected title, tips and icon. Type 0 with status 1
        // and type 2 with status 0 are left out; the other tests cover them.
        Object[][] table = {{0, 0, "审核通过", "跳转至首页  3s", SUCCESS}, {0, 2, "审核中", "", PENDING},
                {1, 0, "借款成功", "跳转至首页  3s", SUCCESS}, {1, 1, "借款失败", "跳转至首页  3s", FAILED},
                {1, 2, "结果页", "", PENDING}, {2, 1, "还款失败", "跳转至还款页  3s", FAILED},
                {2, 2, "还款处理中", "跳转至还款页  3s", PENDING}, {3, 0, "延期成功", "跳转至还款页  3s", SUCCESS},
                {3, 1, "延期失败", "跳转至还款页  3s", FAILED}};
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] row : table) {
            // Read as it is created, before the main looper runs the countdown's first tick.
            CommonResultActivity.go(from, (int) row[0], (int) row[1], "第一行\\n第二行");
            ActivityController<CommonResultActivity> page = Robolectric.buildActivity(CommonResultActivity.class,
                    shadowOf(from).getNextStartedActivity()).create();
            // Labels each failure with its type and status, for example 1/1.
            String which = row[0] + "/" + row[1];
            assertEquals(which, row[2], text(page.get(), R.id.tv_title));
            assertEquals(which, row[3], text(page.get(), R.id.tv_tips));
            assertEquals(which, row[4], icon(page.get()));
            assertEquals("第一行\n第二行", text(page.get(), R.id.tv_content));
            page.destroy();
        }
    }

    @Test
    public void theCountdownGoesHomeOrBack() {
        // An old user more than three days late: no coupons are asked for.
        Constants.IS_NEW_USER = false;
        Constants.IS_OVER_3DAYS = true;
        CommonResultActivity borrowed = result(1, 0, "恭喜您，借款成功请注意查收");
        CommonResultActivity repaid = result(2, 0, "恭喜您，还款成功");
        // The repayment page counts down to the 1s text and finishes itself. The borrow page,
        // counting at the same time, starts MainActivity.
        waitFor(() -> "1s跳转至首页".equals(text(repaid, R.id.tv_tips)));
        waitFor(repaid::isFinishing);
        waitFor(() -> shadowOf(borrowed).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(borrowed).getNextStartedActivity().getComponent().getClassName());
        // With IS_OVER_3DAYS set, no dialog was shown at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aCreditResultReachesTheHomePopup() {
        CommonDataManager.setUser(borrower("13700137007", 1000));
        MainActivity main = open(MainActivity.class, new Intent());
        // Waits until the home screen has its recommend channel; the failure popup's button then
        // opens the server's recommend page.
        waitFor(() -> CommonDataManager.getRecommendChannel() != null);

        CommonResultActivity failed = result(main, 0, 1, "很遗憾，您未通过审核");
        assertEquals("审核失败", text(failed, R.id.tv_title));
        // The popup belongs to the home screen, which is why the started intent is read from main
        // and not from the result page.
        dialogWith(R.id.tv_content2, "您未通过信用审核").findViewById(R.id.btn_go).performClick();
        assertEquals(server.baseUrl() + "/pages/recommend", shadowOf(main).getNextStartedActivity().getDataString());
        // The "more" view appears only after a while. Tapping it starts a screen with the tab
        // extra 1.
        waitFor(() -> failed.findViewById(R.id.tv_more) != null);
        failed.findViewById(R.id.tv_more).performClick();
        assertEquals(1, shadowOf(failed).getNextStartedActivity().getIntExtra("tab", -1));
        closeLast();

        CommonResultActivity passed = result(main, 0, 0, "恭喜您，审核通过");
        dialogWith(R.id.tv_content2, "通过信用审核").findViewById(R.id.btn_go).performClick();
        assertEquals(BorrowEnsureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A passed review makes the popup's button start BorrowEnsureActivity from the home
        // screen, while the result page itself goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());
    }
}
