/*
 * Drives the repayment screens end to end under Robolectric against the test server that
 * LoanScreens provides. The route runs from the home screen or the repay list, through the confirm
 * screen, the coupon picker and the SMS-code dialog, to the common result page. The first and
 * third tests then ask the server itself, through openBills() or the order list, whether the bill
 * was really paid, not only what a screen shows. Order matters: a picked coupon must be handed
 * back to the confirm screen before its totals are read, and after the Alipay page the confirm
 * screen must be resumed before the result is read.
 */
package com.sollalia.wxb.ui.repayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.databinding.ActivityRepayEnsureBinding;
import com.sollalia.wxb.ui.borrow.LoanScreens;
import com.sollalia.wxb.ui.coupon.CouponActivity;
import com.sollalia.wxb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RepayTest extends LoanScreens {

    /**
     * Returns the count the server reports for its unrepaid-bill list, so assertions read server
     * state rather than a screen.
     */
    private static int openBills() {
        return await(http().unRepayBillList(0, 20)).count;
    }

    @Test
    public void aBillDueSoonIsRepaidByCardWithACouponAndTheSmsCode() throws Exception {
        ready("13600136040", 12);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap("去还款");
        RepayListActivity list = next(main, RepayListActivity.class).get();
        View row = rows(list.findViewById(R.id.rv_repay_list), 2).getChildAt(0);
        // The row text joins the total, amount and days-left views. The coupon later takes 10 off
        // this 1014.00, giving the 1004.00 asserted below.
        assertEquals("您有1笔借款在进行中！ 1014.00 (剩2天)", text(row, R.id.tv_total, R.id.tv_money, R.id.tv_time_3));
        row.findViewById(R.id.tv_repay).performClick();
        RepayEnsureActivity screen = next(list, RepayEnsureActivity.class).get();
        ActivityRepayEnsureBinding ensure = binding(screen);
        // The coupon count arrives later than the screen, so the test waits for it before opening
        // the picker.
        waitFor(() -> "1张可用".contentEquals(ensure.tvCoupon.getText()));
        ensure.rlCoupon.performClick();
        // The picker is started for a result. Its intent is replayed into a separately built
        // CouponActivity, and the picked result is handed back by hand with receiveResult, because
        // Robolectric does not run the started activity by itself.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick.intent).setup().get();
        // Opened from the confirm screen, the picker hides its tab switch and its pager holds a
        // single page.
        assertEquals(View.GONE, coupons.findViewById(R.id.rg_all).getVisibility());
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.viewpage)).getAdapter().getCount());
        rows(((ViewPager) coupons.findViewById(R.id.viewpage)).getChildAt(0), 2).getChildAt(0).performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("10元 1004.00元", text(ensure.getRoot(), R.id.tv_coupon, R.id.tv_total_money));

        ensure.btnPay.performClick();
        Dialog code = codeDialog();
        type(code, "13600136040", false);
        waitFor(() -> !code.isShowing());
        // After the first attempt, typed with the flag false, the dialog closes but the server
        // still lists one open bill.
        assertEquals(1, openBills());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The second pay tap, with the code typed with true, is the one that repays.
        ensure.btnPay.performClick();
        type(codeDialog(), "13600136040", true);
        // The expected text has the shape CommonResultActivityTest uses for a repayment success:
        // type 2, status 0 and the message.
        assertEquals("2 0 恭喜您，还款成功", result(screen));
        assertEquals(0, openBills());
        // The paid amount on the newest order is 1004, which is the 1014.00 bill less the 10
        // coupon, compared with a delta of 0.
        assertEquals(1004, await(http().getBorrowOrderList(0, 10, 2)).list.get(0).bill.hasRepayAmount, 0);
    }

    @Test
    public void theCodeCanBeAskedForAgainAfterTheCountdownAndAfterAFailedResend() throws Exception {
        ready("13600136041", 1);
        // Opens the confirm screen directly, with the first unrepaid bill as the "info" extra and
        // no list in between.
        RepayEnsureActivity screen = Robolectric.buildActivity(RepayEnsureActivity.class,
                new Intent().putExtra("info", await(http().unRepayBillList(0, 20)).list.get(0))).setup().get();
        ((ActivityRepayEnsureBinding) binding(screen)).btnPay.performClick();
        TextView send = codeDialog().findViewById(R.id.tv_send);
        // The resend view starts disabled. After pass(60) it accepts a click and shows the sent
        // text.
        assertFalse(send.isEnabled());
        pass(60);
        send.performClick();
        waitFor(() -> send.getText().toString().startsWith("已发送"));
        pass(60);
        // With the server stopped the resend fails, and the view must become clickable again
        // rather than stay locked.
        server.stop();
        send.performClick();
        waitFor(send::isEnabled);
    }

    @Test
    public void anOverdueBillIsPaidInAlipay() throws Exception {
        ready("13600136042", 16);
        installAlipay();
        RepayListActivity list = Robolectric.buildActivity(RepayListActivity.class).setup().get();
        View row = rows(list.findViewById(R.id.rv_repay_list), 2).getChildAt(0);
        // 1044.00 is the overdue total including the 30.00 late fee, two days late. The extension
        // view is hidden for such a bill.
        assertEquals("1044.00 已包含逾期费用:30.00元  已逾期:2天", text(row, R.id.tv_money, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_extension).getVisibility());
        row.findViewById(R.id.tv_repay).performClick();
        tap("支付宝支付还款");
        ActivityController<RepayEnsureActivity> screen = next(list, RepayEnsureActivity.class);
        ActivityRepayEnsureBinding ensure = binding(screen.get());
        assertEquals("支付宝 2天 30.00元 1044.00元", text(ensure.getRoot(), R.id.tv_type, R.id.tv_day, R.id.tv_late_money, R.id.tv_total_money));
        ensure.rlRepayType.performClick();
        tap("支付宝");
        ensure.btnPay.performClick();
        // Paying starts an outside activity later, so the test waits for it, checks that it is an
        // alipays: URI, and opens the page named by its url parameter itself.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Uri alipay = shadowOf(screen.get()).getNextStartedActivity().getData();
        assertEquals("alipays", alipay.getScheme());
        page(alipay.getQueryParameter("url"));
        // Cycling the confirm screen through pause, stop, restart, start and resume stands for the
        // user coming back from Alipay; the result is read only after this.
        screen.pause().stop().restart().start().resume();
        assertEquals("2 0 恭喜您，还款成功", result(screen.get()));
        assertEquals(0, openBills());
    }
}
