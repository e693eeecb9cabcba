package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Drawn over the camera preview: a frame the shape of an ID card (85.6 x 54 mm) in the middle,
 * the rest dimmed, and a tip under the frame.
 */
public class OverlayView extends View {

    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mCardRect = new Rect();
    private String mText = "";

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(dp(2));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    /**
     * Shows the string resource textRes under the frame, in color.
     */
    public void setText(int textRes, int color) {
        mText = getResources().getString(textRes);
        mTextPaint.setColor(color);
        invalidate();
    }

    /**
     * The card frame in this view's coordinates.
     */
    public Rect getCardRect() {
        return new Rect(mCardRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // As wide as 85% of the view, or less when the view is too low for that.
        int cardWidth = (int) (w * 0.85f);
        int cardHeight = (int) (cardWidth / CARD_RATIO);
        if (cardHeight > h * 0.7f) {
            cardHeight = (int) (h * 0.7f);
            cardWidth = (int) (cardHeight * CARD_RATIO);
        }
        int left = (w - cardWidth) / 2;
        int top = (h - cardHeight) / 2;
        mCardRect.set(left, top, left + cardWidth, top + cardHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, mCardRect.top, mMaskPaint);
        canvas.drawRect(0, mCardRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mCardRect.top, mCardRect.left, mCardRect.bottom, mMaskPaint);
        canvas.drawRect(mCardRect.right, mCardRect.top, w, mCardRect.bottom, mMaskPaint);
        canvas.drawRect(mCardRect, mFramePaint);
        canvas.drawText(mText, w / 2f, mCardRect.bottom + dp(32), mTextPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
