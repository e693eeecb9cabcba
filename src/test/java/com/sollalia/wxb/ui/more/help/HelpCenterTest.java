/*
 * Robolectric test of the help centre, reached from the about-us screen and filled from the stub
 * server. row() idles the main looper before each lookup so the view holders are bound.
 * answersShown reports the first four rows as a digit when a row's answer is visible and a dash
 * when it is hidden; for example "-1--" means only row 1 is open. The test checks that one answer
 * opens at a time and that tapping the open one closes it.
 */
package com.sollalia.wxb.ui.more.help;

import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.ui.aboutus.AboutUsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest extends ServerTest {

    private static TextView row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String answersShown(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        // Only the first four of the five rows are checked.
        for (int i = 0; i < 4; i++) {
            shown.append(row(list, i, R.id.tv_content).getVisibility() == View.VISIBLE ? i : "-");
        }
        return shown.toString();
    }

    @Test
    public void theServersQuestionsOpenOneAnswerAtATime() {
        HelpCenterActivity help = AboutUsActivityTest.tap(AboutUsActivityTest.open(), R.id.tv_help, HelpCenterActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_title));
        RecyclerView list = help.findViewById(R.id.rv_help_list);
        // The server supplies five questions.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("如何借款？", row(list, 0, R.id.tv_title).getText().toString());
        assertEquals("----", answersShown(list));

        row(list, 1, R.id.tv_title).performClick();
        assertEquals("-1--", answersShown(list));
        assertEquals("在还款页选择银行卡或支付宝，输入短信验证码即可。", row(list, 1, R.id.tv_content).getText().toString());
        // Opening row 3 closes row 1.
        row(list, 3, R.id.tv_title).performClick();
        assertEquals("---3", answersShown(list));
        // Tapping the open row again closes it, leaving all answers hidden.
        row(list, 3, R.id.tv_title).performClick();
        assertEquals("----", answersShown(list));
    }
}
