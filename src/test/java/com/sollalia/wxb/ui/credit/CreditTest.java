/*
 * Tests the credit centre screen against the test server. user builds a borrower through HTTP
 * calls: registration, ID card, a bank card confirmed with the SMS code, base information, and
 * then each listed check followed by a Zhima consent. It stores the result in CommonDataManager
 * before a screen opens. open and openFromHome start CreditActivity and wait for its loading
 * dialog to close. submit taps the button and reads the message of the result screen. The Before
 * and After methods clear the user, the background status poller and any dialog, because these
 * statics outlive a test.
 */
package com.sollalia.wxb.ui.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.databinding.ActivityCreditBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.SearchStatusOnBackground;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.splash.SplashActivity;
import com.sollalia.wxb.webview.ZhimaWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.databinding.DataBindingUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The credit centre: the items' states, the sign-ins through the BQS stand-in (which reports that
 * the user signed in), Zhima, and submission.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTest extends ServerTest {

    /**
     * The identity number most users get. The rejection test passes a different one.
     */
    private static final String ADULT = "110101199003070011";

    private CreditActivity credit;
    private ActivityCreditBinding b;

    @Before
    public void reset() {
        CommonDataManager.setUser(null);
        SearchStatusOnBackground.getInstance().destroy();
    }

    @After
    public void closeDialog() {
        DialogUtils.dismiss();
    }

    /** A user with identity and base information who passed the checks given (and then Zhima). */
    private void user(String mobile, String idNumber, int... checks) throws Exception {
        HttpRequest http = HttpRequest.getInstance();
        register(mobile);
        // The two images are single bytes; the JSON carries the name and the ID number the server
        // checks.
        await(http.saveIdCard(new byte[]{1}, new byte[]{2}, "{\"idCardName\":\"张三\",\"idCardId\":\"" + idNumber + "\"}"));
        // bindCard returns an order number, which is confirmed with the last code sent to this
        // mobile.
        await(http.bindCardConfirmCode(await(http.bindCard("张三", idNumber, "6222021234567890", "")).bank_order_no, server.loans.lastSms(mobile)));
        await(http.saveBaseInfo("公司", "北京市 北京市 东城区", "1号", 1, "张父", "13500135000", "李四", "13400134000"));
        // Each check is started and read back, then Zhima consent is given. A user with no checks
        // therefore has neither the checks nor Zhima.
        for (int check : checks) {
            await(http.authStart(check));
            await(http.searchAuthInfo());
            consent(await(http.getZhimaEmpower()).authInfoUrl);
        }
        // Screens read the user from CommonDataManager, so it must hold the server's current state
        // before one opens.
        CommonDataManager.setUser(await(http.getUserInfo()));
    }

    /** The user's browser on the Zhima consent page; returns where the page sends it. */
    private static String consent(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // With redirects off, the response is the consent page's own redirect, and its Location is
        // returned. Unlike LoanScreens.page, the status code is not asserted.
        page.setInstanceFollowRedirects(false);
        return page.getHeaderField("Location");
    }

    private void open(Intent intent) {
        credit = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
        // The binding is found through the submit button's view.
        b = DataBindingUtil.findBinding(credit.findViewById(R.id.btn_next));
        // Waiting for the loading dialog to close means the item states are loaded before any
        // assertion.
        waitFor(() -> !DialogUtils.isShowing());
    }

    private void open(int type) {
        open(new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("type", type));
    }

    private void openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_go).performClick();
        // The tap starts the next screen for a result. That record is consumed here, and the
        // following call reads the credit screen's intent.
        shadowOf(main).getNextStartedActivityForResult();
        open(shadowOf(main).getNextStartedActivity());
    }

    /** Taps submit, confirms when asked; returns the next screen's message. */
    private String submit() {
        b.btnNext.performClick();
        // A confirmation dialog appears only in some cases; its right button confirms.
        if (ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        }
        waitFor(() -> shadowOf(credit).peekNextStartedActivity() != null);
        return shadowOf(credit).getNextStartedActivity().getStringExtra("content");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theItemsShowTheUsersStatesAndTheChecksEnableSubmit() throws Exception {
        // No checks passed: identity and base information are done, but mobile and Zhima are not,
        // so submit stays disabled.
        user("13100131000", ADULT);
        openFromHome();
        assertEquals("提交审核", text(b.btnNext));
        assertEquals("已认证", text(b.tvRealnameStatus));
        assertEquals("已认证", text(b.tvBaseinfoStatus));
        assertEquals("未认证", text(b.tvMobileStatus));
        assertEquals("未认证", text(b.tvZhimaStatus));
        assertFalse(b.btnNext.isEnabled());

        // Tapping the mobile item completes that check on the server, and the item updates.
        b.layoutMobileCheck.performClick();
        waitFor(() -> "已认证".equals(text(b.tvMobileStatus)));

        b.layoutZhima.performClick();
        // The Zhima item opens ZhimaWebViewActivity for a result with request code 100.
        waitFor(() -> shadowOf(credit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(credit).getNextStartedActivityForResult();
        assertEquals(100, page.requestCode);
        ZhimaWebViewActivity zhima = Robolectric.buildActivity(ZhimaWebViewActivity.class, page.intent).setup().get();
        WebView web = zhima.findViewById(R.id.webview);
        // Hands the consent page's redirect target to the web view client, as if the page had
        // navigated there. The activity then finishes with its result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, consent(shadowOf(web).getLastLoadedUrl()));
        assertTrue(zhima.isFinishing());
        // Returns that result to the credit screen, which refreshes the Zhima item.
        shadowOf(credit).receiveResult(page.intent, shadowOf(zhima).getResultCode(), null);
        waitFor(() -> "已认证".equals(text(b.tvZhimaStatus)));
        assertTrue(b.btnNext.isEnabled());
    }

    @Test
    public void taobaoSignsInAndAnItemInProgressIsRefused() throws Exception {
        // Check 0 is passed and check 1 is started but not finished, so the Jingdong item is in
        // progress and a tap is refused with a toast.
        user("13100131001", ADULT, 0);
        await(HttpRequest.getInstance().authStart(1));
        open(0);
        b.layoutJingdong.performClick();
        assertEquals("正在认证中，请稍后再试", ShadowToast.getTextOfLatestToast());

        b.layoutTaobao.performClick();
        waitFor(() -> "已认证".equals(text(b.tvTaobaoStatus)));
    }

    @Test
    public void anApprovedUserGetsTheAmountAndHomeRefreshes() throws Exception {
        // Passing checks 0 and 2 leads to approval with a 5000.00 amount.
        user("13100131002", ADULT, 0, 2);
        openFromHome();
        assertEquals("审核通过，恭喜你获取5000.00额度", submit());
        // Home refreshes the stored user, whose hasCredit turns true.
        waitFor(() -> CommonDataManager.getUser().hasCredit);

        // Opened with type 1, the button reads 授信 and submits again. With type 0 and credit
        // already given, the tap only shows the toast that there is no chance to raise the amount.
        open(1);
        assertEquals("授信", text(b.btnNext));
        assertEquals("审核通过，恭喜你获取5000.00额度", submit());
        open(0);
        b.btnNext.performClick();
        assertEquals("您暂时没有提额机会", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPendingReviewIsPolledUntilHomeShowsTheResult() throws Exception {
        // With only check 0, the review is pending.
        user("13100131003", ADULT, 0);
        openFromHome();
        assertEquals("努力授信中，需等待几分钟", submit());
        // Idles the main looper ten seconds at a time until the polling shows the result dialog
        // with iv_credit_result.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return ShadowDialog.getLatestDialog().findViewById(R.id.iv_credit_result) != null;
        });
        assertEquals("通过信用审核", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2)));
        waitFor(() -> CommonDataManager.getUser().hasCredit);
    }

    @Test
    public void aReviewFromTheBorrowScreenThatEndsLaterPopsUpAtTheNextStart() throws Exception {
        user("13100131005", ADULT, 0);
        open(1);
        assertEquals("努力授信中，需等待几分钟", submit());
        // Stops the app's background polling, so the app itself does not learn the result during
        // this run.
        SearchStatusOnBackground.getInstance().destroy();
        // the review ends at its second check; the app's first may still be on its way
        await(HttpRequest.getInstance().checkCreditApply(PrefsUtils.getInstance().getCreditOrderNumber()));

        // the next start of the app
        Constants.IS_FIRST_ENTER_MAIN = true;
        // The launch intent comes from the package manager, so SplashActivity starts as it does
        // from the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Splash finishes and starts MainActivity. Setting MainActivity up shows the stored
        // review's result dialog.
        waitFor(splash::isFinishing);
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.tv_content2) != null
                && "通过信用审核".equals(text(dialog.findViewById(R.id.tv_content2)))));
    }

    @Test
    public void anOlderUserIsRejectedAndAGuestIsSentToLogin() throws Exception {
        // With this identity number, submission is refused and the screen finishes.
        user("13100131004", "110101195001010017", 0);
        open(0);
        assertEquals("对不起，审核未通过", submit());
        assertTrue(credit.isFinishing());

        CommonDataManager.setUser(null);
        // With no user, CreditActivity starts LoginActivity as soon as it is created.
        CreditActivity guest = Robolectric.buildActivity(CreditActivity.class, credit.getIntent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
