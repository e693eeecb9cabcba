/*
 * Binds a paged coupon list to R.layout.item_coupon rows and styles every row by the adapter's
 * used/expired filter, not by the coupon's own state. The constructor stores the filter, bill_no
 * and the isSelect mode, and picks the empty-list message. loadData asks HttpRequest for one page
 * with those same values and reports either the list or the error message to the base adapter's
 * ILoadFinish. bindViewHolder then fills each row: available coupons (0/0) are red with a usable
 * action, while used (1) and expired (0/1) ones are grey.
 */
package com.sollalia.wxb.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.AccountDetailInfo;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.ui.repayment.RepayListActivity;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 优惠券
 */

public class AccountDetailAdapter extends BaseRecyclerAdapter {
    private int used = 0; //-1不限制  0 未使用   1 已经使用
    private int expired = 0;//-1不限制  0 未过期  1 已过期
    /**
     * 0 means picking mode, in which the whole row is clickable; any other value lets the status
     * text open the repayment list instead.
     */
    private int isSelect = 1;
    private String bill_no;

    public AccountDetailAdapter(Context context, List datas, int used, int expired, int isSelect, String bill_no) {
        super(context, datas, R.layout.item_coupon);
        this.used = used;
        this.expired = expired;
        this.isSelect = isSelect;
        this.bill_no = bill_no;
        // Empty messages: no available coupons for 0/0, none used for used 1, and none expired for
        // 0/1; other filter combinations set none here.
        if (used == 0 && expired == 0) {
            setEmptyView("您暂时无可用优惠劵", "", null);
        } else if (used == 1) {
            setEmptyView("您暂时无已使用优惠劵", "", null);
        } else if (used == 0 && expired == 1) {
            setEmptyView("您暂时无已过期优惠劵", "", null);
        }
        setFooterFinishTextContent("没有更多优惠劵啦");
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        AccountDetailInfo info = (AccountDetailInfo) datas.get(position);
        TextView tv_account = (TextView) holder.getView(R.id.tv_account, false);
        TextView tv_source = (TextView) holder.getView(R.id.tv_source, false);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time, false);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status, false);
        TextView tv_detail1 = (TextView) holder.getView(R.id.tv_detail1, false);
        TextView tv_detail2 = (TextView) holder.getView(R.id.tv_detail2, false);
        TextView tv_account_cell = (TextView) holder.getView(R.id.tv_account_cell, false);

        // Double.valueOf converts amount before DoubleFormatUtils formats it; desc1 and desc2 are
        // rendered as HTML markup below.
        tv_account.setText(DoubleFormatUtils.formatDoubleToString(Double.valueOf(info.amount)));
        tv_source.setText(info.source);
        tv_source.setEnabled(false);
        tv_detail1.setText(Html.fromHtml(info.desc1));
        tv_detail2.setText(Html.fromHtml(info.desc2));
        // Rows are recycled, so clickability and the source's enabled state are reset here and
        // switched back on only for available coupons.
        holder.getItemView().setClickable(false);

        if (used == 0 && expired == 0) {
            tv_account.setTextColor(context.getResources().getColor(R.color.red_f9542d));
            tv_account_cell.setTextColor(context.getResources().getColor(R.color.red_f9542d));
            tv_status.setTextColor(context.getResources().getColor(R.color.green_10c644));
            tv_time.setText("过期时间：" + DateFormatUtils.getYYMMDDPoint(info.expiredTime));
            tv_status.setText("立即使用");
            tv_source.setEnabled(true);

            // In picking mode (isSelect 0) the tap goes to the row; otherwise only the status text
            // reacts, opening RepayListActivity, which requires the context to be an Activity for
            // the cast.
            if (isSelect == 0) {
                holder.getItemView().setClickable(true);
            } else {
                tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RepayListActivity.go((Activity) context);

                    }
                });
            }
        } else if (used == 1) {
            tv_account.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_account_cell.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_status.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            // Used coupons show when they were used, and expired ones below show their expiry
            // date; both are grey with no click action.
            tv_time.setText("使用时间：" + DateFormatUtils.getYYMMDDPoint(info.usedTime));
            tv_status.setText("已使用");

        } else if (used == 0 && expired == 1) {
            tv_account.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_account_cell.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_status.setTextColor(context.getResources().getColor(R.color.gray_95a5b8));
            tv_time.setText("过期时间：" + DateFormatUtils.getYYMMDDPoint(info.expiredTime));
            tv_status.setText("已过期");
        }
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        // start and rows come from the base adapter's paging, while used, expired and bill_no send
        // this adapter's filter and bill with every page request.
        HttpRequest.getInstance().getCouponList(start, rows, used, expired, bill_no)
                .subscribe(new MyObserver<ListDataWrap<AccountDetailInfo>>() {

                    @Override
                    public void onNext(@NonNull ListDataWrap<AccountDetailInfo> listInfo) {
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
