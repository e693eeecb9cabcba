package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollalia.wxb.R;

/**
 * Binding for R.layout.activity_main01: the container of the tabs' fragments and the bottom tab
 * group (home, shop, mine). No variables.
 */
public class ActivityMain01Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RadioButton rbHome;
    @NonNull
    public final RadioButton rbMine;
    @NonNull
    public final RadioButton rbShop;
    @NonNull
    public final RadioGroup rgTab;

    static {
        // Slot 0 is the root; the ids below fill slots 1 to 5, so mapBindings is asked for 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 1);
        sViewsWithIds.put(R.id.rg_tab, 2);
        sViewsWithIds.put(R.id.rb_home, 3);
        sViewsWithIds.put(R.id.rb_shop, 4);
        sViewsWithIds.put(R.id.rb_mine, 5);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityMain01Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flContent = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.mboundView0.setTag(null);
        this.rbHome = (RadioButton) bindings[3];
        this.rbMine = (RadioButton) bindings[5];
        this.rbShop = (RadioButton) bindings[4];
        this.rgTab = (RadioGroup) bindings[2];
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
     * Binds a view inflated from R.layout.activity_main01; any other view throws.
     */
    @NonNull
    public static ActivityMain01Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_main01_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMain01Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
