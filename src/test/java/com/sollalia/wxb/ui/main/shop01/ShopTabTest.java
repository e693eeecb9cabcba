/*
 * Robolectric tests of the shop tab on the main screen, run against the stub server that
 * MainScreenTest provides. openTab launches the main screen, switches to the shop tab, keeps the
 * tab's binding and its SectionAdapter, and waits for the first page. rows() flattens the
 * adapter's data into one string, so a whole sectioned list can be compared with FIRST_PAGE or
 * BOTH_PAGES in a single assertion. The tests cover paging to the end, pull-to-refresh, a failed
 * page retried from the footer, a failed refresh, the filter dialog with its saved preferences,
 * and taps on rows. Only openTab sets shop and adapter, and every test calls it first.
 */
package com.sollalia.wxb.ui.main.shop01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.BorrowShop;
import com.sollalia.wxb.databinding.FragmentShopBinding;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.ui.main.MainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTabTest extends MainScreenTest {

    /**
     * There are twelve rows: two section headers and ten shops. The second page adds two shops, so
     * the size waits later look for 14.
     */
    private static final String FIRST_PAGE = "[好评推荐] 速贷宝 周转金 月月还 快易贷 [极速放款] 闪电借 小额通 信用花 应急钱包 安心借 好借";
    /**
     * Both pages, each shop in the section of its type: page 1 brings 贷款王 (type 2) and 借点钱 (type 1).
     */
    private static final String BOTH_PAGES = "[好评推荐] 速贷宝 周转金 月月还 快易贷 借点钱 [极速放款] 闪电借 小额通 信用花 应急钱包 安心借 好借 贷款王";
    /**
     * Set by openTab through the inherited tab(ShopFragment.TAG). It gives the tests the list, the
     * swipe container and the filter labels.
     */
    private FragmentShopBinding shop;
    /**
     * Read straight from the fragment's mAdapter field. Its getData() list is what rows() walks,
     * and what the size and identity waits poll.
     */
    private SectionAdapter adapter;

    /**
     * Taps the shop radio button before looking up ShopFragment by its TAG, then polls until the
     * adapter holds at least one row, so callers start with the first page loaded.
     */
    private void openTab() {
        launch(null, 0);
        main.findViewById(R.id.rb_shop).performClick();
        shop = tab(ShopFragment.TAG);
        adapter = ((ShopFragment) main.getSupportFragmentManager().findFragmentByTag(ShopFragment.TAG)).mAdapter;
        waitFor(() -> adapter.getData().size() > 0);
    }

    /**
     * The rows as shown: a header's text, a shop's title.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (BorrowShop row : adapter.getData()) {
            // isHeader picks the branch: a header prints as its text in brackets, a shop as the
            // title of its t. Each entry is followed by one space, and trim removes the last one,
            // so an empty list gives "".
            rows.append(row.isHeader ? "[" + row.header + "]" : row.t.title).append(' ');
        }
        return rows.toString().trim();
    }

    private void scrollToEnd() {
        // The last adapter position is the load-more footer, not the last shop, because the footer
        // sits at position getData().size(). Idling the looper for 100 ms lets the list lay out
        // and fire its end-of-list load.
        shop.rvShop.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theListComesInSectionsAndLoadsMoreToTheEnd() throws Exception {
        openTab();
        assertEquals(FIRST_PAGE, rows());
        // With no age filter saved, the age label shows a question mark.
        assertEquals("?", shop.tvAge.getText().toString());

        scrollToEnd();
        // Reaching the footer requests page 1, which adds one shop to each section and takes the
        // list from 12 to 14 rows.
        waitFor(() -> adapter.getData().size() == 14);
        assertEquals(BOTH_PAGES, rows());
        scrollToEnd();
        // Position 14 is the footer just past the 14 data rows. Once no page is left, it shows the
        // no-more text.
        assertEquals("没有更多了", ((android.widget.TextView) shop.rvShop.findViewHolderForAdapterPosition(14).itemView).getText());

        // The refreshed first page is the same size as before, so the wait below watches for a new
        // list object rather than a new size.
        java.util.List<BorrowShop> loaded = adapter.getData();
        pull(shop.swipeContainer);
        waitFor(() -> adapter.getData() != loaded);
        assertFalse(shop.swipeContainer.isRefreshing());
        // the list starts again at page 0, and its end asks for page 1 once more
        scrollToEnd();
        waitFor(() -> adapter.getData().size() == 14);
        assertEquals(BOTH_PAGES, rows());
    }

    /**
     * The load-more footer's text once the list has laid it out.
     */
    private String footer() {
        // Idles for 20 ms so the footer can be laid out. The view holder is null while the footer
        // has none, and that lets waitFor keep polling instead of throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder footer = shop.rvShop.findViewHolderForAdapterPosition(adapter.getData().size());
        return footer == null ? null : ((TextView) footer.itemView).getText().toString();
    }

    @Test
    public void aPageThatFailsIsLoadedAgainOnATapOnTheFooter() throws Exception {
        openTab();
        String address = server.baseUrl();
        // Stopping the server makes the request for page 1 fail, and the footer switches to its
        // tap-to-retry text.
        server.stop();
        scrollToEnd();
        waitFor(() -> "加载失败，请点我重试".equals(footer()));

        // Restarts the stub server on the port read from the digits after the last colon of the
        // old base URL, so the address the app already uses reaches it again.
        server = StubServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        // A tap on the footer at position getData().size() asks for the failed page again.
        shop.rvShop.findViewHolderForAdapterPosition(adapter.getData().size()).itemView.performClick();
        waitFor(() -> adapter.getData().size() == 14);
        assertEquals(BOTH_PAGES, rows());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndKeepsTheList() throws Exception {
        openTab();
        // With the server down, the refresh fails. The spinner still has to stop, and the first
        // page's twelve rows stay as they were.
        server.stop();
        pull(shop.swipeContainer);
        waitFor(() -> !shop.swipeContainer.isRefreshing());
        assertEquals(FIRST_PAGE, rows());
    }

    @Test
    public void theFiltersChangeTheRequestAndAreKept() {
        openTab();
        main.findViewById(R.id.ll_options).performClick();
        // The filter dialog is found by its title. A score of 600 and an age of 20 are entered
        // before confirming.
        Dialog filters = dialogWith("筛选条件");
        ((EditText) filters.findViewById(R.id.et_score)).setText("600");
        ((EditText) filters.findViewById(R.id.et_age)).setText("20");
        tap(filters, "确定");

        assertEquals("20", shop.tvAge.getText().toString());
        // Mobile-online time was never set, so its label keeps the question mark.
        assertEquals("?", shop.tvMobileonline.getText().toString());
        waitFor(() -> adapter.getData().size() == 8);
        // The filtered request returns eight rows: both headers and six shops.
        assertEquals("[好评推荐] 速贷宝 月月还 快易贷 [极速放款] 小额通 应急钱包 贷款王", rows());
        main.findViewById(R.id.ll_options).performClick();
        filters = dialogWith("筛选条件");
        ((EditText) filters.findViewById(R.id.et_age)).setText("17");
        tap(filters, "确定");
        // The second dialog changes only the age. At 17, just the second section's header is left,
        // with no shops under it.
        waitFor(() -> "[极速放款]".equals(rows()));
        // The score typed in the first dialog is still saved after the second confirm.
        assertEquals(600, PrefsUtils.getInstance().getIntByKeyOrDefault("wxb_key_zmscore", -1));
        // A default of 0 comes back as -1, so confirming stored -1 under this key for the field
        // that was never filled in.
        assertEquals(-1, PrefsUtils.getInstance().getIntByKeyOrDefault("wxb_key_mobileonline", 0));
    }

    @Test
    public void tappingAShopOpensItsLinkAndAHeaderNothing() {
        openTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = shop.rvShop;
        // Position 0 is the first section header, and tapping it starts nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(next());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the first shop. Its tap starts an intent whose data is the stub server's
        // recommend page for that shop.
        assertEquals(server.baseUrl() + "/pages/recommend?shop=1", next().getDataString());
    }
}
