/*
 * Binds the sectioned shop list built by ShopPresenter.getSectionData. Header rows go through
 * convertHead, which sets the title and the top margin. Shop rows go through convert, which loads
 * the icon with Glide and renders the content field as HTML.
 */
package com.sollalia.wxb.ui.main.shop01;

import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DensityUtils;
import com.sollalia.wxb.bean.BorrowShop;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<BorrowShop, BaseViewHolder> {

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<BorrowShop> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BorrowShop item) {
        // The first header gets its layout's margins, 15/10/4/0 dp. Later headers get 15/30/4/0 dp so
        // that sections are spaced apart. A recycled header view may come from either.
        int position = helper.getAdapterPosition();
        ((TextView) helper.getView(R.id.tv_header)).setText(item.header);

        RelativeLayout layoutHeader = helper.getView(R.id.layout_header);
        // The cast holds only while the list uses a GridLayoutManager, as ShopFragment sets up.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) layoutHeader.getLayoutParams();
        lp.setMargins(DensityUtils.dp2px(15), DensityUtils.dp2px(position != 0 ? 30 : 10), DensityUtils.dp2px(4), 0);
        layoutHeader.setLayoutParams(lp);
    }

    @Override
    protected void convert(BaseViewHolder helper, BorrowShop item) {

        // Content rows must carry a shop in t; header rows go to convertHead and never reach here.
        Glide.with(mContext).load(item.t.icon).into((ImageView) helper.getView(R.id.niv_icon));
        ((TextView) helper.getView(R.id.tv_brief)).setText(Html.fromHtml(item.t.content));

    }
}
