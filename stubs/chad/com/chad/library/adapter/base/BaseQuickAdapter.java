// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: one row layout, row and child-view clicks, and a footer
 * that asks for the next page when the list is scrolled near its end (after a failed page, when
 * it is tapped).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View type of the load-more footer.
     */
    public static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private boolean mLoadMoreFail;
    private int mPreLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Replaces the whole list; paging starts again (a former loadMoreEnd no longer holds).
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Turns on paging: the listener is asked for the next page when a row near the end is shown.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mRecyclerView = recyclerView;
        this.mLoadMoreEnable = true;
        this.mLoading = false;
        this.mLoadMoreEnd = false;
        this.mLoadMoreFail = false;
        notifyDataSetChanged();
    }

    /**
     * The next page is asked for when this many rows (or fewer) remain below the row being shown.
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    /**
     * The page asked for has arrived; more pages may follow.
     */
    public void loadMoreComplete() {
        if (!isLoadMoreViewShown()) {
            return;
        }
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * There are no more pages; the footer says so and no further page is asked for.
     */
    public void loadMoreEnd() {
        if (!isLoadMoreViewShown()) {
            return;
        }
        mLoading = false;
        mLoadMoreEnd = true;
        mLoadMoreFail = false;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * The page asked for failed; the footer says so and asks for it again when tapped.
     */
    public void loadMoreFail() {
        if (!isLoadMoreViewShown()) {
            return;
        }
        mLoading = false;
        mLoadMoreFail = true;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (isLoadMoreViewShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreViewShown() && position == getLoadMoreViewPosition()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    /**
     * View type of a data row.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOADING_VIEW) {
            K holder = createBaseViewHolder(createLoadMoreView());
            holder.setAdapter(this);
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreFail) {
                    mLoadMoreFail = false;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            });
            return holder;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    /**
     * Holder of a data row of the given type.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mLoadMoreEnd ? "没有更多了" : mLoadMoreFail ? "加载失败，请点我重试" : "正在加载...");
            return;
        }
        convertItem(holder, viewType, getItem(position));
    }

    /**
     * Fills a data row; the section adapter sends header rows elsewhere.
     */
    protected void convertItem(K holder, int viewType, T item) {
        convert(holder, item);
    }

    /**
     * Whether rows of this type take a whole line in a grid.
     */
    protected boolean isFullSpanType(int viewType) {
        return viewType == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpanType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isLoadMoreViewShown() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty();
    }

    private int getLoadMoreViewPosition() {
        return mData.size();
    }

    /**
     * Asks for the next page once a row within the pre-load distance of the end is bound.
     */
    private void autoLoadMore(int position) {
        if (!isLoadMoreViewShown() || mLoading || mLoadMoreEnd || mLoadMoreFail) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        mLoading = true;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        // Posted, since the listener may change the data while the list is laying out.
        if (mRecyclerView != null) {
            mRecyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    private View createLoadMoreView() {
        TextView footer = new TextView(mContext);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mContext.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF999999);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
