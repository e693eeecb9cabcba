/*
 * Tests LoginActivity against the test server: registering from the mine tab, logging in with a
 * code or a password, the checks on the mobile number, and the resend countdown. type, text and
 * click act on views by id, and alias reads what the push client stored. sendCode enters MOBILE,
 * taps send and waits until the server's last SMS for that number changes, then returns the new
 * code. submit types a code, asserts that the login button is enabled and taps it. Each test
 * starts with no user in CommonDataManager.
 */
package com.sollalia.wxb.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    private static final String MOBILE = "13900139000";

    @Before
    public void guest() {
        CommonDataManager.setUser(null);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Reads the push alias the app gave the push client.
     */
    public static String alias() {
        // The push client keeps its alias in its own shared preferences file under the key alias.
        return RuntimeEnvironment.getApplication().getSharedPreferences("cn.jpush.android.prefs", Context.MODE_PRIVATE).getString("alias", null);
    }

    private static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static LoginActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private String sendCode(LoginActivity login) {
        // Remembering the previous code means an earlier SMS, such as one from registration, is
        // never taken for the new one.
        String before = server.loans.lastSms(MOBILE);
        type(login, R.id.et_username, MOBILE);
        click(login, R.id.tv_send);
        // The send is asynchronous, so this waits until the server has a code that differs from
        // before.
        waitFor(() -> server.loans.lastSms(MOBILE) != null && !server.loans.lastSms(MOBILE).equals(before));
        return server.loans.lastSms(MOBILE);
    }

    private void submit(LoginActivity login, String code) {
        type(login, R.id.et_code, code);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
    }

    @Test
    public void aNewMobileRegistersFromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_mine);
        click(main, R.id.tv_login);
        LoginActivity login = open(shadowOf(main).getNextStartedActivity());
        // The right title button switches the screen to registration.
        click(login, R.id.tv_right);
        assertEquals("注册", text(login, R.id.tv_title));

        submit(login, sendCode(login));
        waitFor(login::isFinishing);

        User user = CommonDataManager.getUser();
        assertEquals(MOBILE, user.mobile);
        assertEquals(user.id, await(HttpRequest.getInstance().getUserInfo()).id);
        // After login the app registers the push client's ID with the server, asynchronously, and
        // sets the alias to the user's id.
        waitFor(() -> server.loans.pushRegId(MOBILE) != null);
        assertEquals(JPushInterface.getRegistrationID(login), server.loans.pushRegId(MOBILE));
        assertEquals(String.valueOf(user.id), alias());
        // The mine tab shows the mobile with its middle four digits masked.
        waitFor(() -> "139****9000".equals(text(main, R.id.tv_login)));
    }

    @Test
    public void anExistingUserLogsInWithACode() {
        int id = register(MOBILE).id;
        LoginActivity login = open();
        submit(login, sendCode(login));
        waitFor(login::isFinishing);
        assertEquals(id, CommonDataManager.getUser().id);
    }

    @Test
    public void aUserWithAPasswordLogsInWithIt() {
        int id = register(MOBILE).id;
        // Code type 2 requests a code, which findPwd uses to set the password abc123.
        await(HttpRequest.getInstance().verifyCode(MOBILE, 2));
        await(HttpRequest.getInstance().findPwd(MOBILE, "abc123", server.loans.lastSms(MOBILE)));
        LoginActivity login = open();
        // Switches the screen to password login.
        click(login, R.id.tv_logintype);
        type(login, R.id.et_username, MOBILE);
        // The button stays disabled until a password is typed. abc124 is wrong and brings the
        // error toast.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_pwd, "abc124");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(id, CommonDataManager.getUser().id);
    }

    @Test
    public void onlyAWellFormedMobileGetsACodeAndTheCountdown() {
        LoginActivity login = open();
        click(login, R.id.tv_send);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits are one short, so the number is refused.
        type(login, R.id.et_username, "1390013900");
        click(login, R.id.tv_send);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A refused number starts no countdown, so the label is unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送验证码", text(login, R.id.tv_send));

        sendCode(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.findViewById(R.id.tv_send).isEnabled());
        // The countdown disables the button and ends within 61 seconds, restoring the label.
        assertTrue(text(login, R.id.tv_send).endsWith("s后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", text(login, R.id.tv_send));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() {
        LoginActivity login = open();
        click(login, R.id.tv_right);
        sendCode(login);
        // A three-digit code keeps login disabled; four digits enable it.
        type(login, R.id.et_code, "123");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        submit(login, "1234");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open and no user stored.
        assertFalse(login.isFinishing());
        assertNull(CommonDataManager.getUser());
    }
}
