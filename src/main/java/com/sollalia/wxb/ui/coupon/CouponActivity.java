/*
 * Shows the user's coupons as ViewPager pages of CouponsAdapter lists, with a radio-group tab bar
 * kept in step with the pages. Launched by go, it has two pages, unused and used. Launched by
 * goSelect, it runs in picking mode (isSelect 0) with only the unused page, hides the tabs, and
 * returns the tapped coupon to the caller with RESULT_OK. initFirst reads the extras before
 * initTitleTab and initViewPager, since both depend on isSelect and bill_no. A type of
 * "repayResult" makes leaving the screen open MainActivity first.
 */
package com.sollalia.wxb.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.bean.AccountDetailInfo;
import com.sollalia.wxb.databinding.ActivityCouponListBinding;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.borrow.HYBViewPagerAdapter;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.utils.CheckMultiSameClick;
import com.sollalia.wxb.utils.Rx;

import java.util.ArrayList;

public class CouponActivity extends DataBindingBaseActivity<ActivityCouponListBinding> {
    private CouponsAdapter unusedAdapter;
    private CouponsAdapter usedAdapter;
    /**
     * Read from the "type" extra; "repayResult" sends back navigation to MainActivity.
     */
    public String type;
    /**
     * 1 shows both lists; 0 is the picking mode set by goSelect.
     */
    private int isSelect = 1;
    private String bill_no = "";
    /**
     * Request code for goSelect; the caller's onActivityResult finds the chosen AccountDetailInfo
     * under the "select" extra.
     */
    public static final int SELECT_COUPONS = 1002;

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, CouponActivity.class);
        activity.startActivity(intent);
    }

    public static void go(Activity activity, String type) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    /**
     * Starts for a result in picking mode and passes the bill the coupon is chosen for on to every
     * coupon request.
     */
    public static void goSelect(Activity activity, String bill_no) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("isSelect", 0);
        intent.putExtra("bill_no", bill_no);
        activity.startActivityForResult(intent, SELECT_COUPONS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "优惠劵");
        // isSelect falls back to 1 when the key is absent. bill_no keeps "" only when there are no
        // extras at all; extras without a bill_no key make it null.
        if (getIntent() != null && getIntent().getExtras() != null)
            isSelect = getIntent().getIntExtra("isSelect", 1);

        if (getIntent() != null && getIntent().getExtras() != null)
            bill_no = getIntent().getStringExtra("bill_no");

        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // usedAdapter is built only when isSelect is 1, so it is reloaded only then. The spinner
        // stops at once instead of waiting for the load to finish.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            unusedAdapter.loadDataFirstTime();
            if (isSelect == 1){
                usedAdapter.loadDataFirstTime();
            }
            mViewBinding.swipeContainer.setRefreshing(false);
        });

        initTitleTab();
        initViewPager();
        bindListener();
    }

    private void bindListener() {
        Rx.click(getBackIcon(), aVoid -> {
            // The back icon and system back behave alike: after a repayment result, the main
            // screen at index 0 is opened before this screen closes.
            if ("repayResult".equals(type)) {
                MainActivity.go(this, 0);
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super.onBackPressed, so both back paths end the
        // same way.
        if ("repayResult".equals(type)) {
            MainActivity.go(this, 0);
        }
        finish();
    }

    private void initTitleTab() {
        mViewBinding.rgAll.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked tab to page 0 or 1; any other id falls back to page 0.
            int currentId = 0;
            switch (checkedId) {
                case R.id.rb_popup_menu_1:
                    currentId = 0;
                    break;
                case R.id.rb_popup_menu_2:
                    currentId = 1;
                    break;
            }
            mViewBinding.viewpage.setCurrentItem(currentId);
        });

        mViewBinding.rbPopupMenu1.setText("未使用");
        mViewBinding.rbPopupMenu2.setText("已使用");

        // In picking mode there is only one page, so the tab bar has nothing to switch and is
        // hidden.
        if (isSelect == 0) {
            mViewBinding.rgAll.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ViewPager
     */
    private void initViewPager() {
        ArrayList<View> viewList = new ArrayList<>();
        View unusedView = LayoutInflater.from(this).inflate(R.layout.view_recyclerview, null);
        RecyclerView unusedRecyclerView = (RecyclerView) unusedView.findViewById(R.id.recyclerview);
        // Asks for unused coupons (used 0) with no expiry restriction (-1); CouponsAdapter styles
        // each row from the item's own used and expired state.
        unusedAdapter = new CouponsAdapter(this, new ArrayList(), 0, -1, isSelect, bill_no);
        LinearLayoutManager unusedLayoutManager = new LinearLayoutManager(this);
        unusedRecyclerView.setLayoutManager(unusedLayoutManager);
        unusedRecyclerView.setAdapter(unusedAdapter);
        unusedAdapter.loadDataFirstTime();
        unusedAdapter.setOnItemClickListener((view, data) ->
        {
            if (data != null) {
                // In picking mode the tapped coupon goes back in the result intent, which requires
                // AccountDetailInfo to be Parcelable or Serializable. Otherwise the tap opens the
                // borrow history, skipped when CheckMultiSameClick reports a repeated click.
                if (isSelect == 0) {
                    AccountDetailInfo info = (AccountDetailInfo) data;
                    if (info != null) {
                        Intent intent = new Intent();
                        intent.putExtra("select", info);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (!CheckMultiSameClick.isMultiClick())
                        BorrowHistoryActivity.go(this);
                }
            }
        });
        viewList.add(unusedView);

        if (isSelect == 1) {
            View usedView = LayoutInflater.from(this).inflate(R.layout.view_recyclerview, null);
            RecyclerView usedRecyclerView = (RecyclerView) usedView.findViewById(R.id.recyclerview);
            // used 1 with expired -1 lists used coupons whatever their expiry; its rows do nothing
            // on tap.
            usedAdapter = new CouponsAdapter(this, new ArrayList(), 1, -1, isSelect, bill_no);
            LinearLayoutManager usedLayoutManager = new LinearLayoutManager(this);
            usedRecyclerView.setLayoutManager(usedLayoutManager);
            usedRecyclerView.setAdapter(usedAdapter);
            usedAdapter.loadDataFirstTime();
            usedAdapter.setOnItemClickListener((view, data) -> {
            });
            viewList.add(usedView);
        }

        HYBViewPagerAdapter hybViewPagerAdapter = new HYBViewPagerAdapter(viewList);
        mViewBinding.viewpage.setAdapter(hybViewPagerAdapter);

        mViewBinding.viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the tab that matches the swiped page so tabs and pages stay in step; the
                // radio group listener then moves the pager to the page it is already on.
                int cbId = 0;
                switch (position) {
                    case 0:
                        cbId = R.id.rb_popup_menu_1;
                        break;
                    case 1:
                        cbId = R.id.rb_popup_menu_2;
                        break;
                    case 2:
                        cbId = R.id.rb_popup_menu_3;
                        break;
                }
                mViewBinding.rgAll.check(cbId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
