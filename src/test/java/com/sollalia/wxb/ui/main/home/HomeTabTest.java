/*
 * Tests what the home tab loads and does under Robolectric: service config, the banner and its
 * indicator dots, the message ticker, the new-announcement popup, banner taps for a guest,
 * pull-to-refresh, and the timer that rotates the ticker. Posted delays are covered by running the
 * main looper ahead with idleFor. Thread.sleep(1000) comes before taps, because the tab drops a
 * tap made within a second of the previous one. The ticker's timers are checked by looking at live
 * threads named the way java.util.Timer names its threads.
 */
package com.sollalia.wxb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.databinding.FragmentHomeBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.main.MainScreenTest;
import com.sollalia.wxb.ui.more.message.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainScreenTest {

    /**
     * Returns the drawable resource the dot was created from, which tells a selected dot from an
     * unselected one.
     */
    private static int dot(FragmentHomeBinding home, int i) {
        ImageView dot = home.layoutIndicator.getChildAt(i).findViewById(R.id.iv_indicator);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFirstShowLoadsConfigBannersTickerAndTheNewAnnouncementOnce() throws Exception {
        launch(null, 0);
        FragmentHomeBinding home = home();

        // These values come from the test server's config and are shown after the first launch of
        // the home tab.
        assertEquals("400-000-0001", CommonDataManager.getServicePhone());
        assertEquals(500f, CommonDataManager.getMinBorrowAmount(), 0);
        assertEquals("5000.00", home.tvRepayMoney.getText().toString());
        assertEquals(R.drawable.indicator_selected, dot(home, 0));
        assertTrue(home.sliderBanner.isTurning());
        // Three seconds on the main looper turn the banner to its second page, so the selection
        // moves from dot 0 to dot 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.indicator_unselected, dot(home, 0));
        assertEquals(R.drawable.indicator_selected, dot(home, 1));

        assertEquals("新功能上线", ((TextView) home.tsMessage.getCurrentView()).getText().toString());
        assertNotNull(dialogWith("支持支付宝还款。"));
        Thread.sleep(1000); // a tap within a second of the last one is dropped
        home.tsMessage.performClick();
        Intent detail = next();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The ticker passes its current message to the detail screen as the serializable extra
        // "Message".
        assertEquals("新功能上线", ((MessageList.Message) detail.getSerializableExtra("Message")).title);

        // After the announcement is dismissed, a second launch must not show it again.
        dialogWith("支持支付宝还款。").dismiss();
        launch(null, 0);
        assertNull(dialogWith("支持支付宝还款。"));
    }

    /**
     * Taps the banner page that is showing.
     */
    private String tapBanner() throws InterruptedException {
        Thread.sleep(1000); // a tap within a second of the last one is dropped
        ViewPager pager = (ViewPager) home().sliderBanner.getChildAt(0);
        pager.computeScroll(); // the frame that ends the slide to the page
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen, and
            // only that page is tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent next = next();
        // An intent opening a URL has data and no component, so its data string is returned;
        // otherwise the class name is.
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    @Test
    public void aBannerOpensItsPageOrAsksAGuestToLogIn() throws Exception {
        launch(null, 0);
        // The first banner opens its page under the server's base URL. After three more seconds
        // the second banner sends the guest to login.
        assertEquals(server.baseUrl() + "/pages/recommend?banner=1", tapBanner());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), tapBanner());
    }

    @Test
    public void pullingAsksTheServerAgainAndStopsTheSpinner() throws Exception {
        launch(null, 0);
        // The version is raised after launch, so only the pull's request can bring the offer.
        server.loans.versionCode = 2;

        pull(home().swipeContainer);
        // The spinner is already off when pull returns, before the new offer shows.
        assertFalse(home().swipeContainer.isRefreshing());
        waitFor(() -> dialogWith("发现新版本 V1.2.0") != null);
    }

    /**
     * The live threads of java.util.Timer, which the ticker rotates messages on.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.isAlive() && thread.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void pullingRestartsTheTickerOnOneTimer() throws Exception {
        // Timer threads that exist before launch are recorded so they can be removed later,
        // leaving only the timers this launch started.
        Set<Thread> others = timerThreads();
        launch(null, 0);
        Set<Thread> ticking = timerThreads();
        server.loans.addMessage("额度提升", "老用户额度提升。", System.currentTimeMillis());

        pull(home().swipeContainer);
        // The wait ends once a timer thread outside the recorded set is alive. Exactly one of the
        // launch's timers must remain, and it must end within a second now that the pull has
        // replaced it.
        waitFor(() -> !ticking.containsAll(timerThreads())); // the new list's timer
        ticking.removeAll(others);
        assertEquals(1, ticking.size());
        for (Thread thread : ticking) {
            thread.join(1000);
            assertFalse(thread.isAlive());
        }
        waitFor(() -> "额度提升".equals(((TextView) home().tsMessage.getCurrentView()).getText().toString()));
    }

    @Test
    public void leavingRightAfterANewAnnouncementArrivesIsNoCrash() throws Exception {
        // The screen is built here instead of through launch, so it is not in the list
        // closeScreens tears down; this test destroys it itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", 0)).setup();
        main = screen.get();
        waitFor(() -> home().tsMessage.getTag() != null);
        // This mirrors launch: wait for the ticker's tag, then let the first announcement's 300 ms
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        server.loans.addMessage("额度提升", "老用户额度提升。", System.currentTimeMillis());

        pull(home().swipeContainer);
        // The ticker's tag holding the new message marks the point from which the new announcement
        // is due 300 ms later.
        waitFor(() -> "额度提升".equals(((MessageList.Message) home().tsMessage.getTag()).title));
        screen.pause().stop().destroy(); // within the 300 ms before the announcement pops up
        // Running the looper past the delay after destruction must throw nothing and show no
        // dialog with the new announcement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(dialogWith("老用户额度提升。"));
    }
}
