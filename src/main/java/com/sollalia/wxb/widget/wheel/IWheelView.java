/*
 * Contract for a wheel picker over items of type T: the wheel's data, visible size, looping and
 * clickability can be set, and one wheel can be joined to another.
 */
package com.sollalia.wxb.widget.wheel;

import java.util.Map;

public interface IWheelView<T> {
	/**
	 * Defaults: seven visible items, no looping, and items not clickable.
	 */
	public static final int WHEEL_SIZE = 7;
	public static final boolean LOOP = false;
	public static final boolean CLICKABLE = false;

	public void setWheelAdapter(BaseWheelAdapter<T> adapter);
	
	public void setWheelData(T [] data);
	
	public void setWheelSize(int size);
	
	public void setLoop(boolean loop);
	
	public void setWheelClickable(boolean clickable);
	
	public void joinDatas(Map<String, T[]> aliasDatas);
	
	public void join(WheelView wv);
}
