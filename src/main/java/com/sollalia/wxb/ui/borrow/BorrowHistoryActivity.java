/*
 * Shows borrow records in two swipeable pages. Each page is a RecyclerView with its own
 * BorrowHistoryAdapter1, built with type 2 and type 1, and a two-button radio group above stays in
 * step with the pages. Both lists reload on swipe-to-refresh and on every restart. Tapping a row
 * opens BorrowDetailActivity, and the repay button in the first list opens RepayEnsureActivity for
 * that row's bill.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.databinding.ActivityBorrowListBinding;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.ui.repayment.RepayEnsureActivity;
import com.sollalia.wxb.utils.CheckMultiSameClick;

import java.util.ArrayList;

public class BorrowHistoryActivity extends DataBindingBaseActivity<ActivityBorrowListBinding> {

    /**
     * A plain launch with no extras; the lists fetch their own data once the screen is built.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, BorrowHistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adapters for the first and second pages. They are created in initViewPager and are null
     * before it runs, hence the checks in onRestart.
     */
    private BorrowHistoryAdapter1 borrowHistoryAllAdapter;
    private BorrowHistoryAdapter1 borrowHistoryUnpaidAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow_list;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "借款记录");
        setupSwipeRefresh();
        initTitleTab();
        initViewPager();
    }

    /**
     * Reloads both lists from the start, so changes made on screens opened from here show up on
     * return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (borrowHistoryAllAdapter != null) {
            borrowHistoryAllAdapter.loadDataFirstTime();
        }
        if (borrowHistoryUnpaidAdapter != null) {
            borrowHistoryUnpaidAdapter.loadDataFirstTime();
        }
    }

    private void setupSwipeRefresh() {
        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        // This listener uses both adapters without null checks. It fires only on a user gesture,
        // after initFirst has run initViewPager, so both are set by then. The spinner stops at
        // once rather than when loading ends.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            borrowHistoryAllAdapter.loadDataFirstTime();
            borrowHistoryUnpaidAdapter.loadDataFirstTime();
            mViewBinding.swipeContainer.setRefreshing(false);
        });
    }

    private void initTitleTab() {
        mViewBinding.rgAll.setOnCheckedChangeListener((RadioGroup radioGroup, int i) -> {
            // Maps the checked button to a page index; any other id falls back to page 0.
            int currentId = 0;
            switch (i) {
                case R.id.rb_popup_menu_1:
                    currentId = 0;
                    break;
                case R.id.rb_popup_menu_2:
                    currentId = 1;
                    break;
            }
            mViewBinding.viewpage.setCurrentItem(currentId);
        });
    }

    private void initViewPager() {
        View allView = LayoutInflater.from(this).inflate(R.layout.view_recyclerview, null);
        RecyclerView allRecyclerView = (RecyclerView) allView.findViewById(R.id.recyclerview);
        borrowHistoryAllAdapter = new BorrowHistoryAdapter1(this, new ArrayList<>(), 2);
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(this);
        allRecyclerView.setLayoutManager(allLayoutManager);
        allRecyclerView.setAdapter(borrowHistoryAllAdapter);
        borrowHistoryAllAdapter.loadDataFirstTime();
        borrowHistoryAllAdapter.setOnItemClickListener((View view, Object data) -> {
            BorrowDetailActivity.go(this, (BorrowOrderInfo) data);
        });

        View unpaidView = LayoutInflater.from(this).inflate(R.layout.view_recyclerview, null);
        RecyclerView unpaidRecyclerView = (RecyclerView) unpaidView.findViewById(R.id.recyclerview);
        borrowHistoryUnpaidAdapter = new BorrowHistoryAdapter1(this, new ArrayList<>(), 1);
        LinearLayoutManager unpaidLayoutManager = new LinearLayoutManager(this);
        unpaidRecyclerView.setLayoutManager(unpaidLayoutManager);
        unpaidRecyclerView.setAdapter(borrowHistoryUnpaidAdapter);
        borrowHistoryUnpaidAdapter.loadDataFirstTime();
        borrowHistoryUnpaidAdapter.setOnItemClickListener((View view, Object data) -> {
            BorrowDetailActivity.go(this, (BorrowOrderInfo) data);
        });


        // Only the first list handles the repay button. CheckMultiSameClick ignores rapid repeated
        // taps, and a row without a bill shows a toast instead of opening the repay screen.
        borrowHistoryAllAdapter.setOnViewClickListener((View v, Object data) -> {
            switch (v.getId()) {
                case R.id.btn_repay:
                    if (!CheckMultiSameClick.isMultiClick()) {
                        Bill bill = ((BorrowOrderInfo) data).bill;
                        if (bill != null) {
                            RepayEnsureActivity.go(this, bill);
                        } else {
                            ToastUtils.showText("没有获取到还款账单信息");
                        }
                    }
                    break;
                default:
                    break;
            }
        });

        // The page order here, allView first and unpaidView second, must match the index mapping
        // in initTitleTab and onPageSelected.
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(allView);
        viewList.add(unpaidView);


        HYBViewPagerAdapter hybViewPagerAdapter = new HYBViewPagerAdapter(viewList);
        mViewBinding.viewpage.setAdapter(hybViewPagerAdapter);
        mViewBinding.viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe back onto the radio group. A position other than 0 or 1 passes 0
                // to check().
                int cbId = 0;
                switch (position) {
                    case 0:
                        cbId = R.id.rb_popup_menu_1;
                        break;
                    case 1:
                        cbId = R.id.rb_popup_menu_2;
                        break;
                }
                mViewBinding.rgAll.check(cbId);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first list is reloaded, and only after the user confirms the dialog.
        if (resultCode == RepayEnsureActivity.RESULT_PAY_DOING) {
            DialogUtils.showSingleBtnDialogInActivity(this, "提示", "如果您已支付成功，可以选择刷新此列表页面", "确定", (View view) ->
                    borrowHistoryAllAdapter.loadDataFirstTime());
        } }
}
