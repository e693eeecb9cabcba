/*
 * Caches a row's child views by id while the holder is reused, and puts the click listener handed
 * to the package-private constructor on the child views asked for as clickable.
 */
package com.sollalia.wxb.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row's holder. Views asked for as clickable report their taps, with their tag, to the adapter's
 * OnViewClickListener.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View.OnClickListener viewClickListener;

    RecyclerViewHolder(View itemView, View.OnClickListener viewClickListener) {
        super(itemView);
        this.viewClickListener = viewClickListener;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId, boolean clickable) {
        // findViewById runs only on the first request for an id; later calls read the SparseArray.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Set again on each clickable request; a call with false leaves an earlier listener in
        // place.
        if (clickable) {
            view.setOnClickListener(viewClickListener);
        }
        return (V) view;
    }

    public View getItemView() {
        return itemView;
    }
}
