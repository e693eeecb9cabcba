/*
 * Opens CommonWebViewActivity from the screens that link to it, the repay list's QR icon and the
 * login screen's agreement link. It checks the URL the page loads, how the title, back and errors
 * follow the engine's callbacks, and what the "webkit" bridge gives the page. Bridge methods are
 * called on the object registered with the WebView. History entries are pushed or reported before
 * back or bridge calls, because both depend on which page is current. A login that happens while
 * the page is open must make it reload for the new user.
 */
package com.sollalia.wxb.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.push.PushTest;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.repayment.RepayListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app's web pages. Robolectric's WebView loads nothing, so the test acts as the web engine
 * (page title, history, errors) and as the page's JavaScript calling the "webkit" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest extends ServerTest {

    /**
     * The page the QR icon opens. The app appends the user id as signId, and deviceType=1.
     */
    private static final String QR_PAGE = "https://money.repay.example/fund-service/weixin/weixin.html";

    /**
     * Taps the repay list's QR icon as the user, and opens the page it starts.
     */
    private CommonWebViewActivity repayQrPage() {
        RepayListActivity repay = Robolectric.buildActivity(RepayListActivity.class).setup().get();
        repay.findViewById(R.id.iv_right).performClick();
        return open(repay);
    }

    private static CommonWebViewActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the tap started some other screen, then builds the page with that same
        // intent.
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.main_webview);
    }

    private static ShadowWebView engine(Activity page) {
        return shadowOf(webView(page));
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theRepayQrPageOpensForTheUserAndShowsItsTitle() {
        User user = register("13800138000");
        CommonDataManager.setUser(user);
        CommonWebViewActivity page = repayQrPage();

        // The URL carries the user's id. The title bar shows the app's name until the engine
        // reports the page's own title.
        assertEquals(QR_PAGE + "?signId=" + user.id + "&deviceType=1", engine(page).getLastLoadedUrl());
        assertEquals("稳信钱包", title(page));
        engine(page).getWebChromeClient().onReceivedTitle(webView(page), "微信扫码还款");
        assertEquals("微信扫码还款", title(page));
    }

    @Test
    public void aRelativeAddressIsPutUnderTheServerAndALoadErrorIsToasted() {
        CommonDataManager.setUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register_server).performClick();
        CommonWebViewActivity page = open(login);

        // The agreement link is relative, and the page puts it under ApiConstants.BASE_URL.
        assertEquals(ApiConstants.BASE_URL + "/risk-service/mb/useAgreement.html", engine(page).getLastLoadedUrl());
        // -8 is Android's WebViewClient.ERROR_TIMEOUT, reported for the loaded URL; the page
        // answers with its timeout toast.
        engine(page).getWebViewClient().onReceivedError(webView(page), -8, "timeout", engine(page).getLastLoadedUrl());
        assertEquals("网络请求超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesThroughThePagesVisitedThenCloses() {
        CommonDataManager.setUser(register("13800138001"));
        CommonWebViewActivity page = repayQrPage();
        // Two history entries and a page title, so back has one earlier page to return to.
        engine(page).pushEntryToHistory(QR_PAGE);
        engine(page).pushEntryToHistory(QR_PAGE + "#help");
        engine(page).getWebChromeClient().onReceivedTitle(webView(page), "帮助");

        // The first back goes back in the engine and leaves the page open. The second back closes
        // it.
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(1, engine(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void afterALoginThePageReloadsForTheNewUser() {
        CommonDataManager.setUser(register("13800138002"));
        CommonWebViewActivity page = repayQrPage();
        engine(page).pushEntryToHistory(QR_PAGE);
        engine(page).pushEntryToHistory(QR_PAGE + "#help");

        // A login arriving by push makes the page reload with the new user's id, and the test
        // waits for that URL.
        PushTest.logIn(server, "13800138003");
        int id = CommonDataManager.getUser().id;
        waitFor(() -> (QR_PAGE + "?signId=" + id + "&deviceType=1").equals(engine(page).getLastLoadedUrl()));
        // The reloaded page starts a new history.
        engine(page).getWebViewClient().doUpdateVisitedHistory(webView(page), engine(page).getLastLoadedUrl(), false);
        // With a single history entry, back closes the page instead of going back.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeGivesThePageTheUserAndItsChecksum() throws Exception {
        borrower("13800138004", 1000);
        // Stores a second id image of the single byte 2. The front image, asserted below as the
        // single byte 1, comes from the borrower setup. The user is re-read afterwards so it
        // carries both image URLs.
        await(HttpRequest.getInstance().saveIdCard(null, new byte[]{2}, null));
        User user = await(HttpRequest.getInstance().getUserInfo());
        CommonDataManager.setUser(user);
        CommonWebViewActivity page = repayQrPage();
        CommonWebViewActivity bridge = (CommonWebViewActivity) engine(page).getJavascriptInterface("webkit");
        // Reporting the loaded URL as visited makes it the current page, which the bridge checks
        // before giving out user data.
        engine(page).getWebViewClient().doUpdateVisitedHistory(webView(page), engine(page).getLastLoadedUrl(), false);

        assertEquals("13800138004", bridge.getInviteCode());
        JSONObject info = new JSONObject(bridge.getUserInfo());
        assertEquals("张三", info.getString("name"));
        assertEquals("110101199003070011", info.getString("idCard"));
        assertEquals(user.getDefaultBankCard().bankCardNo, info.getString("bankCard"));
        assertArrayEquals(new byte[]{1}, new URL(info.getString("idCardImgFront")).openStream().readAllBytes());
        assertArrayEquals(new byte[]{2}, new URL(info.getString("idCardImgSide")).openStream().readAllBytes());
        // The checksum is the lowercase hex MD5 of the mobile, bank card, name, id number and both
        // image URLs, joined in that order with nothing between and encoded as UTF-8. %032x keeps
        // the leading zeros.
        String signed = info.getString("mobile") + info.getString("bankCard") + info.getString("name")
                + info.getString("idCard") + info.getString("idCardImgFront") + info.getString("idCardImgSide");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), info.getString("chkValue"));

        // A link on to another site: that site gets nothing of the user.
        engine(page).getWebViewClient().doUpdateVisitedHistory(webView(page), "https://help.example/faq.html", false);
        assertEquals("", bridge.getInviteCode());
        assertEquals("{}", bridge.getUserInfo());
    }

    @Test
    public void theBridgeGoesHomeDialsAndShares() {
        CommonDataManager.setUser(register("13800138005"));
        CommonWebViewActivity page = repayQrPage();
        CommonWebViewActivity bridge = (CommonWebViewActivity) engine(page).getJavascriptInterface("webkit");

        // goHydHome starts MainActivity on tab 0.
        bridge.goHydHome();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));

        // Dialling needs the phone permission; without it nothing happens. The user places the call.
        bridge.saveImage("4000000001");
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.saveImage("4000000001");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());

        // The page asks for the location: the user is asked, and refuses.
        boolean[] granted = {true};
        // The callback records allow. It starts as true so that a refusal shows, and btn_left of
        // the latest dialog is the refusal.
        engine(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://money.repay.example",
                (origin, allow, retain) -> granted[0] = allow);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(granted[0]);

        // The share goes to Android's share with the page's title, text and link.
        bridge.showInfoFromJs("稳信钱包", "借钱", QR_PAGE, ApiConstants.BASE_URL + "/files/logo.png");
        // Runs the main looper until it is idle, so the share posted to it is done before the
        // toast and the intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT. The subject
        // is the title, and the text is the description with the link on a new line.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("稳信钱包 借钱\n" + QR_PAGE, send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
