/*
 * Shows a two-column, sectioned list of lending shops filtered by three values: score,
 * mobileonline and age. initFirst reads these from preferences, sets up the grid and
 * pull-to-refresh, and asks the presenter for page 0. The options dialog, pull-to-refresh and
 * scrolling near the end each request a first or next page with the current values. The presenter
 * answers through getShopListFirst, getShopMoreData and getShopMoreFail, and getSectionData turns
 * flat shop lists into header and shop rows.
 */
package com.sollalia.wxb.ui.main.shop01;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseFragment;
import com.sollalia.wxb.bean.BorrowShop;
import com.sollalia.wxb.bean.Shop;
import com.sollalia.wxb.databinding.FragmentShopBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends MVPDataBindingBaseFragment<ShopPresenter, FragmentShopBinding> implements ShopContract.View
        , View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    public static final String TAG = "ShopFragment";
    private ArrayList<BorrowShop> borrowShops;
    public SectionAdapter mAdapter;

    /**
     * -1 means unset, which covers a missing preference key; an unset value shows as "?" and is
     * still sent as -1 in requests.
     */
    int score = -1;
    int mobileonline = -1;
    int age = -1;

    @Override
    public void initFirst() {
        mViewBinding.setUser(CommonDataManager.getUser());

        score = PrefsUtils.getInstance().getIntByKeyOrDefault("wxb_key_zmscore", -1);
        mobileonline = PrefsUtils.getInstance().getIntByKeyOrDefault("wxb_key_mobileonline", -1);
        age = PrefsUtils.getInstance().getIntByKeyOrDefault("wxb_key_age", -1);
        mViewBinding.tvZmscore.setText(score < 0 ? "?" : "" + score);
        mViewBinding.tvMobileonline.setText(mobileonline < 0 ? "?" : "" + mobileonline);
        mViewBinding.tvAge.setText(age < 0 ? "?" : "" + age);
        mViewBinding.getRoot().findViewById(R.id.ll_options).setOnClickListener(this);

        setupRecyclerView();

        setupSwipeRefresh();

        // Dismissed in getShopListFirst, which the presenter calls after both success and failure
        // of the refresh request.
        DialogUtils.showProgressDialog("");

        // Must come after setupRecyclerView, which creates mAdapter.
        mAdapter.setOnLoadMoreListener(this, mViewBinding.rvShop);
        mPresenter.getShopDataRefresh(age, score, mobileonline);
    }

    private void setupSwipeRefresh() {
        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // The fields are read when the gesture happens, so values changed in the options dialog
        // are used.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> mPresenter.getShopDataRefresh(age, score, mobileonline));
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mViewBinding.rvShop.setLayoutManager(gridLayoutManager);
        mAdapter = new SectionAdapter(R.layout.item_daichao, R.layout.item_section, null);
        mViewBinding.rvShop.setAdapter(mAdapter);
        // Asks the adapter to request load-more 2 items before the end is reached.
        mAdapter.setPreLoadNumber(2);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_options:
                DialogUtils.showEditOptionsDialog(score, mobileonline, age, this::onEditDialogClick);
                break;
        }
    }

    //dialog回调回来的数据
    public void onEditDialogClick(android.view.View view) {
        // A null view means the dialog returned no values, and nothing changes. Each tag is
        // expected to hold an Integer, which the cast unboxes. New values reload from page 0.
        if (view != null) {
            score = (int) view.getTag(R.id.et_score);
            mobileonline = (int) view.getTag(R.id.et_mobileonline);
            age = (int) view.getTag(R.id.et_age);
            mViewBinding.tvZmscore.setText(score >= 0 ? "" + score : "?");
            mViewBinding.tvMobileonline.setText(mobileonline >= 0 ? "" + mobileonline : "?");
            mViewBinding.tvAge.setText(age >= 0 ? "" + age : "?");
            mPresenter.getShopDataRefresh(age, score, mobileonline);
        }
    }

    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }


    @Override
    public void getShopListFirst(List<Shop> shops) {
        DialogUtils.dismiss();
        // Stops the pull-to-refresh spinner, whichever request led here.
        if (mViewBinding.swipeContainer != null && mViewBinding.swipeContainer.isRefreshing()) {
            mViewBinding.swipeContainer.setRefreshing(false);
        }
        // A null list means the refresh failed, and the rows already shown stay.
        if (shops != null) {
            if (borrowShops == null) {
                borrowShops = new ArrayList<>();
            }
            borrowShops.clear();
            borrowShops = mPresenter.getSectionData(shops);
            mAdapter.setNewData(borrowShops);
            // Pages hold 10 shops, so a shorter page ends load-more; a full page of 10 leaves it
            // on.
            if (shops.size() < 10) {
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void getShopMoreData(List<Shop> shops) {
        mAdapter.loadMoreComplete();
        mViewBinding.swipeContainer.setRefreshing(false);
        // A null page is treated as the end of the list.
        if (shops == null) {
            mAdapter.loadMoreEnd();
        } else {
            // The shops loaded so far and this page are sectioned again, as page 0 is.
            ArrayList<Shop> allShops = new ArrayList<>();
            for (BorrowShop borrowShop : mAdapter.getData()) {
                if (!borrowShop.isHeader) allShops.add(borrowShop.t);
            }
            allShops.addAll(shops);
            borrowShops = mPresenter.getSectionData(allShops);
            mAdapter.setNewData(borrowShops);
            // Counts the shops in the new page, not section rows; for example, 7 shops ends
            // load-more.
            if (shops.size() < 10) mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void getShopMoreFail() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getMoreShopData(age, score, mobileonline);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        // position also counts header rows, so it indexes the sectioned data directly; the
        // presenter ignores taps on headers.
        List data = adapter.getData();
        BorrowShop borrowShop = (BorrowShop) data.get(position);
        mPresenter.onItemClick(borrowShop,getActivity());
    }
}
