/*
 * Looks up the views of the activity_commonresult layout once and keeps typed references to them,
 * with no bound variables and no binding expressions. A factory method inflates a root view or
 * accepts an existing one, bind checks the root's layout tag, and the constructor takes the tagged
 * views out of the tree by the slots listed in sViewsWithIds. mDirtyFlags records pending work:
 * invalidateAll sets it and asks for a rebind, and executeBindings clears it under the same lock.
 * executeBindings then passes the work on to the binding of the view stub once that stub has been
 * inflated.
 */
package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;

public class ActivityCommonresultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view resource id to its slot in the array built by mapBindings; slot 0 is kept for
     * the root, so the four ids use slots 1 to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTips;
    /**
     * Wraps the ViewStub so that the layout it inflates later can be reached through getBinding.
     */
    @NonNull
    public final ViewStubProxy viewstub;
    // 视图ID，用于DataBinding根据视图的id来绑定数据
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.viewstub, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag named in the mapping at the end of the class;
                // hasPendingBindings treats any nonzero value as pending.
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
     * No variables are declared, so nothing is stored, yet true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }
    /**
     * The constructor passes 0 observed fields to super, so no field change can mark this binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting the flags in one locked step keeps an invalidateAll that runs at
        // the same time from being lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated into a layout that has its own binding,
        // so nested bindings run only after that point.
        if (viewstub.getBinding() != null) {
            executeBindingsOn(viewstub.getBinding());
        }
    }
    public ActivityCommonresultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once into an array of 5; for example R.id.tv_content is put in slot 2 and
        // then cast to tvContent below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, and setRootTag then stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[2];
        this.tvTips = (TextView) bindings[3];
        this.viewstub = new ViewStubProxy((ViewStub) bindings[4]);
        // Ties the stub to this binding, so the binding of the layout the stub inflates is linked
        // back to this one.
        this.viewstub.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }
    @NonNull
    public static ActivityCommonresultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonresultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_commonresult, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCommonresultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonresultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCommonresultBinding)DataBindingUtil.inflate(inflater, R.layout.activity_commonresult, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCommonresultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonresultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_commonresult carries this tag; any other view throws,
        // and the message shows the tag that was found.
        if (!"layout/activity_commonresult_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCommonresultBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
