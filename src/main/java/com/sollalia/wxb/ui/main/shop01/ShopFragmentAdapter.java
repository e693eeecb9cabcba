/*
 * Flat, unsectioned adapter for Shop rows that uses the same item_daichao row layout as
 * SectionAdapter; the constructor passes that layout to its base.
 */
package com.sollalia.wxb.ui.main.shop01;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Shop;

import java.util.List;

public class ShopFragmentAdapter extends BaseQuickAdapter<Shop, BaseViewHolder> {
    public ShopFragmentAdapter(@Nullable List<Shop> data) {
        super(R.layout.item_daichao, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shop item) {

    }
}
