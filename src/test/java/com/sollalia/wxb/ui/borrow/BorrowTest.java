/*
 * Robolectric tests of the loan flow: the home button, the confirm screen and its checks, contract
 * signing with a face check, the payout, and the order history and detail screens. Server state is
 * built through http() calls and the LoanScreens helpers. Fields on server.loans (clock offset,
 * version, forced update, held payouts) change how the server answers before a screen acts.
 * fromHome, contract and faceChecked are the shared entry points. fromHome reaches the confirm
 * screen and clicks its agreement box once. contract skips that screen by placing an order over
 * HTTP and opening the contract screen with the order's paths. faceChecked delivers a successful
 * liveness result to the contract screen.
 */
package com.sollalia.wxb.ui.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sensetime.senseid.sdk.liveness.interactive.LivenessActivity;
import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.ActivityBorrowEnsureBinding;
import com.sollalia.wxb.databinding.ActivityBorrowdetailBinding;
import com.sollalia.wxb.databinding.ActivityContractBinding;
import com.sollalia.wxb.databinding.FragmentHomeBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.main.home.HomeFragment;
import com.sollalia.wxb.ui.repayment.RepayListActivity;
import com.sollalia.wxb.webview.ZhimaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BorrowTest extends LoanScreens {

    /**
     * The main screen caches the config and the statistics; its big button opens the confirm screen.
     */
    private static ActivityBorrowEnsureBinding fromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A minimum borrow amount above zero and an outstanding repay amount above zero show that
        // both cached values have arrived.
        waitFor(() -> CommonDataManager.getMinBorrowAmount() > 0 && CommonDataManager.getStatistics().remainRepayAmount > 0);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        ((FragmentHomeBinding) DataBindingUtil.getBinding(home.getView())).btnGo.performClick();
        ActivityBorrowEnsureBinding screen = binding(next(main, BorrowEnsureActivity.class).get());
        // A single click on the agreement box, after which the tests expect next to be enabled.
        screen.cbAgree.performClick();
        return screen;
    }

    private static List<BorrowOrderInfo> orders() {
        // First page of ten orders. The tests compare its size before and after screen actions to
        // see whether an order was placed.
        return await(http().getBorrowOrderList(0, 10, 2)).list;
    }

    /**
     * The contract of a new order of 4000 for 7 days, opened as the confirm screen opens it.
     */
    private BorrowContractActivity contract(String mobile) throws Exception {
        ready(mobile, 1);
        await(http().authStart(0));
        await(http().searchAuthInfo());
        String order = await(http().borrow(4000, 7, CommonDataManager.getUser().getDefaultBankCard().id)).borrow_order_no;
        Contract paths = await(http().getContract(order));
        return Robolectric.buildActivity(BorrowContractActivity.class, new Intent().putExtra("borrowPath", paths.borrowPath)
                .putExtra("servicePath", paths.servicePath).putExtra("borrow_order_no", order)).setup().get();
    }

    private static void faceChecked(Activity contract, IntentForResult liveness) {
        // RESULT_OK with the same id and image bytes that the later test passes directly to
        // faceVerifyBySesentime.
        shadowOf(contract).receiveResult(liveness.intent, Activity.RESULT_OK,
                new Intent().putExtra("protobufId", "live-1").putExtra("image", new byte[]{1}));
    }

    @Test
    public void aLoanIsConfirmedSignedAndPaidOut() throws Exception {
        ready("13600136010", 1);
        await(http().authStart(0));
        await(http().searchAuthInfo());
        ActivityBorrowEnsureBinding screen = fromHome();
        waitFor(() -> "21天".contentEquals(screen.tvTime.getText()));
        // The figures fit the income being the amount minus the service fee: 4000 - 168 = 3832.
        // tv_late_money adds 0.1% per day: 4000 + 4000 × 21 × 0.001 = 4084.
        assertEquals("4000.00元 4084.00元 168.00元 200.00元 3832.00元", text(screen.getRoot(), R.id.tv_money,
                R.id.tv_late_money, R.id.tv_service_money, R.id.tv_risk_money, R.id.tv_income_money));
        screen.rlBorrowMoney.performClick();
        tap("1000元");
        screen.rlBorrowTime.performClick();
        tap("7天");
        // Reopening the amount list and cancelling must keep the 1000 already picked.
        screen.rlBorrowMoney.performClick();
        tap("取消");
        // Same rules for 1000 over 7 days: 1000 + 7 = 1007 and 1000 - 14 = 986. The bank label has
        // two spaces before the tail number.
        assertEquals("1000.00元 7天 1007.00元 14.00元 986.00元 工商银行  尾号7890", text(screen.getRoot(), R.id.tv_money,
                R.id.tv_time, R.id.tv_late_money, R.id.tv_service_money, R.id.tv_income_money, R.id.tv_bank));
        pass(0);
        assertTrue(screen.btnNext.isEnabled());
        // Unticking the box disables next; ticking it again re-enables it before the press.
        screen.cbAgree.performClick();
        pass(0);
        assertFalse(screen.btnNext.isEnabled());
        screen.cbAgree.performClick();
        screen.btnNext.performClick();

        // The binding's root context is the confirm activity, whose started intents are followed
        // next.
        Activity ensure = (Activity) screen.getRoot().getContext();
        BorrowContractActivity contract = next(ensure, BorrowContractActivity.class).get();
        ActivityContractBinding sign = binding(contract);
        // Sign is pressed only once DialogUtils reports no dialog showing.
        waitFor(() -> !DialogUtils.isShowing());
        sign.btnGo.performClick();
        faceChecked(contract, shadowOf(contract).getNextStartedActivityForResult());
        assertEquals("1 0 恭喜您，借款成功请注意查收", result(contract));
        // After a successful sign the confirm screen is finished as well.
        assertTrue(ensure.isFinishing());
        // The remaining credit reaches 3000 once the 1000 loan is paid out.
        waitFor(() -> CommonDataManager.getUser().creditRemainAmount == 3000);
        BorrowOrderInfo order = orders().get(0);
        assertEquals("1000.0 7 3 1 1", order.money + " " + order.period + " " + order.status + " " + order.isFaceCheck + " " + order.isContractSign);
    }

    @Test
    public void theCarrierThenZhimaThenTheCreditPeriodAreChecked() throws Exception {
        // Moves the server clock back 75 days while the borrower is created, so its data is old,
        // and then resets it. The value is 75 × 86,400,000 = 6,480,000,000 ms; the 24L keeps the
        // product in long, since in int it would overflow.
        server.loans.clockOffset = -75 * 24L * 3600 * 1000;
        borrower("13600136011", 1000);
        server.loans.clockOffset = 0;
        await(http().verifyCode("13600136011", 11));
        await(http().login("13600136011", server.loans.lastSms("13600136011"), 0, 0));
        CommonDataManager.setUser(await(http().getUserInfo()));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> CommonDataManager.getStatistics().remainRepayAmount > 0);
        BorrowEnsureActivity ensure = Robolectric.buildActivity(BorrowEnsureActivity.class).setup().get();
        ActivityBorrowEnsureBinding screen = binding(ensure);
        screen.cbAgree.performClick();
        screen.btnNext.performClick();
        // Each press of next stops at the first check that fails, in the order carrier, zhima,
        // credit.
        see("运营商授权已过期，是否重新授权？");
        tap("确定");
        // After confirming, the next press gets past the carrier check only once the cached expiry
        // is in the future.
        waitFor(() -> CommonDataManager.getUser().mobileVerifyExpiredTime > System.currentTimeMillis());
        screen.btnNext.performClick();
        see("您的芝麻认证已过期，认证后才能发起借款");
        tap("去认证");
        waitFor(() -> shadowOf(ensure).peekNextStartedActivityForResult() != null);
        IntentForResult zhima = shadowOf(ensure).getNextStartedActivityForResult();
        page(zhima.intent.getStringExtra("url"));
        // After this OK result the cached user's zhimaCreditCheck becomes 1, which lets the next
        // press reach the credit step.
        shadowOf(ensure).receiveResult(zhima.intent, Activity.RESULT_OK, null);
        waitFor(() -> CommonDataManager.getUser().zhimaCreditCheck == 1);

        screen.btnNext.performClick();
        tap("去授信");
        see("需还清借款订单才可授信");
        tap("去还款");
        // With an unpaid order, credit is refused and the repay list opens; the order count of one
        // shows that no new order was placed.
        assertEquals(RepayListActivity.class.getName(), shadowOf(ensure).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, orders().size());
    }

    @Test
    public void aForcedUpdateStopsTheOrderAndStaleCarrierDataRunsTheCarrierCheck() throws Exception {
        ready("13600136012", 1);
        ActivityBorrowEnsureBinding screen = fromHome();
        // A newer version marked as forced makes next show the update prompt instead of placing an
        // order.
        server.loans.versionCode = 2;
        server.loans.versionForced = true;
        screen.btnNext.performClick();
        tap("立即更新");
        Activity ensure = (Activity) screen.getRoot().getContext();
        // The update's installer opens.
        waitFor(() -> shadowOf(ensure).getNextStartedActivity() != null);
        // Still one order. The count is two after the unforced press below.
        assertEquals(1, orders().size());

        server.loans.versionForced = false;
        screen.btnNext.performClick();
        BorrowContractActivity contract = next(ensure, BorrowContractActivity.class).get();
        assertEquals(orders().get(0).borrowOrderNo, contract.getIntent().getStringExtra("borrow_order_no"));
        // No toast carrying the order number was shown.
        assertFalse(ShadowToast.showedToast("borrow_order_no=" + orders().get(0).borrowOrderNo));
        assertEquals(2, orders().size());
    }

    @Test
    public void withoutACardNothingIsOrdered() {
        register("13600136013");
        CommonDataManager.setUser(await(http().getUserInfo()));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three cached borrow cycles show that the config has arrived.
        waitFor(() -> CommonDataManager.getBorrowCycle().length == 3);
        ActivityBorrowEnsureBinding screen = binding(Robolectric.buildActivity(BorrowEnsureActivity.class).setup().get());
        waitFor(() -> "20天".contentEquals(screen.tvTime.getText()));
        screen.cbAgree.performClick();
        screen.btnNext.performClick();
        // The press gives a toast asking for a card and places no order.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theZhimaFaceCheckOfTheConfigLetsTheContractBeSigned() throws Exception {
        BorrowContractActivity contract = contract("13600136020");
        // With setDefaultFaceAuth(2), sign starts a ZhimaWebViewActivity for request code 20000
        // instead of the liveness activity.
        CommonDataManager.setDefaultFaceAuth(2);
        installAlipay();
        ((ActivityContractBinding) binding(contract)).btnGo.performClick();
        waitFor(() -> shadowOf(contract).peekNextStartedActivityForResult() != null);
        IntentForResult zhima = shadowOf(contract).getNextStartedActivityForResult();
        assertEquals(20000, zhima.requestCode);
        ActivityController<ZhimaWebViewActivity> alipay = Robolectric.buildActivity(ZhimaWebViewActivity.class, zhima.intent).setup();
        // The page's return reaches the already open activity as a VIEW intent through newIntent.
        // Its result code and intent are then forwarded to the contract screen.
        alipay.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page(zhima.intent.getStringExtra("url")))));
        shadowOf(contract).receiveResult(zhima.intent, shadowOf(alipay.get()).getResultCode(), shadowOf(alipay.get()).getResultIntent());
        assertEquals("1 0 恭喜您，借款成功请注意查收", result(contract));
    }

    @Test
    public void theServiceContractOpensInTheViewerAndALoanTheCreditNoLongerCoversFails() throws Exception {
        BorrowContractActivity contract = contract("13600136021");
        // A second order is carried through face check, signing and two result checks, which uses
        // up the credit the first order needs.
        String other = await(http().borrow(4000, 7, CommonDataManager.getUser().getDefaultBankCard().id)).borrow_order_no;
        await(http().getContract(other));
        await(http().faceVerifyBySesentime(new byte[]{1}, "live-1", other));
        await(http().eSign(other, null, null));
        await(http().checkBorrowResult(other));
        await(http().checkBorrowResult(other));

        contract.findViewById(R.id.tv_service_contract).performClick();
        // The viewer is started for a result, and its title names the service contract.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class,
                shadowOf(contract).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("服务合同", text(viewer.getWindow().getDecorView(), R.id.tv_title));

        ((ActivityContractBinding) binding(contract)).btnGo.performClick();
        IntentForResult liveness = shadowOf(contract).getNextStartedActivityForResult();
        // The result of actually running the liveness activity is answered with a toast about a
        // missing authorisation file and storage permission, and the screen stays open for a
        // retry.
        Activity engine = Robolectric.buildActivity(LivenessActivity.class, liveness.intent).setup().get();
        shadowOf(contract).receiveResult(liveness.intent, shadowOf(engine).getResultCode(), shadowOf(engine).getResultIntent());
        assertEquals("未找到授权文件，请检查读写SD卡权限是否打开", ShadowToast.getTextOfLatestToast());
        faceChecked(contract, liveness);
        assertEquals("1 1 对不起，借款失败请稍后再试", result(contract));
    }

    @Test
    public void aPayoutStillPendingAfterTheRetriesEndsOnItsPage() throws Exception {
        BorrowContractActivity contract = contract("13600136022");
        // Payouts held by the server stay pending through the screen's retries, so the flow ends
        // on its pending result.
        server.loans.payoutsHeld = true;
        ((ActivityContractBinding) binding(contract)).btnGo.performClick();
        faceChecked(contract, shadowOf(contract).getNextStartedActivityForResult());
        assertEquals("1 2 正在放款中...请稍后", result(contract));
    }

    @Test
    public void recordsListTheOrdersAndOpenTheirDetailAndRepayment() throws Exception {
        User user = ready("13600136030", 12);
        Bill bill = await(http().unRepayBillList(0, 20)).list.get(0);
        // The first unpaid bill is extended and confirmed with the SMS code, so it is listed as
        // extended.
        String payno = await(http().applyExtend(bill.billNo, 0, user.getDefaultBankCard().bankCardNo)).payno;
        await(http().repayConfirmCode(payno, server.loans.lastSms("13600136030"), 1));
        BorrowHistoryActivity records = Robolectric.buildActivity(BorrowHistoryActivity.class).setup().get();
        ViewPager pages = records.findViewById(R.id.viewpage);
        assertEquals("1000.00元 已延期", text(rows(pages.getChildAt(0), 2).getChildAt(0), R.id.tv_money, R.id.tv_status));
        rows(pages.getChildAt(1), 2);

        // The refused 500 order still appears after a pull to refresh, as the unfinished top row
        // without a repay button.
        awaitError(http().borrow(500, 7, user.getDefaultBankCard().id));
        pull(records.findViewById(R.id.swipe_container));
        View kept = rows(pages.getChildAt(0), 3).getChildAt(0);
        assertEquals("500.00元 未完成", text(kept, R.id.tv_money, R.id.tv_status));
        assertEquals(View.GONE, kept.findViewById(R.id.btn_repay).getVisibility());
        rows(pages.getChildAt(1), 2);
        // The second menu button switches the pager to page 1.
        records.findViewById(R.id.rb_popup_menu_2).performClick();
        assertEquals(1, pages.getCurrentItem());

        // The extended 1000 order is now the second row.
        View row = rows(pages.getChildAt(0), 3).getChildAt(1);
        row.findViewById(R.id.btn_repay).performClick();
        // Repay passes the bill as the info extra.
        assertEquals(bill.billNo, ((Bill) shadowOf(records).getNextStartedActivity().getSerializableExtra("info")).billNo);
        row.performClick();
        ActivityBorrowdetailBinding detail = binding(next(records, BorrowDetailActivity.class).get());
        waitFor(() -> detail.layoutExtendDetailContainer.getChildCount() == 1);
        // 14.00 is 1000 × 14 × 0.001 and 1014.00 is 1000 + 14.00.
        assertEquals("1000.00元 14天 14.00元 28.00元 1014.00元 放款成功", text(detail.getRoot(), R.id.tv_3, R.id.tv_4,
                R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_10));
        assertEquals("100.00元 14天 1次", text(detail.layoutExtendDetailContainer, R.id.tv_extension_fee,
                R.id.tv_extension_days, R.id.tv_extension_times));
        String extendNo = text(detail.layoutExtendDetailContainer, R.id.tv_extension_order_number);
        // The extension has its own non-empty number, different from the tv_2 text.
        assertFalse(extendNo.isEmpty() || extendNo.equals(text(detail.getRoot(), R.id.tv_2)));
    }
}
