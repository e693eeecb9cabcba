/*
 * Hosts the three main tabs as fragments that are added once and then shown or hidden, and wires
 * the presenter's results to the screen. The tab radio group and the "tab" extra both lead to
 * showTab, which uses currentTab to skip repeated requests. A "push" bundle in the starting or new
 * intent is forwarded once to PushAgentActivity. A successful user fetch posts UpdateUserInfo and
 * then asks for statistics, and the due and overdue reminders open dialogs leading to the
 * repayment list.
 */
package com.sollalia.wxb.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.databinding.ActivityMain01Binding;
import com.sollalia.wxb.event.UpdateStatisitcs;
import com.sollalia.wxb.event.UpdateUserInfo;
import com.sollalia.wxb.push.PushAgentActivity;
import com.sollalia.wxb.tools.AppVersionUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.UpdateVersionManager;
import com.sollalia.wxb.ui.main.home.HomeFragment;
import com.sollalia.wxb.ui.main.mine01.MineFragment;
import com.sollalia.wxb.ui.main.shop01.ShopFragment;
import com.sollalia.wxb.ui.repayment.RepayListActivity;
import com.sollalia.wxb.utils.RxBus.RxBus;

/**
 * The main screen: home (tab 0), loan supermarket (1) and mine (2). The "tab" extra picks the tab,
 * also when the screen is already open. It loads the supported banks on start; the user and then
 * the statistics when the tabs ask, and tells the tabs through UpdateUserInfo and UpdateStatisitcs.
 */
public class MainActivity extends MVPDataBindingBaseActivity<MainPresenter, ActivityMain01Binding> implements MainContract.View {

    private static final String TAG = "MainActivity";
    /**
     * Fragment tags in tab order, so index i here, the tab number and the button at index i in
     * choiceTab all match.
     */
    private static final String[] TAGS = {HomeFragment.TAG, ShopFragment.TAG, MineFragment.TAG};

    /**
     * -1 until the first tab is shown, so the first showTab call never returns early.
     */
    private int currentTab = -1;

    public static void go(Activity activity) {
        go(activity, 0);
    }

    public static void go(Activity activity, int tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }

    /**
     * Opens the app from a push it was not running for; the push goes on to PushAgentActivity.
     */
    public static void go(Context context, Bundle bundle, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("push", bundle);
        intent.putExtra("from", from);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the main screen anew with every other screen closed.
     */
    public static void goAndClearTask(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The intent carries no "tab" extra, so the new screen opens on home.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main01;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initFirst() {
        mViewBinding.rgTab.setOnCheckedChangeListener((group, checkedId) ->
                showTab(checkedId == R.id.rb_shop ? 1 : checkedId == R.id.rb_mine ? 2 : 0));
        // The tab extra defaults to home; it must be 0, 1 or 2, as it indexes the button array in
        // choiceTab.
        choiceTab(getIntent().getIntExtra("tab", 0));
        mPresenter.getSupportBanks();
        forwardPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the latest intent; without a "tab" extra the current tab is
        // kept.
        setIntent(intent);
        choiceTab(intent.getIntExtra("tab", currentTab));
        forwardPush(intent);
    }

    private void forwardPush(Intent intent) {
        Bundle push = intent.getBundleExtra("push");
        if (push != null) {
            // Removed so the same intent, read again through getIntent, does not forward the push
            // twice.
            intent.removeExtra("push");
            LogUtils.d(TAG, "push opened from " + intent.getStringExtra("from"));
            PushAgentActivity.goPushAgentActivity(this, push);
        }
    }

    public void choiceTab(int tab) {
        int[] buttons = {R.id.rb_home, R.id.rb_shop, R.id.rb_mine};
        // Checking the button may run the group listener, which shows the tab; the direct showTab
        // call then returns at once, and it covers the case where the checked button did not
        // change.
        mViewBinding.rgTab.check(buttons[tab]);
        showTab(tab);
    }

    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are found by tag, so ones restored after a restart are reused; the chosen tab
        // is added on first use or else shown, and every other existing one is hidden, keeping its
        // state.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, i == 0 ? new HomeFragment() : i == 1 ? new ShopFragment() : new MineFragment(), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Commits at once, so a later findFragmentByTag sees the added fragment, and allows the
        // commit even after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
    }

    /**
     * Fetches the user when one is logged in.
     */
    public void getUserInfo() {
        User user = CommonDataManager.getUser();
        // A cached user with id 0 counts as not logged in, and no request is sent.
        if (user != null && user.id != 0) {
            mPresenter.getUserInfo();
        }
    }

    /**
     * A credit review that passed or a loan paid out refreshes the user.
     */
    @Override
    public String[] getBroadcastFilter() {
        return new String[]{"action_credit_apply_success", "action_borrow_money_success"};
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        getUserInfo();
    }

    public void checkVersion() {
        mPresenter.getVersion();
    }

    @Override
    public void getVersionSuccess(Version version) {
        // UpdateVersionManager repeats this comparison itself before showing the dialog.
        if (version.app_code > AppVersionUtils.getVersionCode()) {
            new UpdateVersionManager(version, this).checkUpdate();
        }
    }

    @Override
    public void getVersionFailed(String msg) {
        LogUtils.d(TAG, "getVersionFailed:" + msg);
    }

    @Override
    public void getUserInfoSuccess(User user) {
        RxBus.getDefault().post(new UpdateUserInfo());
        // Statistics are asked for only after the user has been fetched.
        mPresenter.getStatistics();
    }

    @Override
    public void getUserInfoFailed(String msg) {
        LogUtils.d(TAG, "getUserInfoFailed:" + msg);
    }

    @Override
    public void updateStatistics() {
        RxBus.getDefault().post(new UpdateStatisitcs());
    }

    @Override
    public void hasToBeOverDue() {
        // The cancel button has no action; the other opens the repayment list.
        DialogUtils.showTwoBtnDialog("还款提醒", "您的借款即将到期，请按时还款，以免产生逾期费用。", "取消", null, "去还款",
                v -> RepayListActivity.go(this));
    }

    @Override
    public void hasOverDue() {
        DialogUtils.showTwoBtnDialog("逾期提醒", "您的借款已逾期，请尽快还款。", "取消", null, "去还款",
                v -> RepayListActivity.go(this));
    }

    @Override
    public boolean currentFragmentIsHomeFragment() {
        // False also before any tab is shown, while currentTab is -1.
        return currentTab == 0;
    }
}
