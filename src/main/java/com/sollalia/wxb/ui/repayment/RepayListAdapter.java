/*
 * Paged RecyclerView adapter for the unpaid bill list: loadData requests a page of bills, stores
 * the server's total count, and hands the page to the base adapter's finish listener. Each row
 * shows the amount due including overdue interest and fee, the due date and days left. Bills with
 * status 3 or 4 also get an overdue marker and, when overdueDays is nonzero, red-highlighted
 * overdue details. An extension button shows only when checkCanExtension allows it, and both
 * buttons carry the row's Bill as their tag.
 */
package com.sollalia.wxb.ui.repayment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.LogUtils;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 待还款列表Adapter
 */
public class RepayListAdapter extends BaseRecyclerAdapter {
    /**
     * 总共的借款笔数
     */
    private int total;

    /**
     * Pages hold 20 rows, and the empty message appears when there is nothing to repay.
     */
    public RepayListAdapter(Context context, List<Bill> datas) {
        super(context, datas, R.layout.item_repay);
        setNumsOnePage(20);
        setEmptyView("您暂时无需还款!", "", null);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        Bill info = (Bill) datas.get(position);
        //逾期标志图标
        ImageView iv_left_top = (ImageView) holder.getView(R.id.iv_left_top, false);
        //'有几笔借款正在进行中'文字
        TextView tv_total = (TextView) holder.getView(R.id.tv_total, false);
        //总共要还款的金额
        TextView tv_money = (TextView) holder.getView(R.id.tv_money, false);
        //还款日期文字
        TextView tv_time = (TextView) holder.getView(R.id.tv_time, false);
        //剩余天数文字
        TextView tv_time_3 = (TextView) holder.getView(R.id.tv_time_3, false);
        //还款按钮
        TextView tv_repay = (TextView) holder.getView(R.id.tv_repay, true);
        tv_repay.setTag(info);
        //逾期备注信息文字
        TextView tv_status = (TextView) holder.getView(R.id.tv_status, false);
        //延期按钮
        TextView tvExtension = (TextView) holder.getView(R.id.tv_extension, true);
        tvExtension.setTag(info);

        //设置第一个item有几笔贷款在进行的文字
        if (position == 0) {
            tv_total.setVisibility(View.VISIBLE);
            // total comes from the last loadData response, so it is the server's count, not the
            // number of rows loaded so far.
            tv_total.setText("您有" + total + "笔借款在进行中！");
        } else {
            tv_total.setVisibility(View.GONE);
        }

        //根据借款状态判断是否逾期
        if (info.status != 3 && info.status != 4) {
            tv_status.setVisibility(View.GONE);
            iv_left_top.setVisibility(View.GONE);
        } else {
            if (info.overdueDays != 0) {
                //逾期的情况下
                tv_status.setVisibility(View.VISIBLE);
                //逾期天数的字符串长度
                int overLength = String.valueOf(info.overdueDays).length();
                //逾期费用的字符串长度
                int feeLength = DoubleFormatUtils.formatDoubleToString(info.overdueInterests + info.overdueManFee).length();
                //用spannablestringbuilder区别显示不一样的颜色，就是在正常的字符串上加上一个forground的object
                String content = "已包含逾期费用:" + DoubleFormatUtils.formatDoubleToString(info.overdueInterests + info.overdueManFee)
                        + "元  已逾期:" + info.overdueDays + "天";
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan feeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_f9542d));
                ForegroundColorSpan daysSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_f9542d));
                // The prefix before the fee is 8 characters long, so the fee starts at index 8;
                // the days span ends just before the final character. With 12 days and a fee
                // formatted as 35.50, content has 23 characters, the fee spans 8 to 13 and the
                // days 20 to 22.
                builder.setSpan(feeSpan, 8, 8 + feeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(daysSpan, content.length() - 1 - overLength, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_status.setText(builder);
            } else {
                tv_status.setVisibility(View.GONE);
            }
            // Status 3 or 4 always shows the marker, even when overdueDays is 0 and the text is
            // hidden.
            iv_left_top.setVisibility(View.VISIBLE);
        }
        //还款总金额
        tv_money.setText(DoubleFormatUtils.formatDoubleToString(info.repayAmount + info.overdueInterests + info.overdueManFee));
        tv_time.setText(DateFormatUtils.getYYMMDDPoint(info.endTime));
        // Stays -1 if differentDays throws, which keeps the extension button hidden; the days-left
        // text then keeps whatever state it had.
        int days = -1;
        try {
            days = DateFormatUtils.differentDays(System.currentTimeMillis(), info.endTime);
            // Positive means days remain and 0 means due today; a past due date hides the text.
            if (days > 0) {
                tv_time_3.setVisibility(View.VISIBLE);
                tv_time_3.setText("(剩" + days + "天)");
            } else if (days == 0) {
                tv_time_3.setVisibility(View.VISIBLE);
                tv_time_3.setText("(今日还款)");
            } else {
                tv_time_3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e("debug", e.getMessage());
        }
        checkCanExtension(info, days, tvExtension);


    }

    /**
     * The button shows only for a non-null bill with isExtend 0, status 0 or 2, and 0 to 2 days
     * left: 2 days shows it, while 3 days or a past due date hides it.
     */
    private void checkCanExtension(Bill info, int days, TextView tvExtension) {
        if (info == null || info.isExtend != 0) {
            tvExtension.setVisibility(View.GONE);
            return;
        }

        //未延期过的账单，根据状态和剩余的天数来判断
        //如果已经逾期(status为4)，就不可以延期了
        if ((info.status == 2 || info.status == 0) && days < 3 && days >= 0) {
            tvExtension.setVisibility(View.VISIBLE);
        } else {
            tvExtension.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        HttpRequest.getInstance().unRepayBillList(start, rows).subscribe(new MyObserver<ListDataWrap<Bill>>() {

            @Override
            public void onNext(@NonNull ListDataWrap<Bill> listInfo) {
                super.onNext(listInfo);
                // Kept for the header text drawn on row 0.
                total = listInfo.count;
                iTaskFinishListener.success(listInfo.list);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Only the error message is passed to the base adapter.
                iTaskFinishListener.fail(e.getMessage());

            }
        });
    }
}
