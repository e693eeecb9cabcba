/*
 * Picks a wheel background drawable by skin. Common and Holo also get the wheel size and item
 * height, and any other skin gets a plain WheelDrawable.
 */
package com.sollalia.wxb.widget.wheel;

import android.graphics.drawable.Drawable;

public class DrawableFactory {

	public static Drawable createDrawable(WheelView.Skin skin, int width, int height,
			WheelView.WheelViewStyle style, int wheelSize, int itemH) {
		return skin.equals(WheelView.Skin.Common) ? new CommonDrawable(width, height,
				style, wheelSize, itemH) : (skin.equals(WheelView.Skin.Holo) ? new HoloDrawable(
				width, height, style, wheelSize, itemH) : new WheelDrawable(
				width, height, style));
	}
}
