/*
 * Tests extending a loan, from the bills list through ExtendEnsureActivity, using the LoanScreens
 * helpers. extend makes a borrower whose 14-day loan was paid out 12 days ago and opens
 * RepayListActivity. It taps the extension on the bill row, optionally picks a payment method in
 * the dialog, opens the confirm screen from the for-result intent and taps pay. list and open keep
 * the list screen and that intent, so a test can return a result to the list or reopen the confirm
 * screen. The tests cover payment by card with the SMS code, payment in Alipay, and a wrong code
 * followed by a failed resend.
 */
package com.sollalia.wxb.ui.extension;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.databinding.ActivityExtensionEnsureBinding;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.ui.borrow.LoanScreens;
import com.sollalia.wxb.ui.repayment.RepayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ExtendTest extends LoanScreens {

    private RepayListActivity list;
    private IntentForResult open;

    /**
     * The extension of a bill due in two days, as the bills screen offers it, paid by payBy.
     */
    private ActivityController<ExtendEnsureActivity> extend(String mobile, String payBy) throws Exception {
        // Paid out 12 days ago on a 14-day term, the bill is due in two days, the case in which
        // the list offers an extension.
        ready(mobile, 12);
        list = Robolectric.buildActivity(RepayListActivity.class).setup().get();
        // Two rows: the bill and the footer.
        rows(list.findViewById(R.id.rv_repay_list), 2).findViewById(R.id.tv_extension).performClick();
        if (payBy != null) {
            tap(payBy);
        }
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        // The tap starts one plain activity and one for a result. The plain one is dropped, and
        // the for-result intent opens the confirm screen.
        shadowOf(list).getNextStartedActivity();
        open = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<ExtendEnsureActivity> screen = Robolectric.buildActivity(ExtendEnsureActivity.class, open.intent).setup();
        ((ActivityExtensionEnsureBinding) binding(screen.get())).btnPay.performClick();
        return screen;
    }

    private static Bill bill() {
        return await(http().unRepayBillList(0, 20)).list.get(0);
    }

    @Test
    public void aBillDueSoonIsExtendedByCardWithTheSmsCode() throws Exception {
        ExtendEnsureActivity screen = extend("13600136050", null).get();
        long due = bill().endTime;
        // 1000.00 for 14 days, with the new due date 14 × 24 × 3600 × 1000 = 1,209,600,000 ms
        // after the old one, a fee of 100.00, and payment by bank card.
        assertEquals("1000.00元 14天 " + DateFormatUtils.getYYMMDDPoint(due + 14 * 24L * 3600 * 1000) + " 100.00元 银行卡支付",
                text(screen.getWindow().getDecorView(), R.id.tv_money, R.id.tv_extension_days, R.id.tv_time,
                        R.id.tv_extension_fee, R.id.tv_repay_type));
        Dialog code = codeDialog();
        TextView send = code.findViewById(R.id.tv_send);
        // Sixty seconds pass so that the send button's countdown has ended before it is tapped.
        pass(60);
        send.performClick();
        waitFor(() -> send.getText().toString().startsWith("已发送"));
        type(code, "13600136050", true);
        // Type 3 and status 0 come with the success message.
        assertEquals("3 0 延期成功，不要忘记还款日噢", result(screen));
        Bill extended = bill();
        assertEquals(14 * 24L * 3600 * 1000, extended.endTime - due);
        // The first order in the order list (status argument 2) records one extension with a
        // service fee of 100.
        assertEquals(100, await(http().extendList(await(http().getBorrowOrderList(0, 10, 2)).list.get(0).borrowOrderNo))
                .list.get(0).servicefee, 0);
    }

    @Test
    public void withAlipayTheFeeIsPaidInAlipay() throws Exception {
        installAlipay();
        ActivityController<ExtendEnsureActivity> screen = extend("13600136051", "支付宝支付");
        // The screen opens Alipay with a data URI whose url parameter is the payment page.
        // Visiting that page records the payment on the server.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        page(shadowOf(screen.get()).getNextStartedActivity().getData().getQueryParameter("url"));
        // Taking the screen to the background and back, as returning from Alipay does, lets it
        // poll for the result.
        screen.pause().stop().restart().start().resume();
        assertEquals("3 0 延期成功，不要忘记还款日噢", result(screen.get()));
        assertEquals(1, bill().isExtend);
    }

    @Test
    public void aWrongCodeExtendsNothingAndAFailedResendFreesTheButton() throws Exception {
        ExtendEnsureActivity screen = extend("13600136052", null).get();
        // type enters 000000, or 111111 when 000000 happens to be the real code, so the code is
        // always wrong.
        type(codeDialog(), "13600136052", false);
        poll(screen::isFinishing);
        // Returns the failed screen's result to the list, which then shows the hint to refresh
        // after paying.
        shadowOf(list).receiveResult(open.intent, shadowOf(screen).getResultCode(), null);
        see("如果您已支付成功，可以选择刷新此列表页面");
        assertEquals(0, bill().isExtend);

        screen = Robolectric.buildActivity(ExtendEnsureActivity.class, open.intent).setup().get();
        ((ActivityExtensionEnsureBinding) binding(screen)).btnPay.performClick();
        TextView send = codeDialog().findViewById(R.id.tv_send);
        pass(60);
        // With the server stopped, the resend fails, and the button must become enabled again.
        server.stop();
        send.performClick();
        waitFor(send::isEnabled);
    }
}
