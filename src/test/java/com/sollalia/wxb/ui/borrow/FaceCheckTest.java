package com.sollalia.wxb.ui.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.LivenessActivity;
import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The face check before signing a loan's contract: the liveness engine's licence check stays in
 * force, and behind it the test hands back the result intent the engine returns.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest extends ServerTest {

    @Test
    public void theLivenessResultIsVerifiedAndTheContractSigned() {
        HttpRequest http = HttpRequest.getInstance();
        register("13300133000");
        await(http.saveIdCard(new byte[]{1}, new byte[]{2}, "{\"idCardName\":\"张三\",\"idCardId\":\"110101199003070011\"}"));
        await(http.bindCardConfirmCode(await(http.bindCard("张三", "110101199003070011", "6222021234567890", "")).bank_order_no,
                server.loans.lastSms("13300133000")));
        await(http.saveBaseInfo("公司", "北京市 北京市 东城区", "1号", 1, "张父", "13500135000", "李四", "13400134000"));
        await(http.authStart(2));
        await(http.authStart(0));
        await(http.searchAuthInfo());
        await(http.creditApply("bqs", "td"));
        CommonDataManager.setUser(await(http.getUserInfo()));
        String order = await(http.borrow(1000, 14, CommonDataManager.getUser().getDefaultBankCard().id)).borrow_order_no;
        Contract contract = await(http.getContract(order));
        DialogUtils.dismiss();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BorrowContractActivity.class).putExtra("borrowPath", contract.borrowPath)
                .putExtra("servicePath", contract.servicePath).putExtra("borrow_order_no", order);
        BorrowContractActivity screen = Robolectric.buildActivity(BorrowContractActivity.class, open).setup().get();

        screen.findViewById(R.id.btn_go).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        shadowOf(screen).receiveResult(started.intent, shadowOf(liveness).getResultCode(), null);
        assertEquals(screen.getString(R.string.txt_error_license_not_found), ShadowToast.getTextOfLatestToast());

        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("protobufId", "live-7").putExtra("image", new byte[]{9, 9}));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return screen.isFinishing();
        });
        assertEquals(1, await(http.getBorrowOrder(order)).isFaceCheck);
        assertEquals(1, await(http.getBorrowOrder(order)).isContractSign);
        assertEquals("恭喜您，借款成功请注意查收", shadowOf(screen).getNextStartedActivity().getStringExtra("content"));
    }
}
