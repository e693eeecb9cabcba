/*
 * Supplies the banner widget with its page views: createView builds one image view per holder,
 * stretched to fill the page, and UpdateUI loads the given Banner's image into it.
 */
package com.sollalia.wxb.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.sollalia.wxb.bean.Banner;

/**
 * One page of the home banner: an image filling the page, loaded from banner.img.
 */
public class BannerImageHolderView implements Holder<Banner> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        // Loads into the view made by createView, so createView must have run on this holder
        // first.
        Glide.with(context).load(data.img).into(imageView);
    }
}
