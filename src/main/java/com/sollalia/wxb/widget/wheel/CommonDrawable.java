/*
 * Paints the Common skin over the plain background that WheelDrawable.draw lays down first. Grey
 * fades from the top and bottom edges toward the middle row. That row is covered white and bounded
 * by two lines in the style's holoBorderColor.
 */
package com.sollalia.wxb.widget.wheel;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * The Common skin: the background fading to grey towards the top and bottom edges, and the
 * middle row as a white band between two lines.
 */
public class CommonDrawable extends WheelDrawable {

    private static final int SHADE_COLOR = 0xFFD8D8D8;
    private static final int BAND_COLOR = 0xFFFFFFFF;

    private final int mWheelSize;
    private final int mItemH;
    private final Paint mShadePaint = new Paint();
    private final Paint mBandPaint = new Paint();
    private final Paint mLinePaint = new Paint();

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
        mBandPaint.setColor(BAND_COLOR);
        mLinePaint.setColor(style.holoBorderColor);
        mLinePaint.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The middle row begins after wheelSize/2 whole rows: wheelSize 5 and itemH 50 give top
        // 100 and bottom 150.
        int top = mItemH * (mWheelSize / 2);
        int bottom = top + mItemH;
        // Each half gets its own shader, opaque grey at the outer edge fading to transparent at
        // the band. This keeps the gradient inside its own rectangle.
        mShadePaint.setShader(new LinearGradient(0, 0, 0, top, SHADE_COLOR, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, mWidth, top, mShadePaint);
        mShadePaint.setShader(new LinearGradient(0, bottom, 0, mHeight, 0x00FFFFFF, SHADE_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRect(0, bottom, mWidth, mHeight, mShadePaint);
        canvas.drawRect(0, top, mWidth, bottom, mBandPaint);
        canvas.drawLine(0, top, mWidth, top, mLinePaint);
        canvas.drawLine(0, bottom, mWidth, bottom, mLinePaint);
    }
}
