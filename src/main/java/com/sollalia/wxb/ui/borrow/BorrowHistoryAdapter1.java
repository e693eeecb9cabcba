package com.sollalia.wxb.ui.borrow;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * Paged list of borrow orders, like BorrowHistoryAdapter, with a repay button on paid-out orders
 * that have a bill. The button reports its taps to the OnViewClickListener with the row's
 * BorrowOrderInfo as data. type is forwarded to getBorrowOrderList.
 */
public class BorrowHistoryAdapter1 extends BaseRecyclerAdapter {

    private int type = 0;

    public BorrowHistoryAdapter1(Context context, List datas, int type) {
        super(context, datas, R.layout.item_borrow1);
        this.type = type;
        setFooterFinishTextContent("没有更多借款记录了");
        setEmptyView("您暂时没有借款记录", "", null);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        BorrowOrderInfo borrowOrderInfo = (BorrowOrderInfo) datas.get(position);
        TextView tv_time = holder.getView(R.id.tv_time, false);
        TextView tv_money = holder.getView(R.id.tv_money, false);
        TextView tv_paytime = holder.getView(R.id.tv_paytime, false);
        TextView tv_status = holder.getView(R.id.tv_status, false);
        TextView btn_repay = holder.getView(R.id.btn_repay, true);
        btn_repay.setTag(borrowOrderInfo);

        tv_time.setText(DateFormatUtils.getYYMMDDPoint(borrowOrderInfo.applyTime));

        tv_money.setText(DoubleFormatUtils.formatDoubleToString(borrowOrderInfo.money) + "元");
        // Colours and paint flags are reset on every bind because holders are recycled.
        tv_money.setTextColor(context.getResources().getColor(R.color.gray_404b59));

        tv_paytime.setText(DateFormatUtils.getYYMMDDPoint(borrowOrderInfo.repayTime));
        tv_paytime.setTextColor(context.getResources().getColor(R.color.gray_404b59));

        tv_status.setTextColor(context.getResources().getColor(R.color.red_f9542d));
        tv_status.getPaint().setFlags(0);

        String status = "";
        if (borrowOrderInfo.status == 0) {
            status = "未完成";
        } else if (borrowOrderInfo.status == 1) {
            status = "放款中";
        } else if (borrowOrderInfo.status == 2) {
            status = "申请失败";
        } else if (borrowOrderInfo.status == 3) {
            if (borrowOrderInfo.isExtend == 1) {
                status = "已延期";
            } else {
                status = "放款成功";
            }
        } else if (borrowOrderInfo.status == 4) {
            status = "放款失败";
        } else if (borrowOrderInfo.status == 5) {
            status = "已还款";
            tv_money.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_paytime.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_status.setTextColor(context.getResources().getColor(R.color.green_10c644));
            tv_status.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv_status.setText(status);

        // Only a paid-out order with a bill can be repaid from here.
        if (borrowOrderInfo.status == 3 && borrowOrderInfo.bill != null) {
            btn_repay.setVisibility(View.VISIBLE);
        } else {
            btn_repay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        HttpRequest.getInstance()
                .getBorrowOrderList(start, rows, type)
                .subscribe(new MyObserver<ListDataWrap<BorrowOrderInfo>>() {
                    @Override
                    public void onNext(@NonNull ListDataWrap<BorrowOrderInfo> listInfo) {
                        super.onNext(listInfo);
                        iTaskFinishListener.success(listInfo.list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        iTaskFinishListener.fail(e.getMessage());
                    }
                });
    }
}
