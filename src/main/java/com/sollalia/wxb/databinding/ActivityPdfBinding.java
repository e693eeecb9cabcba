/*
 * Wraps the activity_pdf layout so callers get typed access to its root LinearLayout and its
 * PDFView. Each inflate overload ends in bind or DataBindingUtil.inflate, bind checks the root's
 * layout tag, and the constructor maps the tagged views into slots, swaps the tag for this binding
 * and marks itself dirty. With no variables, the dirty-flag methods only track whether one rebind
 * is pending, and executeBindings clears that flag without touching any view.
 */
package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollalia.wxb.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Binding for R.layout.activity_pdf: a single PDF view.
 */
public class ActivityPdfBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final PDFView pdfView;
    static {
        // Slot 0 is the root; the views below take slots 1 to 1, in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdfView, 1);
    }

    /**
     * Every bit set, so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Sets the one flag listed in the flag mapping, then schedules a rebind that executeBindings
     * later completes by clearing it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and value, so the result cannot tell a caller whether the id belongs
     * to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables: nothing is stored.
        boolean variableSet = true;

        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs when the scheduled rebind fires; it copies and zeroes the flags under the lock shared
     * with invalidateAll and hasPendingBindings, after which hasPendingBindings returns false
     * until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityPdfBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 2 is one more than the highest slot in sViewsWithIds, so bindings has room for
        // the root at 0 and pdfView at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked in bind; it is cleared so setRootTag can keep this binding.
        this.mboundView0.setTag(null);
        this.pdfView = (PDFView) bindings[1];
        setRootTag(root);
        // Called after every final field is assigned; it replaces the initial -1 flags with 0x1
        // and schedules the first rebind.
        invalidateAll();
    }
    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the new root through bind, so
        // the tag check applies to it.
        return bind(inflater.inflate(R.layout.activity_pdf, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast throws ClassCastException if DataBindingUtil returns a binding of another class
        // for this layout.
        return (ActivityPdfBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pdf, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPdfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPdfBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_pdf carries this tag; anything else throws.
        if (!"layout/activity_pdf_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPdfBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
