package com.sollalia.wxb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.CreditApplyInfo;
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

    private static final String ADULT_ID = "110101199003070011";

    private HttpRequest http() {
        return HttpRequest.getInstance();
    }

    private void saveIdCard(String name, String idNumber) {
        String card = "{\"idCardName\":\"" + name + "\",\"idCardId\":\"" + idNumber + "\"}";
        await(http().saveIdCard("front".getBytes(StandardCharsets.UTF_8), null, card));
    }

    @Test
    public void answersAreUnwrappedAndRefusalsCarryTheServersMessage() {
        assertEquals("验证码已发送", await(http().verifyCode("13800138000", 1)));

        Throwable wrongCode = awaitError(http().login("13800138000", "000000x", 0, 0));
        assertTrue(wrongCode instanceof ApiException);
        assertEquals("验证码错误", wrongCode.getMessage());

        User user = await(http().login("13800138000", server.loans.lastSms("13800138000"), 120.1, 30.2));
        assertEquals("13800138000", user.mobile);
        assertTrue(user.id > 0);
    }

    @Test
    public void aCallThatNeedsAUserIsRefusedWithoutASession() {
        Throwable refused = awaitError(http().getUserInfo());
        assertEquals("请先登录", refused.getMessage());
    }

    @Test
    public void theSessionOutlastsTheClient() {
        User user = register("13900139000");
        http().release();

        assertEquals(user.id, await(HttpRequest.getInstance().getUserInfo()).id);
    }

    @Test
    public void aRefusedReviewReachesOnOtherErrorAndNotOnError() {
        register("13700137000");
        saveIdCard("小明", "110101201503070018");
        int[] otherError = {0};
        boolean[] failed = {false};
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
        waitFor(() -> otherError[0] != 0 || failed[0]);

        assertEquals(ApiException.CODE_REJECTED, otherError[0]);
        assertFalse(failed[0]);
        assertEquals(1, await(http().getUserInfo()).grayandblack);
    }

    @Test
    public void aLoanThatNeedsTheCarrierCheckFailsWithItsOrderNumber() {
        register("13600136000");
        saveIdCard("张三", ADULT_ID);
        BindCardInfo bind = await(http().bindCard("张三", ADULT_ID, "6222 0212 3456 7890", "北京市"));
        await(http().bindCardConfirmCode(bind.bank_order_no, server.loans.lastSms("13600136000")));
        await(http().saveBaseInfo("公司", "北京市 北京市 东城区", "1号", 1, "张父", "13500135000", "李四", "13400134000"));
        await(http().authStart(0));
        await(http().searchAuthInfo());
        await(http().authStart(2));
        await(http().searchAuthInfo());
        CreditApplyInfo credit = await(http().creditApply("bqs", "td"));
        assertEquals(2, credit.status);
        User user = await(http().getUserInfo());
        int cardId = user.getDefaultBankCard().id;

        String first = await(http().borrow(1000, 14, cardId)).borrow_order_no;
        await(http().getContract(first));
        await(http().faceVerifyBySesentime(new byte[]{1, 2}, "live-1", first));
        await(http().eSign(first, null, null));
        assertEquals(1, await(http().checkBorrowResult(first)).status);
        assertEquals(3, await(http().checkBorrowResult(first)).status);

        Throwable second = awaitError(http().borrow(500, 7, cardId));
        assertTrue(second.getMessage().startsWith("borrow_order_no=L"));
        String orderNo = second.getMessage().substring("borrow_order_no=".length());
        assertEquals("请先完成运营商认证", awaitError(http().reborrow(orderNo)).getMessage());

        await(http().authStart(0));
        await(http().searchAuthInfo());
        assertEquals("已重新提交", await(http().reborrow(orderNo)));
    }
}
