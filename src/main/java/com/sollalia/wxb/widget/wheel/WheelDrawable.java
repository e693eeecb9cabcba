/*
 * Base of the wheel skins. It holds the size and style the subclasses draw with and fills the
 * whole rectangle with the style's background colour, which CommonDrawable and HoloDrawable paint
 * first.
 */
package com.sollalia.wxb.widget.wheel;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The plain wheel background: the style's background colour over the whole wheel.
 */
public class WheelDrawable extends Drawable {

    protected int mWidth;
    protected int mHeight;
    protected WheelView.WheelViewStyle mStyle;
    private final Paint mBgPaint = new Paint();

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
        mBgPaint.setColor(style.backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
    }

    /**
     * Alpha and colour filter reach only the background paint, not the paints the subclasses add.
     */
    @Override
    public void setAlpha(int alpha) {
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Declared translucent whatever the colour, so nothing behind is taken as covered.
        return PixelFormat.TRANSLUCENT;
    }
}
