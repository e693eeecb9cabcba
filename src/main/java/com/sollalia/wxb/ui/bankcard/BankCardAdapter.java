/*
 * Backs the bank card list. loadData fetches a page of cards from HttpRequest.getBankList and,
 * when the count is below the maximum plus one, appends an empty BankCardInfo as a placeholder
 * last row. bindViewHolder then decides per row, from the list size and
 * CommonDataManager.getMaxBankCount, whether to show the card view, the add-card view or the limit
 * tip. Both clickable views carry the row's BankCardInfo as their tag for BankCardActivity's click
 * handling.
 */
package com.sollalia.wxb.ui.bankcard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.BankService;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.StringFormatUtils;
import com.sollalia.wxb.tools.UriCheckUtils;
import com.sollalia.wxb.widget.NetImageView;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class BankCardAdapter extends BaseRecyclerAdapter {
    public BankCardAdapter(Context context, List datas) {
        super(context, datas, R.layout.item_bankcard);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        BankCardInfo bankCardInfo = (BankCardInfo) datas.get(position);

        CardView ll_top=holder.getView(R.id.ll_top, true);
        CardView ll_add_card=holder.getView(R.id.ll_add_card, true);
        TextView tv_tips=holder.getView(R.id.tv_tips,false);
        NetImageView iv_icon=holder.getView(R.id.niv_bank_icon, false);
        TextView tv_num=holder.getView(R.id.tv_num, false);
        TextView tv_bankname=holder.getView(R.id.tv_bankname, false);

        ll_top.setTag(bankCardInfo);
        ll_add_card.setTag(bankCardInfo);

        // Every view starts hidden on each bind because recycled holders keep the visibility of
        // their previous row; the branches below reveal only what applies.
        ll_add_card.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);

        // The limit tip spells out the maximum count through StringFormatUtils.toChinese.
        tv_tips.setText("*最多可添加"+ StringFormatUtils.toChinese(CommonDataManager.getMaxBankCount())+"张银行卡");
        ll_top.setVisibility(View.GONE);

        // A single item is normally the placeholder appended to an empty result, so only the
        // add-card view shows, without the tip.
        if (datas.size() == 1) { //没添加银行卡
            ll_add_card.setVisibility(View.VISIBLE);
        } else {
            // Mirrors the test in loadData. With a maximum of 3 and two cards, the list holds 3
            // items and 3 < 4, so rows 0 and 1 show cards and row 2 shows the add-card view and
            // the tip.
            if (datas.size() < CommonDataManager.getMaxBankCount() + 1) { //添加银行卡没满最大数量
                if (position + 1 == datas.size()) { //数据等于position+1加载添加银行卡
                    ll_add_card.setVisibility(View.VISIBLE);
                    tv_tips.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                    // The bank icon is loaded only when bank_base_info is present; the number is
                    // formatted by BankService.fourBankCardNo.
                    if (bankCardInfo.bank_base_info != null) {
                        iv_icon.loadImage(UriCheckUtils.getFullUri(bankCardInfo.bank_base_info.bankIcon), 0);
                    }

                    tv_bankname.setText(bankCardInfo.bankName);
                    tv_num.setText(BankService.fourBankCardNo(bankCardInfo.bankCardNo));
                }
            } else { //已满最大数量则不显示添加银行卡
                // With a maximum of 3 and three cards, the placeholder makes 4 items, so the last
                // row shows only the tip and no add-card view.
                if (position + 1 == datas.size()) {//数据等于position+1
                    tv_tips.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                    if (bankCardInfo.bank_base_info != null) {
                        iv_icon.loadImage(UriCheckUtils.getFullUri(bankCardInfo.bank_base_info.bankIcon), 0);
                    }

                    tv_bankname.setText(bankCardInfo.bankName);
                    tv_num.setText(BankService.fourBankCardNo(bankCardInfo.bankCardNo));
                }
            }
        }

    }

    @Override
    protected void loadData(final int start, int rows, final ILoadFinish iTaskFinishListener) {
        HttpRequest.getInstance().getBankList(start,rows).subscribe(new MyObserver<List<BankCardInfo>>() {
            @Override
            public void onNext(@NonNull List<BankCardInfo> listInfo) {
                super.onNext(listInfo);

                // The placeholder is added to the list the server returned. For example, 0 cards
                // becomes 1 item, and 3 cards with a maximum of 3 becomes 4 items.
                if (listInfo.size() < CommonDataManager.getMaxBankCount() + 1) { //添加创建最后一张加入添加银行卡
                    listInfo.add(new BankCardInfo());
                }

                iTaskFinishListener.success(listInfo);
            }
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Passes the error message to ILoadFinish.fail; success instead hands over the
                // list, including any placeholder.
                iTaskFinishListener.fail(e.getMessage());
            }
        });

    }
}
