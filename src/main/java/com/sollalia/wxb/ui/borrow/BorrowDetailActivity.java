/*
 * Shows the details of one borrow order. go packs a BorrowOrderInfo into the intent; initFirst
 * binds it at once, then asks the server for the same order by borrowOrderNo and rebinds the
 * layout when the reply arrives. When the order's isExtend flag is nonzero, initFirst also
 * requests the extension list, and addExtendDetailView builds one inflated row per extension.
 * initFirst hides the extension section, and only the extension-list reply can make it visible
 * again. isExtend is the state that initFirst and that reply share.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.bean.Extend;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.databinding.ActivityBorrowdetailBinding;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.LogUtils;

import java.util.List;

public class BorrowDetailActivity extends DataBindingBaseActivity<ActivityBorrowdetailBinding> {

    /**
     * Set in initFirst before any request is made. The extension reply shows rows only while it is
     * true.
     */
    private boolean isExtend = false;

    /**
     * The order travels as a Serializable extra under the key "borrowOrderInfo", which is the same
     * key initFirst reads back.
     */
    public static void go(Activity at, BorrowOrderInfo orderInfo) {
        Intent intent = new Intent(at, BorrowDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("borrowOrderInfo", orderInfo);
        intent.putExtras(bundle);
        at.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrowdetail;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "记录详情");
        // If the intent, its extras or the order extra is missing, the screen gets only its title
        // and makes no requests.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("borrowOrderInfo") != null) {
            BorrowOrderInfo info = (BorrowOrderInfo) getIntent().getExtras().getSerializable("borrowOrderInfo");
            if (info != null) {
                // Binding the passed order first fills the screen at once. getBorrowOrderInfo
                // later replaces it with the server's copy when its reply arrives.
                mViewBinding.setInfo(info);
                if (info.isExtend != 0) {
                    isExtend = true;
                    getExtendList(info.borrowOrderNo);
                } else {
                    isExtend = false;
                }
                getBorrowOrderInfo(info.borrowOrderNo);
                // Hides the extension section whatever isExtend is. showExtendLayout in the
                // extension-list reply is the only call here that makes it visible again.
                hideExtendLayout();
            }
        }
    }

    private void hideExtendLayout() {
        mViewBinding.layoutExtensionDetail.setVisibility(View.GONE);
        mViewBinding.tvExtensionText.setVisibility(View.GONE);
    }

    private void showExtendLayout() {
        mViewBinding.layoutExtensionDetail.setVisibility(View.VISIBLE);
        mViewBinding.tvExtensionText.setVisibility(View.VISIBLE);
    }


    public void getBorrowOrderInfo(String borrow_order_id){
        // Errors only go to MyObserver, so on failure the page keeps showing the order it was
        // opened with.
        HttpRequest.getInstance().getBorrowOrder(borrow_order_id).subscribe(new MyObserver<BorrowOrderInfo>() {
            @Override
            public void onNext(BorrowOrderInfo borrowOrderInfo) {
                super.onNext(borrowOrderInfo);
                mViewBinding.setInfo(borrowOrderInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    public void getExtendList(String borrow_order_id) {
        HttpRequest.getInstance().extendList(borrow_order_id).subscribe(new MyObserver<ListDataWrap<Extend>>() {
            @Override
            public void onNext(ListDataWrap<Extend> resp) {
                super.onNext(resp);
                // Rows appear only when isExtend is true and the list is non-null and non-empty.
                // Otherwise the reply just logs and the section stays hidden.
                if (isExtend && resp.list != null && resp.list.size() > 0) {
                    showExtendLayout();
                    addExtendDetailView(resp.list);
                } else {
                    LogUtils.e("debug", "没有展期");

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }


        });
    }


    private void addExtendDetailView(List<Extend> list) {
        if (list != null) {
            // Clearing the container first means a later reply replaces the rows instead of
            // appending duplicates.
            mViewBinding.layoutExtendDetailContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                Extend extend = list.get(i);
                // Inflates one row per Extend with no parent and adds it to the container in list
                // order.
                View extendDetailLayout = View.inflate(this, R.layout.item_extend_detail, null);
                TextView extendApplyDate = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_apply_date);
                TextView extendOrderNumber = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_order_number);
                TextView extendMoney = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_money);
                TextView extendPeriod = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_days);
                TextView extendTimes = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_times);
                TextView extendFee = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_fee);
                TextView extendRepayDate = (TextView) extendDetailLayout.findViewById(R.id.tv_extension_repay);
                extendApplyDate.setText(DateFormatUtils.getYYMMDDPoint(extend.createtime));
                extendOrderNumber.setText(extend.orderno);
                // Amounts get a 元 suffix, the period 天 and the count 次, so a period of 7 shows as
                // "7天".
                extendMoney.setText(DoubleFormatUtils.formatDoubleToString(extend.repayamount) + "元");
                extendPeriod.setText(extend.period + "天");
                extendTimes.setText(extend.extime + "次");
                extendFee.setText(DoubleFormatUtils.formatDoubleToString(extend.servicefee) + "元");
                extendRepayDate.setText(DateFormatUtils.getYYMMDDPoint(extend.repaytime));
                mViewBinding.layoutExtendDetailContainer.addView(extendDetailLayout);
            }
        }
    }

}
