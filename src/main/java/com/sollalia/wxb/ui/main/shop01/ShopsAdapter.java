/*
 * Binds shop entries to market list rows and pages more entries from the server. Each row shows
 * the icon through Glide, plus the title, content and registration count. Tapping a row's button
 * records an analytics event with the shop's title and then opens the shop's url with an
 * ACTION_VIEW intent. Paging goes through loadData, which calls getMarketList with the age,
 * zmscore and mobileonline filters stored by setOptions, so those filters should be set before a
 * page is requested.
 */
package com.sollalia.wxb.ui.main.shop01;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.bean.Shop;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.threepart.UmengUtils;

import java.util.HashMap;
import java.util.List;

public class ShopsAdapter extends BaseRecyclerAdapter<Shop> {

    /**
     * These filter values go with every page request and stay 0 until setOptions is called.
     */
    private int zmscore;
    private int mobileonline;
    private int age;

    /**
     * When this is false, loadData sends no request at all.
     */
    private boolean mLoadMore;

    public ShopsAdapter(@NonNull Context context, List datas, boolean loadMore) {
        super(context, datas, R.layout.item_market);
        this.mLoadMore = loadMore;
        // With paging on, the footer shows the end-of-list text; with paging off, an empty
        // TextView takes the footer's place.
        if (loadMore) {
            setFooterFinishTextContent("没有更多了~");
        } else {
            setFooterView(new TextView(context));
        }

    }

    public void setOptions(int zmscore, int mobileonline, int age) {
        this.zmscore = zmscore;
        this.mobileonline = mobileonline;
        this.age = age;
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {

        final Shop item = datas.get(position);
        if (item == null) return;

        TextView mTvTitle = (TextView) holder.getView(R.id.tv_title, false);
        TextView mTvContent = (TextView) holder.getView(R.id.tv_content, false);
        TextView mTvTips = (TextView) holder.getView(R.id.tv_tips, false);
        TextView mTvBtn = (TextView) holder.getView(R.id.tv_button, true);
        ImageView mNivIcon = (ImageView) holder.getView(R.id.niv_icon, false);

        Glide.with(context)
                .load(item.icon)
                .dontAnimate()
                .into(mNivIcon);
        mTvTitle.setText(item.title);
        mTvContent.setText(item.content);
        // The count is turned into text by concatenation, e.g. 25 shows as "25".
        mTvTips.setText("" + item.regcount);

        mTvBtn.setTag(position);
        // The listener reads datas.get(position) at tap time, not at bind time, so it uses
        // whatever entry sits at that index when tapped.
        mTvBtn.setOnClickListener(v -> {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", datas.get(position).title);
            UmengUtils.onEvent2(context, "1001", hashMap);

            // A missing url, or one no app opens, leaves the tap without effect.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(datas.get(position).url));

                context.startActivity(intent);
            } catch (Exception e) {
                e.getMessage();
            }
        });


    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {

        // Results go to the base adapter's ILoadFinish listener: the page's list on success, the
        // error message on failure.
        if (mLoadMore)
            HttpRequest.getInstance().getMarketList(start, rows, age, zmscore, mobileonline)
                    .subscribe(new MyObserver<ListDataWrap<Shop>>() {
                        @Override
                        public void onNext(@NonNull ListDataWrap<Shop> listInfo) {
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
