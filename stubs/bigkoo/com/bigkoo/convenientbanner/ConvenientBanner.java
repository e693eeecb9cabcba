// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner): ConvenientBanner.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: a ViewPager over the pages that a Holder makes, optionally endless (looping),
 * turning by itself every given interval. It draws no indicator dots: no caller gives it the
 * images for them.
 * Positions given to the listeners are indices in the data list.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Where indicator dots would sit.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /**
     * How many copies of the pages an endless banner lays out; it starts in the middle.
     */
    private static final int LOOP_COPIES = 300;

    private final ViewPager mViewPager;
    private final BannerPagerAdapter mAdapter = new BannerPagerAdapter();

    private CBViewHolderCreator mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mTurnDuration;

    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mAdapter.getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // The end of an endless banner: go back to the same page in the middle.
                    mViewPager.setCurrentItem(getStartPosition(0), false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
            }
            postDelayed(this, mTurnDuration);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDatas.isEmpty()) {
                    return;
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows one page per item of datas, each made by a Holder from holderCreator.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        resetPages(0);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * Whether the banner is endless; the shown page stays the same.
     */
    public void setCanLoop(boolean canLoop) {
        if (mCanLoop == canLoop) {
            return;
        }
        int realPosition = mDatas.isEmpty() ? 0 : getRealPosition(mViewPager.getCurrentItem());
        mCanLoop = canLoop;
        resetPages(realPosition);
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mTurnDuration = autoTurningTime;
        mTurning = true;
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurnDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    /**
     * Lays the pages out anew and shows the page of index realPosition.
     */
    private void resetPages(int realPosition) {
        mViewPager.setAdapter(mAdapter);
        if (!mDatas.isEmpty()) {
            mViewPager.setCurrentItem(getStartPosition(realPosition), false);
        }
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int getStartPosition(int realPosition) {
        return isLooping() ? mDatas.size() * (LOOP_COPIES / 2) + realPosition : realPosition;
    }

    private int getRealPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    /**
     * One view per laid-out page, made and filled by a new Holder.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
