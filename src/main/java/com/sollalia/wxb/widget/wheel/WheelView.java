package com.sollalia.wxb.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A scroll wheel for picking one item: a list as tall as wheelSize rows whose middle row holds
 * the selected item. After a scroll it snaps so that one item sits exactly in the middle.
 * <p>
 * A wheel joined to another (join and joinDatas) fills that wheel with joinDatas.get(the selected
 * item's text) whenever its own selection or data changes, and that wheel starts again at its
 * first item, which passes on to any wheel joined to it in turn.
 */
public class WheelView<T> extends ListView implements IWheelView<T> {

    /**
     * Height of one row in dp.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int SNAP_DURATION = 100;
    private static final int CLICK_SCROLL_DURATION = 200;

    private int mItemH;
    private int mWheelSize = WHEEL_SIZE;
    private boolean mLoop = LOOP;
    private boolean mClickable = CLICKABLE;
    private List<T> mList = new ArrayList<>();
    /**
     * Index in the data of the item in the middle row.
     */
    private int mSelection;
    private BaseWheelAdapter<T> mWheelAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    /**
     * The top row moveTo asked for, until a layout has shown it; -1 for none.
     */
    private int mPendingTopRow = -1;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private WheelView mJoinWheelView;
    private Map<String, T[]> mJoinDatas;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mItemH = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        setCacheColorHint(Color.TRANSPARENT);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped item scrolls to the middle; the snap then selects it.
                if (mClickable && mWheelAdapter != null && mWheelAdapter.getDataIndex(position) >= 0) {
                    smoothScrollBy(view.getTop() - mItemH * (mWheelSize / 2), CLICK_SCROLL_DURATION);
                }
            }
        });
    }

    /**
     * Always exactly wheelSize rows tall, so the top row is aligned whenever the middle one is.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY));
    }

    /**
     * A position set before the first layout can be lost when the data changed in between (the
     * list then falls back to its first row), so it is applied again here.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mPendingTopRow >= 0 && getChildCount() > 0) {
            int row = mPendingTopRow;
            mPendingTopRow = -1;
            if (getFirstVisiblePosition() != row || getChildAt(0).getTop() != 0) {
                super.setSelection(row);
                super.layoutChildren();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    @Override
    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        adapter.setWheelSize(mWheelSize);
        adapter.setLoop(mLoop);
        adapter.setItemHeight(mItemH);
        adapter.setStyle(mStyle);
        adapter.setData(mList);
        adapter.setCurrentPosition(mSelection);
        setAdapter(adapter);
        moveTo(mSelection);
    }

    /**
     * Replaces the items (null for none) and selects the first one.
     */
    @Override
    public void setWheelData(T[] data) {
        mList = data == null ? new ArrayList<T>() : Arrays.asList(data);
        mSelection = 0;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
            mWheelAdapter.setCurrentPosition(0);
            mWheelAdapter.notifyDataSetChanged();
        }
        moveTo(0);
        onSelectionChanged();
    }

    /**
     * The number of rows shown; an even number is raised to the next odd one so there is a middle
     * row.
     */
    @Override
    public void setWheelSize(int size) {
        mWheelSize = size % 2 == 0 ? size + 1 : size;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(mWheelSize);
            mWheelAdapter.notifyDataSetChanged();
        }
        requestLayout();
        moveTo(mSelection);
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mWheelAdapter != null) {
            mWheelAdapter.setLoop(loop);
            mWheelAdapter.notifyDataSetChanged();
        }
        moveTo(mSelection);
    }

    /**
     * Whether tapping an item scrolls it to the middle and selects it.
     */
    @Override
    public void setWheelClickable(boolean clickable) {
        mClickable = clickable;
    }

    @Override
    public void joinDatas(Map<String, T[]> aliasDatas) {
        mJoinDatas = aliasDatas;
    }

    @Override
    public void join(WheelView wv) {
        mJoinWheelView = wv;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        updateBackground();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (mWheelAdapter != null) {
            mWheelAdapter.setStyle(style);
            mWheelAdapter.notifyDataSetChanged();
        }
        updateBackground();
    }

    /**
     * May be null for none.
     */
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /**
     * Selects the first item whose text equals item. Null, or a text that is not among the items,
     * leaves the selection as it is.
     */
    public void setSelection(String item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (item.equals(String.valueOf(mList.get(i)))) {
                moveTo(i);
                if (i != mSelection) {
                    mSelection = i;
                    onSelectionChanged();
                }
                return;
            }
        }
    }

    /**
     * Index in the data of the selected item.
     */
    public int getSelection() {
        return mSelection;
    }

    /**
     * The selected item, null when the wheel is empty.
     */
    public T getSelectionItem() {
        return mList.isEmpty() ? null : mList.get(mSelection);
    }

    /**
     * Puts the item at index in the middle row at once.
     */
    private void moveTo(int index) {
        if (mWheelAdapter == null || mList.isEmpty()) {
            return;
        }
        mWheelAdapter.setCurrentPosition(index);
        mWheelAdapter.notifyDataSetChanged();
        mPendingTopRow = mWheelAdapter.getTopRowFor(index);
        super.setSelection(mPendingTopRow);
    }

    /**
     * Called when scrolling stops: the row more than half showing at the top becomes the top row,
     * which puts one item exactly in the middle, and that item is selected.
     */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || mWheelAdapter == null || mList.isEmpty()) {
            return;
        }
        int firstRow = getFirstVisiblePosition();
        int offset = first.getTop();
        if (-offset > mItemH / 2) {
            firstRow++;
            offset += mItemH;
        }
        if (!isInTouchMode()) {
            // Out of touch mode the list keeps a selected row and goes back to it whenever the
            // data changes, so that row is moved along (without animation).
            super.setSelection(firstRow);
        } else if (offset != 0) {
            // The end of this scroll brings the wheel here again, then already aligned.
            smoothScrollBy(offset, SNAP_DURATION);
        }
        int index = mWheelAdapter.getDataIndexForTopRow(firstRow);
        if (index != mSelection) {
            mSelection = index;
            mWheelAdapter.setCurrentPosition(index);
            refreshVisibleRows();
            onSelectionChanged();
        }
    }

    /**
     * Binds the rows on screen again, so the new selected item is drawn as selected. Unlike
     * notifyDataSetChanged this leaves the list's position and any running scroll alone.
     */
    private void refreshVisibleRows() {
        int firstRow = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mWheelAdapter.getView(firstRow + i, getChildAt(i), this);
        }
    }

    /**
     * Tells the listener and refills the joined wheel.
     */
    @SuppressWarnings("unchecked")
    private void onSelectionChanged() {
        T item = getSelectionItem();
        if (mOnWheelItemSelectedListener != null && item != null) {
            mOnWheelItemSelectedListener.onItemSelected(mSelection, item);
        }
        if (mJoinWheelView != null && mJoinDatas != null) {
            mJoinWheelView.setWheelData(item == null ? null : mJoinDatas.get(item.toString()));
        }
    }

    private void updateBackground() {
        if (getWidth() > 0 && getHeight() > 0) {
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, mWheelSize, mItemH));
        }
    }

    public enum Skin {
        Common, Holo, None
    }

    /**
     * Colours and text sizes (sp) of a wheel.
     */
    public static class WheelViewStyle {
        public int backgroundColor = 0xFFFFFFFF;
        public int holoBorderColor = 0xFFDDDDDD;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
        public int textSize = 16;
        public int selectedTextSize = 18;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
