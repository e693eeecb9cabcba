/*
 * Pages rows into datas through the subclass's loadData and always shows one extra row after them,
 * which is either a footer or the empty view. The loading flag blocks a second request while one
 * is running. The loaded flag marks that at least one answer, success or failure, has come back.
 * hasMore records whether the last page was full. Binding the extra row is what asks for the next
 * page, so paging follows scrolling without a scroll listener, and every answer ends in finish(),
 * which redraws the whole list.
 */
package com.sollalia.wxb.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list that loads itself page by page through loadData: loadDataFirstTime loads the first page
 * again, and showing the footer loads the next one while the last page was full. start is the
 * number of rows already loaded. An empty first page shows the empty view instead of the footer.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    protected Context context;
    protected List<T> datas;
    private final int layoutId;

    /**
     * Page size asked of loadData; an answer with fewer rows than this ends paging.
     */
    private int numsOnePage = 10;
    private boolean loading;
    /**
     * Stays false until the first answer, so while the first load runs the extra row is a footer
     * and never the empty view.
     */
    private boolean loaded;
    /**
     * Starts false, so binding the footer cannot request a page before loadDataFirstTime has been
     * answered.
     */
    private boolean hasMore;
    private String emptyText = "暂无数据";
    private String emptySubText;
    private Drawable emptyIcon;
    private String footerFinishText = "没有更多了";
    private View footerView;

    private OnItemClickListener onItemClickListener;
    private OnViewClickListener onViewClickListener;

    public BaseRecyclerAdapter(Context context, List datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    protected abstract void bindViewHolder(int position, RecyclerViewHolder holder);

    protected abstract void loadData(int start, int rows, ILoadFinish iTaskFinishListener);

    public void setNumsOnePage(int numsOnePage) {
        this.numsOnePage = numsOnePage;
    }

    public void setEmptyView(String text, String subText, Drawable icon) {
        emptyText = text;
        emptySubText = subText;
        emptyIcon = icon;
    }

    public void setFooterFinishTextContent(String text) {
        footerFinishText = text;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void loadDataFirstTime() {
        load(true);
    }

    private void load(boolean first) {
        loading = true;
        // A reload starts at 0; later pages start at datas.size(). For example, after two full
        // pages of 10 the next call is loadData(20, 10, ...).
        loadData(first ? 0 : datas.size(), numsOnePage, new ILoadFinish() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(List data) {
                // Clearing only when the answer arrives keeps the old rows on screen while a
                // reload runs.
                if (first) {
                    datas.clear();
                }
                if (data != null) {
                    datas.addAll(data);
                }
                // With 10 per page, an answer of 10 rows keeps paging on, while 7 rows or null
                // stops it.
                hasMore = data != null && data.size() >= numsOnePage;
                finish();
            }

            @Override
            public void fail(String msg) {
                // A failure leaves datas and hasMore as they were and only ends the loading state.
                finish();
            }
        });
    }

    private void finish() {
        loading = false;
        loaded = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is counted even when datas is empty, so the list is never empty.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < datas.size()) {
            return TYPE_ITEM;
        }
        // Once an answer has come back with no rows at all, the extra row shows the empty view
        // instead of the footer.
        return datas.isEmpty() && loaded ? TYPE_EMPTY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new RecyclerViewHolder(view, v -> {
                if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(v, v.getTag());
                }
            });
        }
        // The custom footer view is used as given for the footer row.
        if (viewType == TYPE_FOOTER && footerView != null) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Empty and footer rows without a custom view are centred TextViews, with 60dp padding for
        // the empty row and 12dp for the footer.
        int padding = DensityUtils.dp2px(viewType == TYPE_EMPTY ? 60 : 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            bindViewHolder(position, (RecyclerViewHolder) holder);
            if (onItemClickListener != null) {
                // The click hands over the item at this position in datas.
                holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, datas.get(position)));
            }
        } else if (viewType == TYPE_EMPTY) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(emptySubText == null || emptySubText.isEmpty() ? emptyText : emptyText + "\n" + emptySubText);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        } else {
            // A custom footer keeps its own content; only the built-in text footer has its text
            // changed.
            if (holder.itemView != footerView) {
                ((TextView) holder.itemView).setText(hasMore || !loaded ? "加载中..." : footerFinishText);
            }
            // The loading check keeps repeated binds of the footer from asking for the same page
            // twice.
            if (hasMore && !loading) {
                load(false);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data);
    }

    public interface OnViewClickListener {
        void onViewClick(View view, Object data);
    }
}
