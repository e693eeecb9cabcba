package com.sollalia.wxb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.sollalia.wxb.tools.UriCheckUtils;

/**
 * An ImageView that shows a picture from the network.
 */
public class NetImageView extends ImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads url with Glide, showing placeholderRes (0 for none) until it arrives or when it fails.
     * A path on the app's server ("/files/bank/ICBC.png") is completed with the server address;
     * a full http(s) url is used as it is. Null or empty shows only the placeholder.
     */
    public void loadImage(String url, int placeholderRes) {
        String fullUrl = UriCheckUtils.getFullUri(url);
        if (TextUtils.isEmpty(fullUrl)) {
            Glide.clear(this);
            if (placeholderRes != 0) {
                setImageResource(placeholderRes);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(fullUrl);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(this);
    }
}
