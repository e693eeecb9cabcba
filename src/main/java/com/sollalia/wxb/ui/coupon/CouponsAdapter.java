/*
 * Binds a paged coupon list to R.layout.item_coupon1 rows and styles each row by the coupon's own
 * usedState and expiredState, not by the adapter's filter. The filter (used, expired) and bill_no
 * given to the constructor are sent with every loadData request. The response list goes to the
 * base adapter through ILoadFinish, or its error message goes through fail. When both filters are
 * -1, loadData keeps only coupons that are used or expired, so that mode lists history only.
 */
package com.sollalia.wxb.ui.coupon;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends BaseRecyclerAdapter {
    private int used = 0; //-1不限制  0 未使用   1 已经使用
    private int expired = 0;//-1不限制  0 未过期  1 已过期
    private int isSelect = 1;
    private String bill_no;

    /**
     * The filter values follow the field comments: -1 means no restriction, 0 means not used or
     * not expired, and 1 means used or expired.
     */
    public CouponsAdapter(Context context, List datas, int used, int expired, int isSelect, String bill_no) {
        super(context, datas, R.layout.item_coupon1);
        this.used = used;
        this.expired = expired;
        this.isSelect = isSelect;
        this.bill_no = bill_no;
        // Only 0/0 and used 1 set an empty-list message here; other combinations, such as used 0
        // with expired -1, set none.
        if (used == 0 && expired == 0) {
            setEmptyView("您没有可使用的优惠券", "", null);
        } else if (used == 1) {
            setEmptyView("您没有已使用的优惠券", "", null);
        }
        setFooterFinishTextContent("没有更多优惠劵啦");
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        AccountDetailInfo info = (AccountDetailInfo) datas.get(position);
        TextView tvFrom = (TextView) holder.getView(R.id.tv_from, false);
        TextView tvDiscountMoney = (TextView) holder.getView(R.id.tv_money_discount, false);
        TextView tvEndTime = (TextView) holder.getView(R.id.tv_endtime, false);
        TextView tvDescription = (TextView) holder.getView(R.id.tv_description, false);
        TextView tvMoneySymbol = (TextView) holder.getView(R.id.tv_money_symbol, false);
        TextView tvGetTime = (TextView) holder.getView(R.id.tv_get_time, false);
        TextView tvUsedTime = (TextView) holder.getView(R.id.tv_used_time, false);
        RelativeLayout layoutUnused = (RelativeLayout) holder.getView(R.id.layout_unused, false);
        RelativeLayout layoutUsed = (RelativeLayout) holder.getView(R.id.layout_used, false);
        ImageView couponsBackground = (ImageView) holder.getView(R.id.iv_bg, false);
        // Double.valueOf converts amount before formatting, and desc2 is rendered as HTML; the end
        // date is always the expiry time, in this line and in the expired branch.
        tvDiscountMoney.setText(DoubleFormatUtils.formatDoubleToString(Double.valueOf(info.amount)));
        tvFrom.setText(info.source);
        tvFrom.setEnabled(false);
        tvDescription.setText(Html.fromHtml(info.desc2));
        // The row is clickable in both modes, so the item click handler set by CouponActivity
        // decides what a tap does.
        if (isSelect == 0) {
            holder.getItemView().setClickable(true);
        } else {
            holder.getItemView().setClickable(true);
        }
        tvEndTime.setText(DateFormatUtils.getYYMMDD(info.expiredTime));

        // Branch order sets priority: an item with usedState 1 and expiredState 1 shows as used
        // because that test comes first. Unused coupons show the unused layout, colour and
        // background, plus the time they were obtained.
        if (info.usedState == 0 && info.expiredState == 0) {
            layoutUnused.setVisibility(View.VISIBLE);
            layoutUsed.setVisibility(View.GONE);
            tvDiscountMoney.setTextColor(context.getResources().getColor(R.color.color_unused));
            tvMoneySymbol.setTextColor(context.getResources().getColor(R.color.color_unused));
            tvGetTime.setText("获取时间: " + DateFormatUtils.getYYMMDD(info.createdTime));
            couponsBackground.setImageResource(R.mipmap.bg_coupon);
        } else if (info.usedState == 1) {
            layoutUnused.setVisibility(View.GONE);
            layoutUsed.setVisibility(View.VISIBLE);
            tvDiscountMoney.setTextColor(context.getResources().getColor(R.color.color_used));
            tvMoneySymbol.setTextColor(context.getResources().getColor(R.color.color_used));
            couponsBackground.setImageResource(R.mipmap.bg_coupons_used);
            tvUsedTime.setText("使用时间: " + DateFormatUtils.getYYMMDD(info.usedTime));
        } else if (info.expiredState == 1) {
            // Expired coupons reuse the unused layout but take the used colour and background, and
            // their time line shows the expiry date.
            layoutUnused.setVisibility(View.VISIBLE);
            layoutUsed.setVisibility(View.GONE);
            tvDiscountMoney.setTextColor(context.getResources().getColor(R.color.color_used));
            tvMoneySymbol.setTextColor(context.getResources().getColor(R.color.color_used));
            tvGetTime.setText("过期时间: " + DateFormatUtils.getYYMMDD(info.expiredTime));
            tvEndTime.setText(DateFormatUtils.getYYMMDD(info.expiredTime));
            couponsBackground.setImageResource(R.mipmap.bg_coupons_used);
        }
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        HttpRequest.getInstance().getCouponList(start, rows, used, expired, bill_no)
                .subscribe(new MyObserver<ListDataWrap<AccountDetailInfo>>() {

                    @Override
                    public void onNext(@NonNull ListDataWrap<AccountDetailInfo> listInfo) {
                        super.onNext(listInfo);
                        // Worked example with both filters at -1: items with (usedState,
                        // expiredState) of (0,0), (1,0) and (0,1) yield a list of the last two. A
                        // null list skips the filter and is passed on as it is.
                        if (used == -1 && expired == -1 && listInfo.list != null) {
                            ArrayList<AccountDetailInfo> detailInfos = new ArrayList<>();
                            for (int i = 0; i < listInfo.list.size(); i++) {
                                AccountDetailInfo detailInfo = listInfo.list.get(i);
                                if (detailInfo.usedState == 1 || detailInfo.expiredState == 1) {
                                    detailInfos.add(detailInfo);
                                }
                            }
                            iTaskFinishListener.success(detailInfos);
                        } else {
                            iTaskFinishListener.success(listInfo.list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // super.onError runs first, then the base adapter receives the message as
                        // the load failure.
                        super.onError(e);
                        iTaskFinishListener.fail(e.getMessage());
                    }
                });
    }
}
