/*
 * Draws the Holo skin: WheelDrawable fills the background, then two 3-pixel lines in the style's
 * holoBorderColor mark the top and bottom of the middle row.
 */
package com.sollalia.wxb.widget.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The Holo skin: the background with a line above and below the middle row.
 */
public class HoloDrawable extends WheelDrawable {

    private final int mWheelSize;
    private final int mItemH;
    private final Paint mLinePaint = new Paint();

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
        mLinePaint.setColor(style.holoBorderColor);
        mLinePaint.setStrokeWidth(3);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer division puts the middle row after wheelSize/2 rows: wheelSize 7 and itemH 40
        // draw lines at 120 and 160.
        int top = mItemH * (mWheelSize / 2);
        int bottom = top + mItemH;
        canvas.drawLine(0, top, mWidth, top, mLinePaint);
        canvas.drawLine(0, bottom, mWidth, bottom, mLinePaint);
    }
}
