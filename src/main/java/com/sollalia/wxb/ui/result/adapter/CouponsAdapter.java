package com.sollalia.wxb.ui.result.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.AccountDetailInfo;

import java.util.List;

/**
 * Shows one AccountDetailInfo per row using the item_repay_coupon layout.
 */
public class CouponsAdapter extends BaseQuickAdapter<AccountDetailInfo, BaseViewHolder> {

    public CouponsAdapter(@Nullable List<AccountDetailInfo> data) {
        super(R.layout.item_repay_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailInfo item) {

        // Clicks on tv_go go to the adapter's item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.tv_go);

        // desc2 is rendered as HTML. When it is null or empty, tv_rule is cleared, so a recycled
        // row does not keep the rule of the coupon it showed before.
        if (!TextUtils.isEmpty(item.desc2)) {
            ((TextView) helper.getView(R.id.tv_rule)).setText(Html.fromHtml(item.desc2));
        } else {
            ((TextView) helper.getView(R.id.tv_rule)).setText("");
        }
        ((TextView) helper.getView(R.id.tv_money)).setText("" + item.amount);
    }
}
