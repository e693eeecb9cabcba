/*
 * Each test makes real calls through the HttpRequest singleton to the stub server that ServerTest
 * starts. It checks what reaches the caller: the unwrapped result, a server refusal as an error
 * message, a session that survives a new client, and a refused review routed to its own callback.
 * Tests that need a user register one first, because each test starts with a fresh server.
 */
package com.sollalia.wxb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The wire format between HttpRequest and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest extends ServerTest {

    /**
     * The singleton is looked up on every call instead of kept in a field, so calls made after
     * release() still go through getInstance.
     */
    private HttpRequest http() {
        return HttpRequest.getInstance();
    }

    /**
     * The card JSON is built by concatenation without escaping, so name and idNumber must not
     * contain quotes or backslashes.
     */
    private void saveIdCard(String name, String idNumber) {
        String card = "{\"idCardName\":\"" + name + "\",\"idCardId\":\"" + idNumber + "\"}";
        await(http().saveIdCard("front".getBytes(StandardCharsets.UTF_8), null, card));
    }

    @Test
    public void answersAreUnwrapped() {
        // verifyCode yields the server's message string itself, not a wrapper object.
        assertEquals("验证码已发送", await(http().verifyCode("13800138000", 1)));
        // The login code is read back from the stub server's SMS record for this mobile.
        User user = await(http().login("13800138000", server.loans.lastSms("13800138000"), 120.1, 30.2));
        assertEquals("13800138000", user.mobile);
        assertTrue(user.id > 0);
    }

    @Test
    public void aCallThatNeedsAUserIsRefusedWithoutASession() {
        // No user was registered in this test, so there is no session, and the refusal's message
        // becomes the Throwable's message.
        Throwable refused = awaitError(http().getUserInfo());
        assertEquals("请先登录", refused.getMessage());
    }

    @Test
    public void theSessionOutlastsTheClient() {
        User user = register("13900139000");
        // Dropping the client does not drop the session; the user from the new instance must still
        // match.
        http().release();

        assertEquals(user.id, await(HttpRequest.getInstance().getUserInfo()).id);
    }

    @Test
    public void aRefusedReviewReachesOnOtherErrorAndNotOnError() {
        register("13700137000");
        saveIdCard("小明", "110101201503070018");
        int[] otherError = {0};
        boolean[] failed = {false};
        // bindCard is called only after an ID card has been saved for the session.
        http().bindCard("小明", "110101201503070018", "6222021234567890", "北京").subscribe(new MyObserver<BindCardInfo>() {
            @Override
            public void onError(Throwable e) {
                failed[0] = true;
            }

            @Override
            public void onOtherError(int errorCode) {
                otherError[0] = errorCode;
            }
        });
        // The test stops waiting on either callback, so a call routed to onError fails the
        // assertions below instead of timing out.
        waitFor(() -> otherError[0] != 0 || failed[0]);

        assertEquals(ApiException.CODE_REJECTED, otherError[0]);
        assertFalse(failed[0]);
        // The refusal also shows up on the user record the server returns.
        assertEquals(1, await(http().getUserInfo()).grayandblack);
    }
}
