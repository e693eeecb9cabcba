/*
 * Shows the signed-in user and their statistics on the Mine tab and routes taps to other screens.
 * initFirst binds the cached user and statistics from CommonDataManager, then sets up
 * pull-to-refresh, three RxBus subscriptions and the click listeners. Two of the subscriptions
 * rebind data and the third shows or hides the message dot. Each tap passes a one-second repeat
 * guard and then a login check. Several targets also need real-name verification; when it is
 * missing, a dialog is shown instead of the screen.
 */
package com.sollalia.wxb.ui.main.mine01;

import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseFragment;
import com.sollalia.wxb.databinding.FragmentMineBinding;
import com.sollalia.wxb.event.HideMessageDot;
import com.sollalia.wxb.event.UpdateStatisitcs;
import com.sollalia.wxb.event.UpdateUserInfo;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.ui.aboutus.AboutUsActivity;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.coupon.CouponActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.more.MoreActivity;
import com.sollalia.wxb.ui.personalinfo.PersonalInfoActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.utils.RxBus.RxBus;

import rx.Subscription;

public class MineFragment extends MVPDataBindingBaseFragment<MinePresenter, FragmentMineBinding>
        implements MineContract.View, View.OnClickListener {

    public static final String TAG = "MineFragment";

    private Subscription userSubscriber;
    private Subscription statisSubscriber;
    private Subscription hideDotSubscription;

    @Override
    public void initFirst() {
        mViewBinding.setUser(CommonDataManager.getUser());
        mViewBinding.setStatistics(CommonDataManager.getStatistics());
        setSwipeRefreshView();
        bindRxBus();
        bindListener();

        // The stored read flag sets the dot's first state; later changes come only from
        // HideMessageDot events.
        checkMessageDot();
    }

    private void setSwipeRefreshView() {
        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // The host must be MainActivity or the cast throws. The spinner stops at once rather than
        // when the request returns; the bound views change only when an UpdateUserInfo or
        // UpdateStatisitcs event reaches its subscriber.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            ((MainActivity)getActivity()).getUserInfo();
            mViewBinding.swipeContainer.setRefreshing(false);
        });
    }

    private void bindRxBus() {
        userSubscriber = RxBus.getDefault().toObserverable(UpdateUserInfo.class).subscribe(updateUserInfo -> updateUser());
        statisSubscriber = RxBus.getDefault().toObserverable(UpdateStatisitcs.class).subscribe(updateStatisitcs -> updateStatistics());
        hideDotSubscription = RxBus.getDefault().toObserverable(HideMessageDot.class).subscribe(hideMessageDot -> {
            // isShow true makes the dot visible; false sets it to GONE, so it takes no space in
            // the layout.
            if (hideMessageDot.isShow()) {
                mViewBinding.messageDot.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.messageDot.setVisibility(View.GONE);
            }
        });
        // Empties the base fragment's subscriptions collection first, so running this again does
        // not keep earlier entries next to the three new ones.
        subscriptions.clear();
        subscriptions.add(userSubscriber);
        subscriptions.add(statisSubscriber);
        subscriptions.add(hideDotSubscription);
    }

    private void checkMessageDot() {
        // A true read status hides the dot; false shows it.
        if (PrefsUtils.getInstance().getMessageReadStatus()) {
            mViewBinding.messageDot.setVisibility(View.GONE);
        } else {
            mViewBinding.messageDot.setVisibility(View.VISIBLE);
        }
    }

    private void bindListener() {

        // These two screens open through Rx.click, not onClick, so they skip the repeat guard, the
        // login check and the real-name check.
        Rx.click(mViewBinding.tvMore, aVoid -> MoreActivity.go(getActivity()));
        Rx.click(mViewBinding.tvAboutUs, aVoid -> AboutUsActivity.go(getActivity()));

        mViewBinding.tvLogin.setOnClickListener(this);
        mViewBinding.tvRecord.setOnClickListener(this);
        mViewBinding.tvTiket.setOnClickListener(this);
        mViewBinding.btnRepay.setOnClickListener(this);
        mViewBinding.tvCardManage.setOnClickListener(this);
        mViewBinding.ivHead.setOnClickListener(this);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * Both update methods are called by the RxBus subscribers and rebind from CommonDataManager's
     * current copy, not from the event object.
     */
    public void updateStatistics() {
        mViewBinding.setStatistics(CommonDataManager.getStatistics());
    }

    public void updateUser() {
        mViewBinding.setUser(CommonDataManager.getUser());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //防止快速点击
    private long lastClickTime = 0;
    /**
     * Returns true when less than 1000 ms has passed since the previous call. The time is stored
     * even for a rejected tap, so taps at 0, 600 and 1200 ms let only the first through.
     */
    private boolean isMultiClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isMultiClick()) {
            return;
        }
        // A null user or an id of 0 counts as signed out, and every tap then opens login; the
        // tv_login case below is reached only by a signed-in user.
        if (CommonDataManager.getUser() == null || CommonDataManager.getUser().id == 0) {
            LoginActivity.go(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login:
                LoginActivity.go(getActivity());
                break;

            case R.id.tv_record:
                // Record, coupon, repay and card management all need real-name verification; the
                // head image opens personal info without it.
                if (checkIsCredited()) {
                    BorrowHistoryActivity.go(getActivity());
                }
                break;

            case R.id.tv_tiket:
                if (checkIsCredited()) {
                    CouponActivity.go(getActivity());
                }
                break;

            case R.id.btn_repay:
                if (checkIsCredited()) {
                    BorrowHistoryActivity.go(getActivity());
                }
                break;

            case R.id.tv_card_manage:
                if (checkIsCredited()) {
                    BankCardActivity.go(getActivity());
                }
                break;

            case R.id.iv_head:
                PersonalInfoActivity.go(getActivity());
                break;
        }
    }

    /**
     * When idVerified is 0, shows a two-button dialog and returns false; confirm opens
     * RealNameActivity and cancel has no handler. Assumes getUser() is non-null, which onClick
     * checks first.
     */
    private boolean checkIsCredited() {
        if (CommonDataManager.getUser().idVerified == 0) {
            DialogUtils.showTwoBtnDialog("提示", "您还没有完成实名认证，需完成后才可查看！",
                    "取消", null, "确定", v -> RealNameActivity.go(getActivity()));
            return false;
        }
        return true;
    }
}
