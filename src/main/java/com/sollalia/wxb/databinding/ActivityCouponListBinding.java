/*
 * Keeps typed references to the radio group and its three radio buttons in the
 * activity_coupon_list layout, together with the top view, the VpSwipeRefreshLayout and the
 * ViewPager; it binds no variables. Every inflate overload ends in bind or in
 * DataBindingUtil.inflate, and both reach the constructor only for a root that has this layout's
 * tag. The constructor takes each view from its slot in sViewsWithIds. mDirtyFlags tracks pending
 * work between invalidateAll, which sets it and requests a rebind, and executeBindings, which only
 * clears it.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollalia.wxb.R;
import com.sollalia.wxb.widget.VpSwipeRefreshLayout;

public class ActivityCouponListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each resource id its slot in the array from mapBindings; slot 0 is the root, and the
     * seven ids use slots 1 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Typed as a plain View and marked Nullable, unlike the other view fields; sIncludes is null,
     * so no nested binding is made for it.
     */
    @Nullable
    public final View includeTop;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RadioButton rbPopupMenu1;
    @NonNull
    public final RadioButton rbPopupMenu2;
    @NonNull
    public final RadioButton rbPopupMenu3;
    @NonNull
    public final RadioGroup rgAll;
    @NonNull
    public final VpSwipeRefreshLayout swipeContainer;
    @NonNull
    public final ViewPager viewpage;
    // 视图ID，用于DataBinding根据视图的id来绑定数据
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_top, 1);
        sViewsWithIds.put(R.id.swipe_container, 2);
        sViewsWithIds.put(R.id.rg_all, 3);
        sViewsWithIds.put(R.id.rb_popup_menu_1, 4);
        sViewsWithIds.put(R.id.rb_popup_menu_2, 5);
        sViewsWithIds.put(R.id.rb_popup_menu_3, 6);
        sViewsWithIds.put(R.id.viewpage, 7);
    }

    /**
     * Every bit set at the start keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag listed in the mapping at the end of the class;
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
     * Nothing is stored because the layout declares no variables; the result is true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }
    /**
     * The constructor registers 0 observed fields, so no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the reset share one lock, so an invalidateAll on another thread cannot fall
        // between them and be lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityCouponListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Builds 8 slots; for example R.id.rg_all maps to 3, so bindings[3] is cast to the
        // RadioGroup rgAll.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.includeTop = (View) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag from the root once the lookup is done, and setRootTag then stores
        // this binding on it.
        this.mboundView0.setTag(null);
        this.rbPopupMenu1 = (RadioButton) bindings[4];
        this.rbPopupMenu2 = (RadioButton) bindings[5];
        this.rbPopupMenu3 = (RadioButton) bindings[6];
        this.rgAll = (RadioGroup) bindings[3];
        this.swipeContainer = (VpSwipeRefreshLayout) bindings[2];
        this.viewpage = (ViewPager) bindings[7];
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings.
        invalidateAll();
    }
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then uses bind so the tag check runs before the
        // constructor.
        return bind(inflater.inflate(R.layout.activity_coupon_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding that belongs to this layout; the cast depends on
        // that binding being this class.
        return (ActivityCouponListBinding)DataBindingUtil.inflate(inflater, R.layout.activity_coupon_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCouponListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCouponListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_coupon_list has this tag; anything else throws, and
        // the message includes the tag found.
        if (!"layout/activity_coupon_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCouponListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
