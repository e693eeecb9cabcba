/*
 * Robolectric tests of the message list and message detail screens, run against the stub server.
 * list() waits until the adapter counts the wanted rows plus one footer, then idles so the view
 * holders exist. footer() scrolls to the last position and reads it. The tests check ten-row
 * pages, newest first, opening a detail, the end and empty footer texts, and a tapped push
 * notification passing through PushAgentActivity to the detail screen.
 */
package com.sollalia.wxb.ui.more.message;

import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.push.PushAgentActivity;
import com.sollalia.wxb.tools.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTest {

    /**
     * The base time in epoch milliseconds. Message i is stamped TIME + i, so a higher number is
     * newer.
     */
    private static final long TIME = 1700000000000L;

    private static RecyclerView list(MessageListActivity screen, int items) {
        RecyclerView list = screen.findViewById(R.id.rv_message_list);
        // The adapter counts one footer after the rows, so ten rows show as eleven items.
        waitFor(() -> list.getAdapter().getItemCount() == items + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String footer(RecyclerView list) {
        // The footer is always the last position. With no rows at all it is position 0.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(last).itemView).getText().toString();
    }

    private static MessageListActivity open() {
        return Robolectric.buildActivity(MessageListActivity.class).setup().get();
    }

    @Test
    public void theServersMessagesComeInPagesOfTenAndOpen() {
        for (int i = 1; i <= 12; i++) {
            server.loans.addMessage("公告" + i, "<b>内容</b>" + i, TIME + i);
        }
        MessageListActivity messages = open();
        // The first page holds ten of the twelve, newest first, so message 12 leads.
        RecyclerView list = list(messages, 10);
        assertEquals("公告12", row(list, 0, R.id.tv_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals("公告12", text(detail, R.id.tv_title1));
        // The HTML body "<b>内容</b>12" shows as plain "内容12", with the tags stripped.
        assertEquals("内容12", text(detail, R.id.tv_content));
        assertEquals(DateFormatUtils.getYYMMDDHHmm(TIME + 12), text(detail, R.id.tv_time));

        // Scrolling to position 10, the footer, loads the next page. The server holds three
        // messages besides the twelve added, so the list ends at 15 rows with one of those at
        // position 14.
        list.scrollToPosition(10);
        list(messages, 15);
        // The last page shows the end-of-list footer.
        assertEquals("到底啦！", footer(list));
        assertEquals("平台公告", row(list, 14, R.id.tv_title));
    }

    @Test
    public void anUnreachableServerLeavesTheEmptyText() {
        // With the server down before the screen opens, no rows load and the footer shows the
        // empty text.
        server.stop();
        RecyclerView list = open().findViewById(R.id.rv_message_list);
        waitFor(() -> "还没有消息!".equals(footer(list)));
    }

    @Test
    public void aTappedPushOpensTheMessageItCarries() {
        open();
        Application app = RuntimeEnvironment.getApplication();
        // The intent is addressed to the app's own package so its push receiver gets the
        // opened-notification broadcast. The extras carry only the message type, title and time.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":1,\"title\":\"还款成功\",\"time\":\"2024-05-01 10:00\"}"));
        // Idling delivers the broadcast. The receiver then starts PushAgentActivity from the
        // application, which in turn starts the detail screen.
        shadowOf(Looper.getMainLooper()).idle();
        PushAgentActivity agent = Robolectric.buildActivity(PushAgentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(agent).getNextStartedActivity()).setup().get();

        assertEquals("还款成功", text(detail, R.id.tv_title1));
        assertEquals("2024-05-01 10:00", text(detail, R.id.tv_time));
        // The content is not in the push payload; the detail screen shows it anyway.
        assertEquals("公告内容", text(detail, R.id.tv_content));
    }
}
