/*
 * The tests drive the push handling without the push service. They send the broadcasts the push
 * client would send, with its actions and its extra key, and they read the alias from the client's
 * own preferences file. Started screens are only recorded, so each test follows the chain by hand:
 * it takes a recorded intent with next() and builds that screen itself, which may start the next
 * one. The static flags in Constants change what a push opens, so every test resets them first.
 */
package com.sollalia.wxb.tools.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.push.PushAgentActivity;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.more.MoreActivity;
import com.sollalia.wxb.ui.more.message.MessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * Push: the registration id and alias the app gives the push client, and the notifications the
 * push client hands MyReceiver (the test sends them, as the push client would).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {

    /**
     * msgType 2 is the message that goes to the credit centre or to login. msgType 1 carries a
     * title, content and time that the detail screen shows.
     */
    private static final String AGENT = "{\"msgType\":2}";
    private static final String NOTICE = "{\"msgType\":1,\"title\":\"还款提醒\",\"content\":\"明天到期\",\"time\":\"2024-05-01\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Constants and CommonDataManager are static and outlive a test, so a guest without credit is
     * restored before each one.
     */
    @Before
    public void guest() {
        CommonDataManager.setUser(null);
        Constants.HAS_CREDIT_AMOUNT = false;
        Constants.IS_PUSH_AGENT = false;
    }

    /**
     * Registers the mobile on the login screen, with the code its SMS brings, as a new user does.
     */
    public static void logIn(StubServer server, String mobile) {
        // The screen is built directly, so the waits below pump the looper for the SMS request and
        // the login request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_right).performClick();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        login.findViewById(R.id.tv_send).performClick();
        // The code is typed only once the stub server has recorded an SMS for this mobile.
        waitFor(() -> server.loans.lastSms(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.loans.lastSms(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes once the login has succeeded.
        waitFor(login::isFinishing);
    }

    /**
     * Null means no alias was ever set; logout leaves an empty string instead.
     */
    private String alias() {
        return app.getSharedPreferences("cn.jpush.android.prefs", Context.MODE_PRIVATE).getString("alias", null);
    }

    /**
     * The category and package limit the broadcast to this app's receiver, and idling the looper
     * delivers it before push returns.
     */
    private void push(String action, String extra) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The last screen the app started and the test has not yet taken; null when none.
     */
    private Intent next() {
        // Robolectric hands the recorded intents back newest first, and each call removes the one
        // it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAliasFollowsTheUserOnLoadAndGoesAtLogout() {
        User user = register("13700137001");
        CommonDataManager.setUser(user);
        // Loading the main screen with a stored user gives the push client that user's id as the
        // alias.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> String.valueOf(user.id).equals(alias()));

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Logout goes through a confirmation dialog, so its right button is tapped as well.
        more.findViewById(R.id.tv_go).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The alias is reset to an empty string asynchronously, and the stored user is cleared
        // too.
        waitFor(() -> "".equals(alias()));
        assertNull(CommonDataManager.getUser());
    }

    @Test
    public void anAgentPushForAUserWithoutCreditOpensTheCreditCentre() {
        // A registered user without credit, since HAS_CREDIT_AMOUNT was reset to false.
        CommonDataManager.setUser(register("13700137002"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, AGENT);

        Intent agent = next();
        assertEquals(PushAgentActivity.class.getName(), agent.getComponent().getClassName());
        // The app was not on screen, so the main screen opens under the credit centre.
        Robolectric.buildActivity(PushAgentActivity.class, agent).create();
        // Taken newest first, so the credit centre comes before the main screen that was started
        // ahead of it.
        assertEquals(CreditActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void receivedPushesThatOpenNothing() {
        // A user with credit is not invited, and a plain notice waits for its tap.
        Constants.HAS_CREDIT_AMOUNT = true;
        // Both pushes must start nothing. The flag goes back to false so that only the notice type
        // keeps the second push from opening a screen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, AGENT);
        Constants.HAS_CREDIT_AMOUNT = false;
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, NOTICE);
        // One null here covers both pushes, since nothing was taken in between.
        assertNull(next());
    }

    @Test
    public void aGuestInvitedByPushIsAskedToLogIn() {
        // The app is running but nobody is logged in.
        Robolectric.buildActivity(MainActivity.class).setup();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, AGENT);

        Robolectric.buildActivity(PushAgentActivity.class, next()).create();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aTappedNoticeShowsItsMessageWhileTheAppRuns() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops what the main screen started by itself, so next() returns only what the push
        // started.
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, NOTICE);

        Robolectric.buildActivity(PushAgentActivity.class, next()).create();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup().get();
        // The detail screen shows the title and time taken from the push's JSON extra.
        assertEquals("还款提醒", ((TextView) detail.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("2024-05-01", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());

        // A tapped invitation was already handled when it came.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, AGENT);
        assertNull(next());
    }

    @Test
    public void aTapWhileTheAppIsClosedStartsTheMainScreenWhichHandsThePushOn() {
        // Nothing is open, so the tap has to start the main screen first.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, NOTICE);

        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen passes the push on to the agent screen, which then opens the message
        // detail.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent agent = next();
        assertEquals(PushAgentActivity.class.getName(), agent.getComponent().getClassName());
        Robolectric.buildActivity(PushAgentActivity.class, agent).create();
        assertEquals(MessageDetailActivity.class.getName(), next().getComponent().getClassName());
    }
}
