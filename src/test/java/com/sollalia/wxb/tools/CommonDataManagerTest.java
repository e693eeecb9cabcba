/*
 * These tests cover how CommonDataManager keeps data across a process restart. restartProcess
 * nulls four static caches through reflection, so the getters must rebuild them from the stored
 * preferences. setUp runs it before every test, so no test sees objects cached by the one before.
 * The tests check a round trip of the user and the config, that clearing is persisted, that new
 * statistics are copied into the instance already handed out, and that a missing borrow cycle is
 * empty.
 */
package com.sollalia.wxb.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.Statistics;
import com.sollalia.wxb.bean.User;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDataManagerTest {

    /**
     * A new process starts with empty static fields and reads the preferences again.
     */
    private static void restartProcess() throws Exception {
        // These must match CommonDataManager's private static field names exactly. A rename makes
        // getDeclaredField throw, and every test then fails in setUp.
        for (String name : new String[]{"user", "statistics", "version", "supportBanksInfo"}) {
            Field field = CommonDataManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null as the target works only because these are static fields.
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        restartProcess();
    }

    @Test
    public void theUserAndTheConfigOutlastARestart() throws Exception {
        User user = new User();
        user.id = 7;
        user.name = "张三";
        user.creditRemainAmount = 1250.5;
        user.bank_list = new ArrayList<>();
        BankCardInfo card = new BankCardInfo();
        card.bankCardNo = "6222021234567890";
        user.bank_list.add(card);
        CommonDataManager.setUser(user);
        CommonDataManager.setMobile("13800138000");
        CommonDataManager.setMinBorrowAmount(500f);
        // The stray space after the second comma is on purpose; the getter below must still parse
        // it to 21.
        CommonDataManager.setBorrowCycle("7,14, 21");
        CommonDataManager.setDisableYZPay(true);

        restartProcess();

        User restored = CommonDataManager.getUser();
        assertEquals(7, restored.id);
        assertEquals("张三", restored.name);
        assertEquals(1250.5, restored.creditRemainAmount, 0);
        // The card list goes through storage and comes back, and its one card is returned as the
        // default.
        assertEquals("6222021234567890", restored.getDefaultBankCard().bankCardNo);
        // The user is restored once and then cached, so a second call returns the same object.
        assertSame(restored, CommonDataManager.getUser());
        assertEquals("13800138000", CommonDataManager.getMobile());
        assertEquals(500f, CommonDataManager.getMinBorrowAmount(), 0);
        assertArrayEquals(new int[]{7, 14, 21}, CommonDataManager.getBorrowCycle());
        assertTrue(CommonDataManager.isDisableYZPay());
    }

    @Test
    public void loggingOutClearsTheUserAndTheStatisticsForGood() throws Exception {
        User user = new User();
        user.id = 7;
        CommonDataManager.setUser(user);
        Statistics statistics = new Statistics();
        statistics.hasOverdue = true;
        CommonDataManager.setStatistics(statistics);

        // Setting null must also remove the stored copies; otherwise the restart would bring the
        // user back.
        CommonDataManager.setUser(null);
        CommonDataManager.setStatistics(null);
        restartProcess();

        assertNull(CommonDataManager.getUser());
        // After clearing, getStatistics is not null: it returns an object whose hasOverdue is
        // false.
        assertFalse(CommonDataManager.getStatistics().hasOverdue);
    }

    @Test
    public void newStatisticsReachTheInstanceTheScreensHold() {
        // An instance is handed out even before any statistics were set.
        Statistics shown = CommonDataManager.getStatistics();
        Statistics fresh = new Statistics();
        fresh.hasToBeOverdue = true;
        fresh.remainRepayAmount = 107;

        CommonDataManager.setStatistics(fresh);

        // setStatistics copies the new values into the instance already held instead of replacing
        // it, so screens that kept a reference see 107 and the overdue flag.
        assertSame(shown, CommonDataManager.getStatistics());
        assertTrue(shown.hasToBeOverdue);
        assertEquals(107, shown.remainRepayAmount, 0);
    }

    @Test
    public void withoutABorrowCycleThereAreNoPeriods() {
        // A null cycle gives an empty array rather than null, so callers can iterate without a
        // check.
        CommonDataManager.setBorrowCycle(null);
        assertEquals(0, CommonDataManager.getBorrowCycle().length);
    }
}
