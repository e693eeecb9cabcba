/*
 * Robolectric tests of the bank card list, driven through the test server. Cards are bound over
 * HTTP for a newly registered user, and then the list is opened the way a caller opens it, in
 * select mode or plain mode. The card rows are followed by a row that either offers to add a card
 * or, once the limit of three is reached, only shows the limit tip. The row helpers scroll a
 * position into view and idle the main looper before fetching its view holder, because
 * RecyclerView binds only the rows it has laid out.
 */
package com.sollalia.wxb.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.bankcard.addcard.AddBankCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest extends ServerTest {

    /**
     * Mobile used for registration and binding. Each bind's confirm code is the last SMS the
     * server logged for it.
     */
    private static final String MOBILE = "13700137001";
    /**
     * Set by open and read by row, so it is valid only after open.
     */
    private RecyclerView list;

    private void bind(String cardNo) {
        HttpRequest http = HttpRequest.getInstance();
        // bindCard returns the bank order number that the confirm step needs. Each bind is awaited
        // before the next one, so lastSms belongs to this bind.
        await(http.bindCardConfirmCode(await(http.bindCard(cardNo)).bank_order_no, server.loans.lastSms(MOBILE)));
    }

    /**
     * A user with these cards opens the list as the app does; waits for the rows (and footer).
     */
    private BankCardActivity open(boolean select, int rows, String... cardNos) {
        register(MOBILE);
        for (String cardNo : cardNos) {
            bind(cardNo);
        }
        // Fetched after the binds, so the cached user reflects them.
        CommonDataManager.setUser(await(HttpRequest.getInstance().getUserInfo()));
        // With a limit of three, binding three cards turns the add row into the limit-only row of
        // the first test.
        CommonDataManager.setMaxBankCount(3);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (select) {
            // In select mode a tapped card is returned to the caller as the result, as the first
            // test checks.
            BankCardActivity.goSelect(caller, 1001);
        } else {
            BankCardActivity.go(caller);
        }
        BankCardActivity screen = open(BankCardActivity.class, shadowOf(caller).getNextStartedActivity());
        list = screen.findViewById(R.id.rv_bankcard);
        // rows counts the card rows plus the add or limit row, and the adapter reports one item
        // more. For example, three cards give rows 4 and an item count of 5.
        waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        return screen;
    }

    private View row(int position) {
        // Scrolling and then idling lets the holder be bound; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int shown(int position, int id) {
        return row(position).findViewById(id).getVisibility();
    }

    @Test
    public void aCardTappedInSelectModeGoesBackToTheCaller() {
        BankCardActivity screen = open(true, 4, "6222021234567890", "6217001234561234", "6216611234565678");
        // Position 1 holds the second card bound, so the list keeps the bind order here.
        assertEquals("建设银行", text(1, R.id.tv_bankname));
        // Only the last four digits are shown.
        assertEquals("**** **** **** 1234", text(1, R.id.tv_num));
        // All three cards bound: the last row only tells the limit.
        assertEquals(View.GONE, shown(3, R.id.ll_add_card));
        assertEquals(View.GONE, shown(3, R.id.ll_top));
        assertEquals("*最多可添加三张银行卡", text(3, R.id.tv_tips));

        // Tapping the top part of a card in select mode sets RESULT_OK with the card as the
        // serializable info extra.
        row(1).findViewById(R.id.ll_top).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BankCardInfo chosen = (BankCardInfo) shadowOf(screen).getResultIntent().getSerializableExtra("info");
        assertEquals("6217001234561234", chosen.bankCardNo);
    }

    @Test
    public void outsideSelectModeACardTapStaysAndTheAddRowOpensTheForm() {
        // With no cards, position 0 is the add row. It offers adding and hides the limit tip.
        BankCardActivity screen = open(false, 1);
        assertEquals(View.VISIBLE, shown(0, R.id.ll_add_card));
        assertEquals(View.GONE, shown(0, R.id.tv_tips));
        tap(row(0).findViewById(R.id.ll_add_card));
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A card bound meanwhile shows once the bind broadcast arrives, the add row after it.
        bind("6228481234564321");
        // The list reloads only when the action_bindcard_success broadcast arrives. One card then
        // gives rows 2 and an item count of 3.
        BroadCastReceiverUtil.sendBroadcast(screen, "action_bindcard_success");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new card takes position 0, and the add row moves to 1, where it now also shows the
        // tip.
        assertEquals("农业银行", text(0, R.id.tv_bankname));
        assertEquals(View.VISIBLE, shown(1, R.id.ll_add_card));
        assertEquals(View.VISIBLE, shown(1, R.id.tv_tips));
        row(0).findViewById(R.id.ll_top).performClick();
        // Outside select mode a card tap does not finish the screen.
        assertFalse(screen.isFinishing());
    }
}
