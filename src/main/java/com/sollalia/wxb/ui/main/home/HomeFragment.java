/*
 * Home screen fragment that acts as the HomeContract view. It fires presenter requests at startup
 * and on pull-to-refresh, then renders the results: a banner carousel with indicator dots, a
 * rotating top message, credit amounts and the main button's text. RxBus subscriptions react to
 * login, statistics, user-info and credit-result events. The fields mTimer and messageList are
 * shared by the rotation timer, indicators mirrors the banner pages, and the dialogs held in
 * fields are dismissed in onDestroy.
 */
package com.sollalia.wxb.ui.main.home;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DensityUtils;
import com.sollalia.wxb.base.MVPDataBindingBaseFragment;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.bean.Distribute;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.FragmentHomeBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.event.CreditResultCommon;
import com.sollalia.wxb.event.LoginSuccessEvent;
import com.sollalia.wxb.event.UpdateStatisitcs;
import com.sollalia.wxb.event.UpdateUserInfo;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.more.message.MessageDetailActivity;
import com.sollalia.wxb.utils.BannerImageHolderView;
import com.sollalia.wxb.utils.CheckMultiSameClick;
import com.sollalia.wxb.utils.OtherDialogUtils;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.utils.RxBus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;

public class HomeFragment extends MVPDataBindingBaseFragment<HomePresenter, FragmentHomeBinding> implements HomeContract.View {

    /**
     * Interval in ms between message rotation steps. The banner carousel uses its own literal
     * three-second interval.
     */
    private static final int CYCLE_DELAY = 3000;
    /**
     * Replaced each time a list of several messages arrives, and cancelled when a single message
     * arrives and in onDestroy.
     */
    private Timer mTimer;
    /**
     * Read by the timer task at every tick, so a newer list takes effect on the next tick.
     */
    public List<MessageList.Message> messageList;
    public static final String TAG = "HomeFragment";
    public Dialog messageDialog;
    /**
     * One dot per banner page, with the array index equal to the page position.
     */
    private ImageView[] indicators;
    public Subscription commonResultSubscriber;
    public Dialog creditResultDialog;
    private Subscription loginEventSubscriber;
    private Subscription statisSubscriber;
    private Subscription userInfoSubscriber;

    /**
     * The message switcher needs its view factory before any text is set, so setMessageUI runs
     * before the requests whose results set that text.
     */
    @Override
    public void initFirst() {
        //设置消息滚动的UI
        setMessageUI();
        //设置下拉刷新
        setupSwipeRefresh();
        //需要最新的消息内容
        getHomeDataFirst();
        //设置按钮上的文字
        setBtnText();
        //设置监听
        bindListener();
        bindRxBus();
    }
    @Override
    public void onResume() {
        // Every resume asks the presenter whether the credit result dialog is due, not only the
        // first one.
        super.onResume();
        //弹框
        mPresenter.checkSplashCreditResultDialog(getActivity());
    }

    private void setMessageUI() {
        // Builds each child TextView the switcher alternates between, with 12 sp white text.
        mViewBinding.tsMessage.setFactory(() -> {
            TextView view = new TextView(getActivity());
            view.setTextSize(12);
            view.setTextColor(getResources().getColor(R.color.white_ffffff));
            return view;
        });
    }


    /**
     * Retry counter for the global config request.
     */
    private int globalConfigRetries = 0;
    /**
     * Empty, so min and max are not used by this fragment.
     */
    @Override
    public void getGlobalConfigSuccess(int min, int max) {
    }

    @Override
    public void getGlobalConfigFailed(String msg) {
        // Retries at most three times after the first failure (counter 0, 1, 2), then only logs.
        // The counter is never reset, so the limit holds for the fragment's lifetime.
        if (globalConfigRetries++ < 3) {
            mPresenter.getGlobalConfig();
        }
        LogUtils.d(TAG, "getGlobalConfigFailed " + msg);
    }

    /**
     * 首次进入Fragment时，进行网络请求
     */
    private void getHomeDataFirst() {
        //第一步去全局配置
        mPresenter.getGlobalConfig();
        //第二部去banner数据
        mPresenter.getBanner();
        //第三步轮播的消息
        mPresenter.getTopMessageFirst();
        //第四步 获取用户的信息
        ((MainActivity) getActivity()).getUserInfo();

        // Shows a default amount when no user with a positive id is stored; otherwise the amounts
        // come from the UpdateUserInfo handler.
        if (CommonDataManager.getUser() == null || CommonDataManager.getUser().id <= 0) {
            mViewBinding.tvMaxMoney.setText("5000.00");
            mViewBinding.tvRepayMoney.setText("5000.00");
        }

    }

    /**
     * 首页下拉刷新
     */
    private void setupSwipeRefresh() {
        // 设置刷新加载圆圈的颜色(指定颜色资源)
        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        //设置刷新的监听事件
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            //下拉刷新需要获取用户信息
            ((MainActivity) getActivity()).getUserInfo();
            //刷新Banner
            mPresenter.getBanner();
            //刷新顶部信息
            mPresenter.getTopMessage();
            //刷新全局配置
            mPresenter.getGlobalConfig();
            ((MainActivity) getActivity()).checkVersion();

            // Hides the spinner as soon as the requests are issued, not when they finish.
            mViewBinding.swipeContainer.setRefreshing(false);
        });
    }


    /**
     * Creates the subscriptions list if absent, then clears it and adds these four, so the list
     * holds only the latest set.
     */
    private void bindRxBus() {
        loginEventSubscriber =  RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .subscribe(loginSuccessEvent ->{ //刷新UI
                    //刷新用户信息
                    ((MainActivity) getActivity()).getUserInfo();
                } );
        statisSubscriber = RxBus.getDefault().toObserverable(UpdateStatisitcs.class)
                .subscribe(updateStatisitcs -> {//刷新UI
                    //刷新统计数据
                    mViewBinding.setStatistics(CommonDataManager.getStatistics());
                } );
        userInfoSubscriber = RxBus.getDefault().toObserverable(UpdateUserInfo.class).subscribe(updateUserInfo -> {
            User user = CommonDataManager.getUser();
            // A total of 0 shows 5000. A remaining amount of 0 shows 5000 only when the total is
            // also 0, for example total 0 and remaining 0 show 5000 twice, while total 3000 and
            // remaining 0 show 3000 and "0.00".
            String creditTotalAmount = DoubleFormatUtils.formatDoubleToString(user.creditTotalAmount == 0 ? 5000 : user.creditTotalAmount);
            String creditRemainAmount = DoubleFormatUtils.formatDoubleToString(user.creditRemainAmount != 0 ? user.creditRemainAmount : 5000);
            if (user.creditTotalAmount != 0 && user.creditRemainAmount == 0) {
                creditRemainAmount = "0.00";
            }

            mViewBinding.tvMaxMoney.setText(creditTotalAmount);
            mViewBinding.tvRepayMoney.setText(creditRemainAmount);
            setBtnText();
            // True only for a positive total amount.
            Constants.HAS_CREDIT_AMOUNT = CommonDataManager.getUser().creditTotalAmount > 0;
        });
        if (subscriptions == null )
            subscriptions = new ArrayList<>();
        commonResultSubscriber = RxBus.getDefault().toObserverable(CreditResultCommon.class)
                .subscribe(creditResultCommon -> {
                    // Status 0 shows the dialog built with true and status 1 the dialog built with
                    // false; other statuses are ignored. Any earlier dialog is dismissed first so
                    // that at most one is held.
                    switch (creditResultCommon.getResultStatus()) {
                        case 0:
                            if (creditResultDialog != null) {
                                creditResultDialog.dismiss();
                                creditResultDialog = null;
                            }
                            creditResultDialog = OtherDialogUtils.showCreditResultDialog(getActivity(), true);
                            if (creditResultDialog != null) {
                                creditResultDialog.show();
                            }

                            break;
                        case 1:
                            if (creditResultDialog != null) {
                                creditResultDialog.dismiss();
                                creditResultDialog = null;
                            }
                            creditResultDialog = OtherDialogUtils.showCreditResultDialog(getActivity(), false);

                            //显示征信失败弹出框
                            if (creditResultDialog != null) {
                                creditResultDialog.show();
                            }
                            break;
                    }
                });
        subscriptions.clear();
        subscriptions.add(loginEventSubscriber);
        subscriptions.add(statisSubscriber);
        subscriptions.add(userInfoSubscriber);
        subscriptions.add(commonResultSubscriber);
    }

    private void bindListener() {
        // Opens the message stored as tag by getTopMessage. Before any message arrives the tag is
        // null, and null is passed on.
        mViewBinding.tsMessage.setOnClickListener(view -> {
            if (CheckMultiSameClick.isMultiClick()) //避免多次点击
                return;
            MessageList.Message message = (MessageList.Message) mViewBinding.tsMessage.getTag();
            MessageDetailActivity.go(getActivity(), message);
        });

        Rx.click(mViewBinding.btnGo, 500L, aVoid -> mPresenter.borrowBtnClickEvent(getActivity()));
    }



    /**
     * The repay text is chosen only when the user has credit and the remaining amount is below the
     * minimum borrow amount; every other case, including a null user, shows the borrow text. For
     * example, with a minimum of 500 and 200 remaining, the button reads repay. An exception is
     * logged and leaves the default text set first.
     */
    private void setBtnText() {
        mViewBinding.btnGo.setText("立即借款");//默认
        try {
            mViewBinding.btnGo.setText("立即借款");
            User user = CommonDataManager.getUser();
            if (user == null) {
                mViewBinding.btnGo.setText("立即借款");
            } else if (user.hasCredit && user.creditRemainAmount >= CommonDataManager.getMinBorrowAmount()) { //有额度
                mViewBinding.btnGo.setText("立即借款");
            } else if (user.hasCredit && user.creditRemainAmount < CommonDataManager.getMinBorrowAmount()) { //剩余额度不足以借款
                mViewBinding.btnGo.setText("立即还款");
            } else {
                mViewBinding.btnGo.setText("立即借款");
            }
        } catch (Exception e) {
            LogUtils.e("debug", e.getMessage());
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy, starting with the presenter.
        mPresenter.onDestory();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        // Stopping the carousel's turning ends the three-second page loop started in
        // getBannerSuccess.
        if (mViewBinding.sliderBanner.isTurning()) {
            mViewBinding.sliderBanner.stopTurning();
        }

        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        if (creditResultDialog != null) {
            creditResultDialog.dismiss();
            creditResultDialog = null;
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void getBannerSuccess(final List<Banner> banner) {
        // A null or empty list leaves the current carousel and dots unchanged.
        if (banner != null && banner.size() != 0) {
            //设置图片
            mViewBinding.sliderBanner.setPages(BannerImageHolderView::new, banner)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(position -> {//轮播图的点击
                        // Uses the list captured by this call, so the position indexes the same
                        // pages that were set.
                        mPresenter.clickEventAction(banner.get(position), getActivity());
                    })
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            changeIndicator(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
            //设置指示的小圆点
            //移除所有view
            mViewBinding.layoutIndicator.removeAllViews();
            indicators = null;
            indicators = new ImageView[banner.size()];
            //根据数据设置指示小圆点
            for (int i = 0; i < banner.size(); i++) {
                //添加指示小圆点
                View view = View.inflate(getActivity(), R.layout.item_indicator, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_indicator);
                //设置外边距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                // Gives each dot a 5 dp left gap.
                params.setMargins(DensityUtils.dp2px(5), 0, 0, 0);
                img.setLayoutParams(params);
                if (i == 0) {
                    img.setImageResource(R.drawable.indicator_selected);
                } else {
                    img.setImageResource(R.drawable.indicator_unselected);
                }
                indicators[i] = img;
                mViewBinding.layoutIndicator.addView(view);
            }

            // A single page neither loops nor turns automatically.
            if (banner.size() > 1) {
                mViewBinding.sliderBanner.setCanLoop(true);//可以转动
                mViewBinding.sliderBanner.startTurning(3 * 1000);//每隔三秒滚动
            } else {
                mViewBinding.sliderBanner.setCanLoop(false);
            }
        }
    }

    /**
     * Selects only the dot at position; a position outside the array deselects all dots.
     */
    private void changeIndicator(int position) {
        if (indicators != null) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setImageResource(R.drawable.indicator_selected);

                } else {
                    indicators[i].setImageResource(R.drawable.indicator_unselected);
                }
            }
        }
    }

    @Override
    public void getDistributeResult(Distribute result) {
        // A null result shows a toast, and any other result shows a dialog whose confirm button
        // switches MainActivity to tab index 1 and whose cancel button has no listener.
        if (result == null) { //提示用户进入审核流程
            ToastUtils.showText("抱歉！您暂时已进入平台的考察期，请两天后再次发起审核！");
        } else { //直接弹框
            DialogUtils.showTwoBtnDialog("很抱歉，您未通过系统风控", result.message, "取消", null, "我要申请", view -> {
                //切换到第二个tab
                ((MainActivity) getActivity()).choiceTab(1);
            });
        }
    }

    @Override
    public void getTopMessage(MessageList topMessage) {
        // Returns before the popup check when there is no list. An empty list matches neither
        // branch below and reaches showMessageDialog, which then only runs the version check.
        if (topMessage == null || topMessage.list == null)
            return;

        // A single message is shown statically, and stops the rotation of an earlier list.
        // Several messages rotate every CYCLE_DELAY ms, starting immediately.
        if (topMessage.list.size() == 1) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            MessageList.Message message = topMessage.list.get(0);
            mViewBinding.tsMessage.setText(message.title);
            mViewBinding.tsMessage.setTag(message);
        } else if (topMessage.list.size() > 1) {
            messageList = topMessage.list;//赋值 轮播的消息列表
            // Each list restarts the rotation from its first message; the timer of an earlier
            // list is cancelled so that only one runs.
            if (mTimer != null) {
                mTimer.cancel();
            }
            //启动轮播
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                // Counts ticks across the life of this task. With three messages the ticks show
                // messages 0, 1, 2, 0 and so on.
                private int i = 0;
                @Override
                public void run() {
                    // The task runs on the timer's thread, so it skips the tick when the fragment
                    // is detached and otherwise posts the UI update to the main thread.
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(() -> {
                       MessageList.Message message = messageList.get(i++ % messageList.size());
                        mViewBinding.tsMessage.setText(message.title);
                        mViewBinding.tsMessage.setTag(message);
                    });

                }
            }, 0, CYCLE_DELAY);
        }
        showMessageDialog(topMessage);
    }

    /**
     * 根据上次存储的时间戳判断是否需要弹框
     *
     * @param topMessage
     */
    private void showMessageDialog(MessageList topMessage) {
        // The popup shows only when the first message's createtime differs from the stored one.
        // The new time is saved before the popup, so a later call with the same list does not show
        // it again.
        Long lastMessageTime = PrefsUtils.getInstance().getMessageTime();
        //如果有消息并且时间不一样
        if (topMessage.list.size() >= 1 && lastMessageTime != topMessage.list.get(0).createtime) {
            PrefsUtils.getInstance().setMessageTime(topMessage.list.get(0).createtime); //保存新的时间戳
          Handler handler = new Handler();
            // Delayed 300 ms and run on the main thread. The version check runs on both branches.
            // A fragment left meanwhile has no activity; then neither the check nor the popup runs.
            handler.postDelayed(() -> {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(() -> {
                    //去升级
                    checkVersion();
                    MessageList.Message message = topMessage.list.get(0);
                    // The dialog is kept in the field so onDestroy can dismiss it.
                    messageDialog = OtherDialogUtils.messageDialog(getActivity(), message);
                    if (messageDialog != null) {
                        messageDialog.show();
                    }
                });
            }, 300);

        } else {
            //去升级
            checkVersion();
        }
    }


    /**
     * Runs the activity's version check only while the static flag is true and then clears it, so
     * repeated calls check once until the flag is set true again.
     */
    private void checkVersion() {
        if (Constants.IS_FIRST_CHECK_VERSION) {
            //去升级
            ((MainActivity) getActivity()).checkVersion();
            //第一次进入首页时需要去升级
            Constants.IS_FIRST_CHECK_VERSION = false;
        }
    }
}
