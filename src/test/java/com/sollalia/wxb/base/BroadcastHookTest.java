package com.sollalia.wxb.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.borrow.BorrowEnsureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHookTest extends ServerTest {

    @Test
    public void aScreenHearsOnlyTheActionsItListensTo() {
        User user = new User();
        user.id = 1;
        user.bank_list = new ArrayList<>();
        CommonDataManager.setUser(user);
        BorrowEnsureActivity screen = Robolectric.buildActivity(BorrowEnsureActivity.class).setup().get();

        BroadCastReceiverUtil.sendBroadcast(screen, "action_esign_success");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        BroadCastReceiverUtil.sendBroadcast(screen, "action_borrow_money_finish");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
