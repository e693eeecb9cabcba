package com.sollalia.wxb.widget.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a WheelView. Without loop, half a wheel of empty rows comes before and after the
 * items, so the first and the last item can reach the middle row; with loop, the items repeat
 * endlessly. Subclasses only make the view of one item.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    protected int mWheelSize = IWheelView.WHEEL_SIZE;
    protected boolean mLoop = IWheelView.LOOP;
    /**
     * Height of one row in pixels.
     */
    protected int mItemHeight;
    /**
     * Index in mList of the item in the middle row, drawn as selected.
     */
    protected int mCurrentPosition;
    protected WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();

    /**
     * The view of the item at index position in the data, or of an empty row when item is null
     * and position is -1.
     */
    protected abstract View bindView(int position, T item, View convertView, ViewGroup parent);

    void setData(List<T> list) {
        mList = list;
    }

    void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
    }

    void setLoop(boolean loop) {
        mLoop = loop;
    }

    void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    void setStyle(WheelView.WheelViewStyle style) {
        mStyle = style;
    }

    private int half() {
        return mWheelSize / 2;
    }

    /**
     * The data index shown in a row, -1 for an empty row.
     */
    int getDataIndex(int row) {
        if (mList.isEmpty()) {
            return -1;
        }
        if (mLoop) {
            return row % mList.size();
        }
        int index = row - half();
        return index >= 0 && index < mList.size() ? index : -1;
    }

    /**
     * The row to put at the top of the wheel so that the item at index sits in the middle row.
     * With loop it is a row far from both ends, so the wheel can turn either way.
     */
    int getTopRowFor(int index) {
        if (mLoop) {
            int base = Integer.MAX_VALUE / 2 / mList.size() * mList.size();
            return base + index - half();
        }
        return index;
    }

    /**
     * The data index in the middle row when the given row is at the top.
     */
    int getDataIndexForTopRow(int topRow) {
        if (mLoop) {
            return (topRow + half()) % mList.size();
        }
        return Math.max(0, Math.min(topRow, mList.size() - 1));
    }

    @Override
    public int getCount() {
        if (mList.isEmpty()) {
            return 0;
        }
        return mLoop ? Integer.MAX_VALUE : mList.size() + half() * 2;
    }

    @Override
    public T getItem(int position) {
        int index = getDataIndex(position);
        return index < 0 ? null : mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = getDataIndex(position);
        View view = bindView(index, index < 0 ? null : mList.get(index), convertView, parent);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || params.height != mItemHeight) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        view.setVisibility(index < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
