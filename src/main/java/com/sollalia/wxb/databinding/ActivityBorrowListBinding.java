/*
 * Maps the borrow-list layout into fields for the refresh container, the tab RadioGroup and the
 * ViewPager. The constructor reads them from mapBindings by slot and calls invalidateAll last. The
 * inflate and bind overloads fill in the default DataBindingComponent when none is given, and bind
 * refuses roots from other layouts. No expressions are bound, so the single dirty bit only reports
 * whether a rebind is pending.
 */
package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.sollalia.wxb.R;
import com.sollalia.wxb.widget.VpSwipeRefreshLayout;

/**
 * Binding for R.layout.activity_borrow_list: a refresh container holding a radio group of two tabs
 * and a ViewPager.
 */
public class ActivityBorrowListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RadioGroup rgAll;
    @NonNull
    public final VpSwipeRefreshLayout swipeContainer;
    @NonNull
    public final ViewPager viewpage;
    static {
        // Slot 0 is the root; the views below take slots 1 to 3, in layout order.
        sViewsWithIds = new SparseIntArray();
        // swipe_container takes slot 1 and becomes swipeContainer; the constructor assigns fields
        // in any order, only these indices matter.
        sViewsWithIds.put(R.id.swipe_container, 1);
        sViewsWithIds.put(R.id.rg_all, 2);
        sViewsWithIds.put(R.id.viewpage, 3);
    }

    /**
     * Every bit set, so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough as the layout has no variables; requestRebind then queues
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True right after construction, because the constructor's invalidateAll set the bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true without storing anything, whatever the id.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the bit under the lock shared with invalidateAll; no view is changed.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityBorrowListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and the three ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked in bind; it is cleared so setRootTag can keep this binding.
        this.mboundView0.setTag(null);
        // rg_all must be a RadioGroup and viewpage a ViewPager in the layout, or these casts throw
        // ClassCastException.
        this.rgAll = (RadioGroup) bindings[2];
        this.swipeContainer = (VpSwipeRefreshLayout) bindings[1];
        this.viewpage = (ViewPager) bindings[3];
        // setRootTag stores this binding on the root, where DataBindingUtil.getBinding can find it
        // later.
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static ActivityBorrowListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root is not attached anywhere, and bind then checks
        // its tag.
        return bind(inflater.inflate(R.layout.activity_borrow_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBorrowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil creates the binding class registered for
        // R.layout.activity_borrow_list.
        return (ActivityBorrowListBinding)DataBindingUtil.inflate(inflater, R.layout.activity_borrow_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBorrowListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_borrow_list carries this tag; anything else throws.
        if (!"layout/activity_borrow_list_0".equals(view.getTag())) {
            // Reached for a view whose tag is anything else, including null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBorrowListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
