/*
 * Keeps typed references to the four LinearLayout rows and four TextViews of the
 * activity_connect_us layout, with no bound variables and no binding expressions. The inflate and
 * bind factories all end in the constructor: bind first checks the root's layout tag, and the
 * constructor then fetches each view from the slot that sViewsWithIds gives it. mDirtyFlags is the
 * only mutable state. invalidateAll sets it and asks for a rebind, and executeBindings only clears
 * it, because nothing in this layout needs its values set.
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
import android.widget.TextView;

import com.sollalia.wxb.R;

public class ActivityConnectUsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index for mapBindings; slot 0 holds the root, so the eight ids take
     * slots 1 to 8 in layout order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llBorrowAfter;
    @NonNull
    public final LinearLayout llQq;
    @NonNull
    public final LinearLayout llTel;
    @NonNull
    public final LinearLayout llWechat;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvQq;
    @NonNull
    public final TextView tvTel;
    @NonNull
    public final TextView tvTel2;
    @NonNull
    public final TextView tvWechat;
    // 视图ID，用于DataBinding根据视图的id来绑定数据
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_tel, 1);
        sViewsWithIds.put(R.id.tv_tel, 2);
        sViewsWithIds.put(R.id.ll_borrow_after, 3);
        sViewsWithIds.put(R.id.tv_tel_2, 4);
        sViewsWithIds.put(R.id.ll_qq, 5);
        sViewsWithIds.put(R.id.tv_qq, 6);
        sViewsWithIds.put(R.id.ll_wechat, 7);
        sViewsWithIds.put(R.id.tv_wechat, 8);
    }

    /**
     * All bits are set at the start, so the binding counts as pending until executeBindings runs
     * for the first time.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag listed in the mapping at the end of the class; any nonzero
                // value means a rebind is still pending.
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
     * No variables exist in this layout, so the value is dropped, yet every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }
    /**
     * With 0 observed fields passed to super, no observable change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags together under the lock, so an invalidateAll running on
        // another thread is either seen here or left pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityConnectUsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 9 slots; for example R.id.tv_qq maps to 6, so bindings[6] becomes tvQq.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.llBorrowAfter = (LinearLayout) bindings[3];
        this.llQq = (LinearLayout) bindings[5];
        this.llTel = (LinearLayout) bindings[1];
        this.llWechat = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after the lookup, and setRootTag then stores this
        // binding on it.
        this.mboundView0.setTag(null);
        this.tvQq = (TextView) bindings[6];
        this.tvTel = (TextView) bindings[2];
        this.tvTel2 = (TextView) bindings[4];
        this.tvWechat = (TextView) bindings[8];
        setRootTag(root);
        // Marks everything dirty and requests the first pass of executeBindings.
        invalidateAll();
    }
    @NonNull
    public static ActivityConnectUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConnectUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.activity_connect_us, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityConnectUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConnectUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for this layout and creates it; the cast relies
        // on that class being this one.
        return (ActivityConnectUsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_connect_us, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityConnectUsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConnectUsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from activity_connect_us carries this tag; a view from any other layout
        // throws, and the message names the tag it had.
        if (!"layout/activity_connect_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConnectUsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
