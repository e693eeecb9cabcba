package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;

/**
 * Binding for R.layout.activity_more: the version row, password reset, environment switch and
 * logout button. No variables.
 */
public class ActivityMoreBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llVersion;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvChange;
    @NonNull
    public final TextView tvGo;
    @NonNull
    public final TextView tvReset;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvVersionNew;

    static {
        // Slot 0 is the root; the ids below fill slots 1 to 6, so mapBindings is asked for 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_version, 1);
        sViewsWithIds.put(R.id.tv_version_new, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.tv_reset, 4);
        sViewsWithIds.put(R.id.tv_change, 5);
        sViewsWithIds.put(R.id.tv_go, 6);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llVersion = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.mboundView0.setTag(null);
        this.tvChange = (TextView) bindings[5];
        this.tvGo = (TextView) bindings[6];
        this.tvReset = (TextView) bindings[4];
        this.tvVersion = (TextView) bindings[3];
        this.tvVersionNew = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables: nothing is stored, and any id reports true like the
        // other variable-less bindings.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from expressions; only the flags are cleared.
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from R.layout.activity_more; any other view throws.
     */
    @NonNull
    public static ActivityMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMoreBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
