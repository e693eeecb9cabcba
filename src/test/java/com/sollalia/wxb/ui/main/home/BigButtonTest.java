/*
 * Each test puts a user into one state through awaited HttpRequest calls against the test server:
 * guest, registered, ID card sent, card bound and verified, refused by review, borrower or overdue
 * borrower. It then launches the home tab, taps btnGo and reads which activity was started, or
 * finds the dialog shown when none was. The helpers build on one another: idCard registers and
 * uploads the card, verified binds a bank card with the SMS code, and borrowerWithBack adds the
 * card's back to the inherited borrower.
 */
package com.sollalia.wxb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.ui.borrow.BorrowEnsureActivity;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainScreenTest;
import com.sollalia.wxb.ui.realname.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The big button of the home tab for each state of the user, and the credit-result popup.
 */
@RunWith(RobolectricTestRunner.class)
public class BigButtonTest extends MainScreenTest {

    /**
     * Idling the main looper runs the work the click posted before the next intent is read. The
     * result is null when the button showed a dialog instead of starting an activity.
     */
    private String tapBigButton(User user) {
        launch(user, 0);
        home().btnGo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    private User idCard(String mobile, String idNumber, boolean back) {
        register(mobile);
        // The front is a one-byte image, the back is sent only when back is true, and the JSON
        // gives the card's name and ID number.
        await(HttpRequest.getInstance().saveIdCard(new byte[]{1}, back ? new byte[]{2} : null,
                "{\"idCardName\":\"李四\",\"idCardId\":\"" + idNumber + "\"}"));
        return await(HttpRequest.getInstance().getUserInfo());
    }

    /**
     * Binds the card of the real-name step with its code, which verifies the user.
     */
    private User verified(String mobile, String idNumber) {
        HttpRequest http = HttpRequest.getInstance();
        // The code confirmed is the last SMS the server recorded for the mobile, so it must be the
        // one bindCard caused.
        await(http.bindCardConfirmCode(await(http.bindCard("李四", idNumber, "6222021234567890", "")).bank_order_no, server.loans.lastSms(mobile)));
        return await(http.getUserInfo());
    }

    /**
     * A borrower who also sent the back of the ID card.
     */
    private User borrowerWithBack(String mobile, double money) {
        borrower(mobile, money);
        // Only the back is sent here, with empty JSON, since the borrower already has the front.
        await(HttpRequest.getInstance().saveIdCard(null, new byte[]{2}, "{}"));
        return await(HttpRequest.getInstance().getUserInfo());
    }

    @Test
    public void aGuestLogsInAndAnUnverifiedUserGoesToTheCreditCentre() {
        assertEquals(LoginActivity.class.getName(), tapBigButton(null));
        assertEquals(CreditActivity.class.getName(), tapBigButton(register("13700137001")));
        assertNull(dialogWith("通过信用审核")); // no credit result was left for this first entry
    }

    @Test
    public void withoutTheBackOfTheIdCardTheDialogLeadsToRealName() {
        idCard("13700137002", "110101199003070011", false);
        // Without the back, the button starts nothing and shows a dialog instead; its confirm
        // button is what leads to real-name.
        assertNull(tapBigButton(verified("13700137002", "110101199003070011")));
        tap(dialogWith("风控升级，需要您上传身份证正反面照片，给您带来不便敬请谅解。"), "确定");
        assertEquals(RealNameActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aUserWhomTheReviewRefusedGetsTheDistributionAndIsSentToTheSupermarket() {
        HttpRequest http = HttpRequest.getInstance();
        idCard("13700137003", "110101195001010017", true);
        verified("13700137003", "110101195001010017");
        await(http.saveBaseInfo("公司", "北京市 北京市 东城区", "1号", 1, "张父", "13500135000", "王五", "13400134000"));
        await(http.authStart(0));
        await(http.searchAuthInfo());
        // This test walks the full application and relies on creditApply answering status 3 for a
        // refused review.
        assertEquals(3, await(http.creditApply("box", null)).status);

        assertNull(tapBigButton(await(http.getUserInfo())));
        Dialog dialog = waitForDialog("您暂时无法在本平台借款，为您推荐贷款超市中的其他产品");
        tap(dialog, "我要申请");
        // Tapping apply in the refusal dialog moves the main screen off the home fragment.
        assertFalse(main.currentFragmentIsHomeFragment());
    }

    @Test
    public void aBorrowerBorrowsUntilTheRoomIsUsedUpThenRepays() {
        // A 1000 loan leaves the button leading to borrow confirmation under its borrow label.
        // With 4600 borrowed, the test expects no room left, so the button leads to the history
        // under its repay label.
        assertEquals(BorrowEnsureActivity.class.getName(), tapBigButton(borrowerWithBack("13700137004", 1000)));
        assertEquals("立即借款", home().btnGo.getText().toString());

        assertEquals(BorrowHistoryActivity.class.getName(), tapBigButton(borrowerWithBack("13700137005", 4600)));
        assertEquals("立即还款", home().btnGo.getText().toString());
    }

    @Test
    public void anOverdueBorrowerIsAskedToRepayFirst() {
        User user = borrowerWithBack("13700137006", 1000);
        server.loans.clockOffset = 20 * DAY;
        launch(user, 0);
        // The overdue notice is awaited first, so the statistics are loaded before the button is
        // tapped.
        waitForDialog("您的借款已逾期，请尽快还款。");

        home().btnGo.performClick();
        // The dialog's text ends with a newline, and find matches only the exact whole text.
        tap(dialogWith("您有借款逾期未还，等您还清后才可以再借，是否现在去还款？\n"), "去还款");
        assertEquals(BorrowHistoryActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Polls until the dialog shows, then looks it up again to return it.
     */
    private static Dialog waitForDialog(String text) {
        waitFor(() -> dialogWith(text) != null);
        return dialogWith(text);
    }
}
