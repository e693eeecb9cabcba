/*
 * Tests the password-reset screen under Robolectric against the server inherited from ServerTest,
 * both when the more screen opens it for a logged-in user and when it is opened as a
 * forgotten-password form. The shared setPassword helper runs the whole reset: it sends a code,
 * waits for the server's SMS record to change, types that code and a new password, submits, and
 * then checks the toast and the password the server now holds. The other tests check when the
 * submit button turns on and what happens when an unregistered mobile asks for a code.
 */
package com.sollalia.wxb.ui.login.forget;

import static com.sollalia.wxb.ui.login.LoginActivityTest.click;
import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static com.sollalia.wxb.ui.login.LoginActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.more.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest extends ServerTest {

    private static final String MOBILE = "13700137000";

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before the test types into it or clicks.
     */
    private static ForgetActivity open(Intent intent) {
        return Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
    }

    /**
     * The form as LoginActivity opens it for a forgotten password.
     */
    private static ForgetActivity forgotten(String mobile) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class)
                .putExtra("mobile", mobile).putExtra("from", Constants.PWD_FORGET));
    }

    /**
     * The last SMS is read before the click so the wait can tell a newly sent code from an older
     * one; without it a stale code could be typed. Waiting for isFinishing ensures the screen has
     * closed before the toast and the server's stored password are checked.
     */
    private void setPassword(ForgetActivity forget, String password) {
        String before = server.loans.lastSms(MOBILE);
        click(forget, R.id.tv_send);
        waitFor(() -> !server.loans.lastSms(MOBILE).equals(before));
        type(forget, R.id.et_code, server.loans.lastSms(MOBILE));
        type(forget, R.id.et_pwd, password);
        click(forget, R.id.btn_go);
        waitFor(forget::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(password, server.loans.password(MOBILE));
    }

    @Test
    public void theMoreScreenResetsThePasswordOfTheUser() {
        // The user and mobile are stored before the more screen is built, because the reset screen
        // it starts is expected to show this mobile in a disabled field.
        CommonDataManager.setUser(register(MOBILE));
        CommonDataManager.setMobile(MOBILE);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.tv_reset);
        // The intent the more screen really started is replayed, so the reset screen gets the same
        // extras a tap gives it.
        ForgetActivity reset = open(shadowOf(more).getNextStartedActivity());

        assertEquals(MOBILE, text(reset, R.id.et_username));
        assertFalse(reset.findViewById(R.id.et_username).isEnabled());
        setPassword(reset, "secret7");
    }

    @Test
    public void aForgottenPasswordIsSetForTheMobileTyped() {
        register(MOBILE);
        // An empty mobile extra leaves the username field empty for the test to type into.
        ForgetActivity forget = forgotten("");
        type(forget, R.id.et_username, MOBILE);
        setPassword(forget, "secret8");
    }

    @Test
    public void eachEditIsCheckedOnceAndShortValuesKeepTheButtonOff() {
        ForgetActivity forget = forgotten(MOBILE);
        // A 3-character code with a 5-character password keeps the button off. A 4-character code
        // is still not enough while the password has 5 characters. The button turns on only at 4
        // and 6.
        type(forget, R.id.et_code, "123");
        type(forget, R.id.et_pwd, "12345");
        assertFalse(forget.findViewById(R.id.btn_go).isEnabled());
        type(forget, R.id.et_code, "1234");
        assertFalse(forget.findViewById(R.id.btn_go).isEnabled());
        type(forget, R.id.et_pwd, "123456");
        assertTrue(forget.findViewById(R.id.btn_go).isEnabled());

        // The toast count is cleared so the count of one below shows that the bad mobile was
        // reported once for this single edit.
        ShadowToast.reset();
        type(forget, R.id.et_username, "12700137000");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.findViewById(R.id.btn_go).isEnabled());
    }

    @Test
    public void anUnknownMobileGetsNoCodeAndMaySendAgain() {
        ForgetActivity forget = forgotten(MOBILE);
        click(forget, R.id.tv_send);
        // The refusal is visible only in the log under the activity's tag, so the wait polls
        // ShadowLog for that exact message.
        waitFor(() -> ShadowLog.getLogsForTag("ForgetActivity").stream().anyMatch(l -> l.msg.equals("getCodeFailure:该手机号未注册")));
        // After the failure, the send button must be enabled again with its first label, and the
        // server must have recorded no SMS for the mobile.
        assertTrue(forget.findViewById(R.id.tv_send).isEnabled());
        assertEquals("发送验证码", text(forget, R.id.tv_send));
        assertNull(server.loans.lastSms(MOBILE));
    }
}
