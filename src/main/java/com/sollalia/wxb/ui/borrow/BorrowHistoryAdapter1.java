package com.sollalia.wxb.ui.borrow;

import android.content.Context;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.BorrowOrderInfo;

import java.util.List;

/**
 * BorrowHistoryAdapter with a repay button on paid-out orders that have a bill. The button reports
 * its taps to the OnViewClickListener with the row's BorrowOrderInfo as data.
 */
public class BorrowHistoryAdapter1 extends BorrowHistoryAdapter {

    public BorrowHistoryAdapter1(Context context, List datas, int type) {
        super(context, datas, type);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        super.bindViewHolder(position, holder);
        BorrowOrderInfo borrowOrderInfo = (BorrowOrderInfo) datas.get(position);
        View btn_repay = holder.getView(R.id.btn_repay, true);
        btn_repay.setTag(borrowOrderInfo);
        btn_repay.setVisibility(borrowOrderInfo.status == 3 && borrowOrderInfo.bill != null ? View.VISIBLE : View.GONE);
    }
}
