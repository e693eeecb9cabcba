/*
 * Keeps typed references to the button, the four LinearLayouts, the RelativeLayout and the eight
 * TextViews of the activity_extension_ensure layout, with no bound variables and no binding
 * expressions. Each inflate overload leads to bind or to DataBindingUtil.inflate, and the
 * constructor is reached only after the root's layout tag has been checked. The constructor reads
 * every view from the slot sViewsWithIds gives it, clears the root's layout tag and stores this
 * binding on the root. mDirtyFlags is the shared state: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it under the same lock without touching any view.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;

public class ActivityExtensionEnsureBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index for mapBindings; slot 0 stays for the root, so the fourteen ids
     * fill slots 1 to 14 in the order the views appear in the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnPay;
    @NonNull
    public final LinearLayout llAlipay;
    @NonNull
    public final LinearLayout llLateMoney;
    @NonNull
    public final LinearLayout llLateTime;
    @NonNull
    public final LinearLayout llTotalMoney;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlBank;
    @NonNull
    public final TextView tvBank;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvExtensionDays;
    @NonNull
    public final TextView tvExtensionFee;
    @NonNull
    public final TextView tvLateMoney;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvRepayType;
    @NonNull
    public final TextView tvTime;
    // 视图ID，用于DataBinding根据视图的id来绑定数据
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_money, 1);
        sViewsWithIds.put(R.id.tv_extension_days, 2);
        sViewsWithIds.put(R.id.ll_alipay, 3);
        sViewsWithIds.put(R.id.tv_repay_type, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.rl_bank, 6);
        sViewsWithIds.put(R.id.tv_bank, 7);
        sViewsWithIds.put(R.id.ll_late_time, 8);
        sViewsWithIds.put(R.id.tv_day, 9);
        sViewsWithIds.put(R.id.ll_late_money, 10);
        sViewsWithIds.put(R.id.tv_late_money, 11);
        sViewsWithIds.put(R.id.ll_total_money, 12);
        sViewsWithIds.put(R.id.tv_extension_fee, 13);
        sViewsWithIds.put(R.id.btn_pay, 14);
    }

    /**
     * Starts with all bits set, so a new binding counts as pending before its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x1, the only flag in the mapping at the end of the class;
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
     * No variables are declared here, so the value is discarded and true is returned whatever the
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }
    /**
     * The constructor passes 0 observed fields to super, so no observable change ever calls back
     * into this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so an invalidateAll from another thread
        // either lands before the copy or leaves the flags set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityExtensionEnsureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Creates 15 slots, the root plus fourteen views; for example R.id.tv_extension_fee maps
        // to 13, so bindings[13] becomes tvExtensionFee, and R.id.btn_pay maps to 14 and becomes
        // btnPay.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        // Each cast must match the type of the view in the layout at that slot; a view of another
        // type fails here with a ClassCastException.
        this.btnPay = (Button) bindings[14];
        this.llAlipay = (LinearLayout) bindings[3];
        this.llLateMoney = (LinearLayout) bindings[10];
        this.llLateTime = (LinearLayout) bindings[8];
        this.llTotalMoney = (LinearLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag from the root after the lookup, and setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        this.rlBank = (RelativeLayout) bindings[6];
        this.tvBank = (TextView) bindings[7];
        this.tvDay = (TextView) bindings[9];
        this.tvExtensionDays = (TextView) bindings[2];
        this.tvExtensionFee = (TextView) bindings[13];
        this.tvLateMoney = (TextView) bindings[11];
        this.tvMoney = (TextView) bindings[1];
        this.tvRepayType = (TextView) bindings[4];
        this.tvTime = (TextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings.
        invalidateAll();
    }
    @NonNull
    public static ActivityExtensionEnsureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtensionEnsureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_extension_ensure, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityExtensionEnsureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtensionEnsureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding that belongs to this layout; the cast expects that
        // binding to be this class.
        return (ActivityExtensionEnsureBinding)DataBindingUtil.inflate(inflater, R.layout.activity_extension_ensure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityExtensionEnsureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityExtensionEnsureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_extension_ensure carries this tag; any other view
        // throws, and the message reports the tag it found.
        if (!"layout/activity_extension_ensure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExtensionEnsureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
