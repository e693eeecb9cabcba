/*
 * Robolectric tests of the about-us screen against the test server that ServerTest runs: the
 * contacts it shows, the rows that copy text to the clipboard, the two phone rows guarded by a
 * confirm dialog and the call permission, and the rows that start other screens. The public static
 * helpers open and tap build activities and follow started intents. tap checks the class of the
 * started activity before building it from the very intent the row sent, so the next screen gets
 * that intent's extras.
 */
package com.sollalia.wxb.ui.aboutus;

import static com.sollalia.wxb.ui.login.LoginActivityTest.click;
import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static com.sollalia.wxb.ui.more.FeedBackActivityTest.answerPermission;
import static com.sollalia.wxb.ui.more.FeedBackActivityTest.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.more.AboutActivity;
import com.sollalia.wxb.ui.more.FeedBackActivity;
import com.sollalia.wxb.ui.more.help.HelpCenterActivity;
import com.sollalia.wxb.ui.more.message.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends ServerTest {

    /**
     * Runs the screen through setup with no intent, so tests set any CommonDataManager values they
     * rely on before calling it, as the second and third tests do.
     */
    public static AboutUsActivity open() {
        return Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    /**
     * Taps the row and hands back the screen it opened.
     */
    public static <T extends Activity> T tap(Activity screen, int row, Class<T> next) {
        // The click must start an activity; otherwise getNextStartedActivity returns null and the
        // next line fails on it.
        click(screen, row);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later tap on the
        // same screen sees only its own start.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static String copied(Activity screen) {
        // Returns the text of the current clip, which is whatever this screen copied last.
        return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void theServersContactsAreShownAndQqAndWeChatCopied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The about screen is opened only after MainActivity has cached the service contacts,
        // because nothing in this test sets the numbers checked below.
        waitFor(() -> !CommonDataManager.getServiceWeChat().isEmpty());
        click(main, R.id.rb_mine);
        AboutUsActivity about = tap(main, R.id.tv_about_us, AboutUsActivity.class);

        // These values arrive through the MainActivity fetch awaited above, not from the test.
        assertEquals("400-000-0001", text(about, R.id.tv_tel));
        assertEquals("400-000-0002", text(about, R.id.tv_tel_2));
        assertEquals("1.0", text(about, R.id.tv_name));
        click(about, R.id.ll_qq);
        assertEquals("800000001", copied(about));
        // The comparison is exact, so the trailing space in the expected toast text matters.
        assertEquals("复制QQ号成功 ", ShadowToast.getTextOfLatestToast());
        click(about, R.id.ll_wechat);
        assertEquals("wxb_service", copied(about));
        assertEquals("复制公众号成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServicePhoneIsCalledOnlyWithThePhonePermission() {
        CommonDataManager.setPostLoanPhone("400-000-0002");
        AboutUsActivity about = open();
        // First round: the dial dialog is confirmed and the permission is denied, which brings up
        // a dialog asking for the call permission.
        click(about, R.id.ll_tel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        answerPermission(about, false);
        assertEquals("请开启打电话权限。", dialogText(R.id.tv_msg));

        // Second round uses ll_borrow_after, whose confirm dialog names the post-loan number set
        // at the top of the test.
        click(about, R.id.ll_borrow_after);
        assertEquals("确定拨打电话：400-000-0002吗？", dialogText(R.id.tv_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // With the permission granted, the call goes out as ACTION_CALL to a tel: URI of that same
        // number.
        answerPermission(about, true);
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0002", call.getDataString());
    }

    @Test
    public void theRowsOpenMessagesFeedbackHelpAndCompanyInfo() {
        CommonDataManager.setServicePhone("400-000-0001");
        AboutUsActivity about = open();
        // The unread dot is visible before messages are opened. Tapping tv_message hides it and
        // sets the read status in PrefsUtils.
        View dot = about.findViewById(R.id.message_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tap(about, R.id.tv_message, MessageListActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(PrefsUtils.getInstance().getMessageReadStatus());

        // Each tap consumes its started intent, so every row is checked against only its own
        // start.
        tap(about, R.id.tv_feedback, FeedBackActivity.class);
        tap(about, R.id.tv_help, HelpCenterActivity.class);
        AboutActivity company = tap(about, R.id.tv_company_info, AboutActivity.class);
        // The company page shows the service phone set at the top of this test, after a label.
        assertEquals("客服电话：400-000-0001", text(company, R.id.tv_company));
    }
}
