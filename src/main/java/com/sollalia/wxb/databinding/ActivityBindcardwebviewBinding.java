package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sollalia.wxb.R;

/**
 * Binding for R.layout.activity_bindcardwebview: the shared title bar and one WebView.
 */
public class ActivityBindcardwebviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final WebView mainWebview;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot 0 is the root; the ids below fill slots 1 to 1, so mapBindings is asked for 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_webview, 1);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityBindcardwebviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mainWebview = (WebView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.mboundView0.setTag(null);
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
     * Binds a view inflated from R.layout.activity_bindcardwebview; any other view throws.
     */
    @NonNull
    public static ActivityBindcardwebviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_bindcardwebview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindcardwebviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
