/*
 * Robolectric tests of adding a bank card in the two flows that the static
 * Constants.IS_USE_LIANLIAN selects: confirming with an SMS code typed into a dialog, or a web
 * bind page whose result address reaches the page's WebViewClient. Each test registers a fresh
 * user, opens the card list, taps its add row and submits a number through addCard. boundAndListed
 * then checks the shared outcome in the form, the list, the server and the cached user.
 * Robolectric's WebView does not fetch pages, so in the web flow the test requests the page
 * address over HTTP itself, reads the 302 Location and passes it to the WebViewClient.
 */
package com.sollalia.wxb.ui.bankcard.addcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.webview.LLWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest extends ServerTest {

    private static final String MOBILE = "13700137010";
    private RecyclerView list;

    /**
     * The flag is static and global, so it is reset after every test to keep the web flow from
     * leaking into later tests.
     */
    @After
    public void smsMode() {
        Constants.IS_USE_LIANLIAN = false;
    }

    /**
     * A user without cards opens the form from the card list's add row, types the number and
     * taps add.
     */
    private AddBankCardActivity addCard(String cardNo) {
        register(MOBILE);
        CommonDataManager.setUser(await(HttpRequest.getInstance().getUserInfo()));
        CommonDataManager.setMaxBankCount(3);
        BankCardActivity cards = open(BankCardActivity.class, null);
        list = cards.findViewById(R.id.rv_bankcard);
        // The user has no cards, so once the list has more than one child, child 0 is the add row.
        waitFor(() -> list.getChildCount() > 1);
        tap(list.getChildAt(0).findViewById(R.id.ll_add_card));
        AddBankCardActivity screen = open(AddBankCardActivity.class, shadowOf(cards).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_card_num)).setText(cardNo);
        // Depending on the flag, submitting leads either to the code dialog or to the bind page.
        tap(screen.findViewById(R.id.btn_add));
        return screen;
    }

    private static Dialog codeDialog() {
        // Waits for a dialog that contains the in view, so any other dialog shown earlier is
        // skipped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.in) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * No button is tapped afterwards; the tests rely on the typed text alone for the code to be
     * submitted.
     */
    private static void typeCode(Dialog dialog, String code) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.in)).getChildAt(0)).setText(code);
    }

    private static String toast() {
        // Toasts on this screen are read through their view, which must be a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private void boundAndListed(AddBankCardActivity screen) {
        // On success the form finishes itself, and the list must reload before a third child
        // appears.
        waitFor(screen::isFinishing);
        assertEquals("绑卡成功", toast());
        waitFor(() -> list.getChildCount() > 2);
        assertEquals("工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bankname)).getText().toString());
        // Also checked on the server: the first page of the bank list holds the bound number.
        assertEquals("6222021234567890", await(HttpRequest.getInstance().getBankList(0, 10)).get(0).bankCardNo);
        // The cached user's bank_list is updated asynchronously, hence the wait.
        waitFor(() -> !CommonDataManager.getUser().bank_list.isEmpty());
    }

    @Test
    public void aCardConfirmedWithTheSmsCodeJoinsTheList() {
        AddBankCardActivity screen = addCard("6222021234567890");
        // The number field groups the digits in fours, and tv_bank names the bank.
        assertEquals("6222 0212 3456 7890", ((TextView) screen.findViewById(R.id.et_card_num)).getText().toString());
        assertEquals("工商银行", ((TextView) screen.findViewById(R.id.tv_bank)).getText().toString());
        typeCode(codeDialog(), server.loans.lastSms(MOBILE));
        boundAndListed(screen);
    }

    @Test
    public void aWrongCodeIsRefusedAndAFailedResendCanBeTappedAgain() {
        AddBankCardActivity screen = addCard("6222021234567890");
        Dialog dialog = codeDialog();
        String code = server.loans.lastSms(MOBILE);
        // Builds a code of the same length that always differs: the first digit is dropped and a
        // digit unlike it is appended. For example, 483920 becomes 839209, and 999999 becomes
        // 999990.
        typeCode(dialog, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        // Once DialogUtils reports nothing showing, the code dialog is still up, the form is still
        // open and no card is bound.
        waitFor(() -> !DialogUtils.isShowing());
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(await(HttpRequest.getInstance().getBankList(0, 10)).isEmpty());

        TextView send = dialog.findViewById(R.id.tv_send);
        // Send stays disabled during the countdown. Idling 61 seconds of main-looper time runs the
        // countdown out and relabels the button for a resend.
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", send.getText().toString());
        // With the server stopped the resend fails, and the button must be enabled again once the
        // request ends.
        server.stop();
        tap(send);
        assertFalse(send.isEnabled());
        waitFor(() -> !DialogUtils.isShowing());
        assertTrue(send.isEnabled());
    }

    @Test
    public void theFormChecksTheNumberAndTheServerItsBank() {
        // A 15-digit number leaves add disabled.
        AddBankCardActivity screen = addCard("622202123456789");
        assertFalse(screen.findViewById(R.id.btn_add).isEnabled());
        ((EditText) screen.findViewById(R.id.et_card_num)).setText("6011000011112222");
        // For this 16-digit number no bank row is shown, yet add can still be tapped, and the
        // server's refusal comes back as a single toast.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_bank).getVisibility());
        tap(screen.findViewById(R.id.btn_add));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂不支持该银行卡", toast());
        assertEquals(1, toastsShowing());
    }

    private LLWebviewActivity bindPage(AddBankCardActivity screen) {
        // The page is started after the bind request returns, so the test polls with peek before
        // taking the intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(LLWebviewActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    private static String loaded(LLWebviewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    /**
     * The test acts as the LianLian page: it loads it, and hands the web view where it redirects.
     */
    private static String openPage(String address) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are not followed, so that the 302 and its Location can be read and handed to
        // the web view.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    private void redirect(LLWebviewActivity page, String address) {
        WebView web = page.findViewById(R.id.main_webview);
        // The page's WebViewClient receives the address as it would on a navigation, and the page
        // must finish on it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address);
        assertTrue(page.isFinishing());
        closeLast();
        // Idling runs anything the finish posted to the main looper before the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLianLianPageBindsTheCard() throws Exception {
        Constants.IS_USE_LIANLIAN = true;
        AddBankCardActivity screen = addCard("6222021234567890");
        LLWebviewActivity page = bindPage(screen);
        // The form starts the page with a source extra of 1.
        assertEquals(1, page.getIntent().getIntExtra("source", 0));
        // Requesting the page address from the test server yields the redirect address that
        // completes the bind.
        redirect(page, openPage(loaded(page)));
        boundAndListed(screen);
    }

    @Test
    public void theAddScreenWaitsForTheBankAndIgnoresAFailedPage() throws Exception {
        Constants.IS_USE_LIANLIAN = true;
        AddBankCardActivity screen = addCard("6222021234567890");
        // A result address with a result parameter but no status gives a toast and leaves the form
        // open.
        redirect(bindPage(screen), server.baseUrl() + "/bankcard-service/success.html?result=%E5%8D%A1%E5%8F%B7%E6%9C%89%E8%AF%AF%5B0102%5D");
        assertEquals("卡号有误", toast());
        assertFalse(screen.isFinishing());

        // Again; the page reports success before its bank has bound the card.
        tap(screen.findViewById(R.id.btn_add));
        LLWebviewActivity page = bindPage(screen);
        String address = loaded(page);
        // The success address arrives before the page address has been requested, so the server
        // has not bound the card yet and the form waits with a dialog showing.
        redirect(page, server.baseUrl() + "/bankcard-service/success.html?status=0000&result=succ");
        waitFor(DialogUtils::isShowing);
        assertFalse(screen.isFinishing());
        // Requesting the page now binds the card, and two seconds of looper time let the form's
        // delayed work run to the bound state.
        openPage(address);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        boundAndListed(screen);
    }
}
