package com.sollalia.wxb.ui.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/**
 * What the borrow, repay and extension tests share: a borrower on the stub server, and a user's
 * taps on dialogs, lists and code boxes.
 */
public abstract class LoanScreens extends ServerTest {

    /**
     * Forgets the dialog, the statistics and whether the user was new, which an earlier test left
     * in the statics.
     */
    @Before
    public void forget() throws Exception {
        java.lang.reflect.Field dialog = DialogUtils.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        CommonDataManager.setStatistics(null);
        com.sollalia.wxb.event.Constants.IS_NEW_USER = false;
    }

    protected static HttpRequest http() {
        return HttpRequest.getInstance();
    }

    /**
     * A borrower whose loan of 1000 for 14 days was paid out daysAgo days ago by the server's clock,
     * with the ID back photo, Zhima consent and storage granted. Its carrier check predates the payout.
     */
    protected User ready(String mobile, int daysAgo) throws Exception {
        server.loans.clockOffset = -daysAgo * 24L * 3600 * 1000;
        borrower(mobile, 1000);
        server.loans.clockOffset = 0;
        await(http().saveIdCard(null, new byte[]{2}, null));
        page(await(http().getZhimaEmpower()).authInfoUrl);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        User user = await(http().getUserInfo());
        CommonDataManager.setUser(user);
        return user;
    }

    /**
     * Opens a page of a third party that the stub stands in for, as the user's browser or app does;
     * returns where the page sends it.
     */
    public static String page(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    public static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    public static <T extends ViewDataBinding> T binding(Activity screen) {
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * "type status content" of the result page the screen opens when its polling ends.
     */
    public static String result(Activity screen) {
        poll(screen::isFinishing);
        Intent result = shadowOf(screen).getNextStartedActivity();
        return result.getIntExtra("type", -1) + " " + result.getIntExtra("status", -1) + " " + result.getStringExtra("content");
    }

    public static void tap(String text) {
        see(text);
        shown(text).performClick();
    }

    public static void see(String text) {
        waitFor(() -> shown(text) != null);
    }

    private static View shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The list once it has laid out count rows, the footer included.
     */
    public static RecyclerView rows(View list, int count) {
        RecyclerView rows = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(R.id.recyclerview);
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            return rows.getChildCount() == count;
        });
        return rows;
    }

    public static String text(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(' ').append(((TextView) view.findViewById(id)).getText());
        }
        return texts.substring(1);
    }

    /**
     * Pulls the list down as the user does, which runs its refresh listener.
     */
    public static void pull(View swipe) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Lets time pass two seconds at a time, as polling needs, until done.
     */
    public static void poll(java.util.function.BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return done.getAsBoolean();
        });
    }

    public static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static Dialog codeDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.in) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the code the phone got, or a wrong one.
     */
    public void type(Dialog codeDialog, String mobile, boolean right) {
        String sms = server.loans.lastSms(mobile);
        ((EditText) ((ViewGroup) codeDialog.findViewById(R.id.in)).getChildAt(0)).setText(right ? sms : "000000".equals(sms) ? "111111" : "000000");
    }
}
