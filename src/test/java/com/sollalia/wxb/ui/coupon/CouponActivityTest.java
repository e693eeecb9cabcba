/*
 * Tests the coupon screen against the test server from ServerTest. repay drives the real HTTP
 * calls to repay the open loan and borrow again, so the server grants a coupon per on-time
 * repayment. openFromMine starts CouponActivity the way another screen does, and page, row and
 * text read the pager's lists. One test checks that unused coupons load page by page, end with a
 * footer row and open the loan history when tapped. The other checks that the used tab shows the
 * coupon after a repayment spends it.
 */
package com.sollalia.wxb.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends ServerTest {

    private static final String MOBILE = "13700137020";

    /**
     * Repays the open loan of 500 on time with the voucher (0 for none), which grants a coupon,
     * then borrows 500 again, as many times as asked.
     */
    private void repay(int card, int voucher, int times) {
        HttpRequest http = HttpRequest.getInstance();
        for (int i = 0; i < times; i++) {
            // Each pass ends by borrowing again, so the first bill of the first page is always the
            // loan just taken out.
            Bill bill = await(http.unRepayBillList(0, 10)).list.get(0);
            String no = await(http.repayment(bill.billNo, card, voucher)).repayment_no;
            // Confirms the repayment with the last SMS the server sent to MOBILE, which is the
            // code this repayment triggered.
            await(http.repayConfirmCode(no, server.loans.lastSms(MOBILE), 1));
            await(http.authStart(0));
            await(http.searchAuthInfo());
            String order = await(http.borrow(500, 14, card)).borrow_order_no;
            await(http.getContract(order));
            // The liveness value carries the pass number, so each borrow sends a different one.
            await(http.faceVerifyBySesentime(new byte[]{1}, "live-" + i, order));
            await(http.eSign(order, null, null));
            await(http.checkBorrowResult(order));
            await(http.checkBorrowResult(order));
        }
    }

    private CouponActivity openFromMine() {
        // A bare Activity stands for the mine screen. CouponActivity.go starts from it, and the
        // intent it started is opened, so the screen gets the same extras as in the app.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        CouponActivity.go(mine);
        return open(CouponActivity.class, shadowOf(mine).getNextStartedActivity());
    }

    /**
     * Page 0 of the pager is the unused tab and page 1 the used tab; each holds a list with id
     * recyclerview.
     */
    private static RecyclerView page(CouponActivity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.viewpage)).getChildAt(index).findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        // A row has no view holder until the list has scrolled to it and the main looper has run
        // the layout. Without the idle, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unusedCouponsComePageByPageAndATapOpensTheLoans() {
        // Ten repayments grant ten coupons; with the registration coupon that makes eleven. The
        // first page shows ten coupons plus a footer row, so the count is 11. Reaching row 10
        // loads the last coupon and the no-more footer, so the count becomes 12.
        repay(borrower(MOBILE, 500).getDefaultBankCard().id, 0, 10);
        CouponActivity screen = openFromMine();
        RecyclerView unused = page(screen, 0);
        waitFor(() -> unused.getAdapter().getItemCount() == 11);
        View newest = row(unused, 0);
        // The newest coupon comes first: the on-time repayment reward of 20.00, with today's date.
        assertEquals("20.00", text(newest, R.id.tv_money_discount));
        assertEquals("按时还款奖励", text(newest, R.id.tv_from));
        assertEquals("获取时间: " + DateFormatUtils.getYYMMDD(System.currentTimeMillis()), text(newest, R.id.tv_get_time));

        row(unused, 10);
        waitFor(() -> unused.getAdapter().getItemCount() == 12);
        assertEquals("新用户注册", text(row(unused, 10), R.id.tv_from));
        assertEquals("没有更多优惠劵啦", ((TextView) row(unused, 11)).getText().toString());

        tap(row(unused, 0));
        assertEquals(BorrowHistoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUsedTabShowsTheCouponSpentOnARepayment() {
        int card = borrower(MOBILE, 500).getDefaultBankCard().id;
        CouponActivity before = openFromMine();
        ((TextView) before.findViewById(R.id.rb_popup_menu_2)).performClick();
        assertEquals(1, ((ViewPager) before.findViewById(R.id.viewpage)).getCurrentItem());
        RecyclerView none = page(before, 1);
        // The used tab loads asynchronously and, when empty, shows a single text row instead of
        // coupons.
        waitFor(() -> "您没有已使用的优惠券".equals(((TextView) row(none, 0)).getText().toString()));

        // Spends the first coupon the list returns, the registration coupon, on one repayment.
        repay(card, await(HttpRequest.getInstance().getCouponList(0, 10, 0, -1, "")).list.get(0).id, 1);
        // A new screen is opened because the earlier one loaded its lists before the repayment.
        RecyclerView used = page(openFromMine(), 1);
        // Two items: the spent coupon and the footer row.
        waitFor(() -> used.getAdapter().getItemCount() == 2);
        View spent = row(used, 0);
        assertEquals("新用户注册", text(spent, R.id.tv_from));
        assertEquals(View.VISIBLE, spent.findViewById(R.id.layout_used).getVisibility());
        assertEquals("使用时间: " + DateFormatUtils.getYYMMDD(System.currentTimeMillis()), text(spent, R.id.tv_used_time));
    }
}
