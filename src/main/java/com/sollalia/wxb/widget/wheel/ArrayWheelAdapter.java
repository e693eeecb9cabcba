/*
 * Turns each wheel row into a centred, single-line TextView, reusing the recycled view when it is
 * one; BaseWheelAdapter.getView then sets the row height and hides the empty rows.
 */
package com.sollalia.wxb.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item's text, centred; the selected item in the style's selected size and colour.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, T item, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Empty rows arrive with position -1. Only the data index equal to mCurrentPosition, the
        // middle row's item, takes the selected size and colour. With loop, every repeat of that
        // item is styled this way too.
        boolean selected = position >= 0 && position == mCurrentPosition;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
        textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        textView.setText(item == null ? "" : item.toString());
        return textView;
    }
}
