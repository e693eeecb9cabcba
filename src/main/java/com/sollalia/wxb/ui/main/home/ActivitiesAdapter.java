/*
 * Shows Banner images in a RecyclerView, loading each with Glide and sizing it by position so the
 * first image is large and later ones are smaller tiles. The constructor computes all sizes once
 * from the screen width, and onBindViewHolder only chooses among them. The adapter is the click
 * listener of every item view: binding stores the position as the view's tag, and onClick reads it
 * back to find the Banner and pass it to the optional listener.
 */
package com.sollalia.wxb.ui.main.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.tools.PixelUtils;
import com.sollalia.wxb.tools.ScreenUtils;

import java.util.List;

/**
 * 首页活动数据适配器
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.MyViewHolder> implements View.OnClickListener {

    private List<Banner> mList;
    private Context mContext;
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private int mWidth;//View展示的宽度
    private int bigHeight;
    private int margining;
    private int smallHeight;

    public ActivitiesAdapter(@NonNull Context context, List<Banner> list, OnBannerItemClickListener onBannerItemClickListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnBannerItemClickListener = onBannerItemClickListener;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Half of the screen width after 40 dp are taken off. For example, at 3 px per dp on a
        // 1080 px screen this is (1080 - 120) / 2 = 480.
        mWidth = (screenWidth - PixelUtils.dp2px(mContext, 40))/2;
        // Multiplying before dividing keeps integer precision: 480 * 120 / 163 = 57600 / 163 =
        // 353.
        bigHeight = mWidth * 120/163;
        margining = PixelUtils.dp2px(mContext, 10f);
        // Two small tiles plus one gap add up to the large height: with a 30 px gap, (353 - 30) /
        // 2 = 161.
        smallHeight = (bigHeight -margining)/2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banner_image, parent, false));
        // Every holder shares this adapter as its listener, and the clicked item is found through
        // the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Banner item = mList.get(position);
        if (item != null) {
            Glide.with(mContext).load(item.img).dontAnimate().into(holder.mNivContent);

            if (position == 0){//第一个图片显示为大图，高宽比为120/163
                holder.mNivContent.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, bigHeight));
            } else if (position == 1){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth+margining,smallHeight);
                layoutParams.setMargins(margining,0,0,0);
                holder.mNivContent.setLayoutParams(layoutParams);
            } else {
                // From position 2 on, even positions get a left and a top gap and odd positions
                // get only a top gap, and each adds the gap to its height.
                if (position%2 == 0){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth + margining, smallHeight + margining);
                    layoutParams.setMargins(margining,margining,0,0);
                    holder.mNivContent.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, smallHeight + margining);
                    layoutParams.setMargins(0,margining,0,0);
                    holder.mNivContent.setLayoutParams(layoutParams);
                }
            }
        }
        // The tag is set even when the item is null, so a click on that item passes a null Banner
        // to the listener.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mNivContent;

        public MyViewHolder(View view) {
            super(view);
            // The root of item_banner_image must be an ImageView for this cast to succeed.
            mNivContent = (ImageView) view;
        }

    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Banner item = mList.get(position);
        if (mOnBannerItemClickListener != null) {
            mOnBannerItemClickListener.onBannerItemClick(item, position);
        }
    }

    /**
     * 轮播图item点击的接口
     */
    public interface OnBannerItemClickListener {
        void onBannerItemClick(Banner item, int position);
    }
}
