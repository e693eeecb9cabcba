/*
 * Gives typed access to every view in the activity_repay_ensure layout that has an id, so callers
 * reach them through fields instead of findViewById. A static or bind() entry point checks the
 * root view's layout tag, then the constructor has mapBindings walk the view tree once and fill an
 * 18-slot array. Slots are picked through sViewsWithIds, and slot 0 holds the root. The only state
 * is mDirtyFlags, a bit mask guarded by synchronized(this). invalidateAll sets it and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.sollalia.wxb.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sollalia.wxb.R;

public class ActivityRepayEnsureBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because this layout pulls in no nested bound layouts, and mapBindings gets it that way.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slots run 1 to 17 and slot 0
     * is the root, so the array size passed below is 18.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_money, 1);
        sViewsWithIds.put(R.id.rl_repay_type, 2);
        sViewsWithIds.put(R.id.tv_type, 3);
        sViewsWithIds.put(R.id.rl_bank, 4);
        sViewsWithIds.put(R.id.tv_bank, 5);
        sViewsWithIds.put(R.id.ll_alipay, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.ll_late_time, 8);
        sViewsWithIds.put(R.id.tv_day, 9);
        sViewsWithIds.put(R.id.ll_late_money, 10);
        sViewsWithIds.put(R.id.tv_late_money, 11);
        sViewsWithIds.put(R.id.rl_coupon, 12);
        sViewsWithIds.put(R.id.tv_coupon, 13);
        sViewsWithIds.put(R.id.ll_total_money, 14);
        sViewsWithIds.put(R.id.tv_total_money, 15);
        sViewsWithIds.put(R.id.btn_cancel, 16);
        sViewsWithIds.put(R.id.btn_pay, 17);
    }
    // views
    @NonNull
    public final android.widget.TextView btnCancel;
    @NonNull
    public final android.widget.Button btnPay;
    @NonNull
    public final android.widget.LinearLayout llAlipay;
    @NonNull
    public final android.widget.LinearLayout llLateMoney;
    @NonNull
    public final android.widget.LinearLayout llLateTime;
    @NonNull
    public final android.widget.LinearLayout llTotalMoney;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout rlBank;
    @NonNull
    public final android.widget.RelativeLayout rlCoupon;
    @NonNull
    public final android.widget.RelativeLayout rlRepayType;
    @NonNull
    public final android.widget.TextView tvBank;
    @NonNull
    public final android.widget.TextView tvCoupon;
    @NonNull
    public final android.widget.TextView tvDay;
    @NonNull
    public final android.widget.TextView tvLateMoney;
    @NonNull
    public final android.widget.TextView tvMoney;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTotalMoney;
    @NonNull
    public final android.widget.TextView tvType;

    public ActivityRepayEnsureBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Each slot follows the table above. For example R.id.btn_pay maps to 17, so bindings[17]
        // is cast to Button below; a view of another type under that id would fail the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.TextView) bindings[16];
        this.btnPay = (android.widget.Button) bindings[17];
        this.llAlipay = (android.widget.LinearLayout) bindings[6];
        this.llLateMoney = (android.widget.LinearLayout) bindings[10];
        this.llLateTime = (android.widget.LinearLayout) bindings[8];
        this.llTotalMoney = (android.widget.LinearLayout) bindings[14];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind() checked, once the views are mapped.
        this.mboundView0.setTag(null);
        this.rlBank = (android.widget.RelativeLayout) bindings[4];
        this.rlCoupon = (android.widget.RelativeLayout) bindings[12];
        this.rlRepayType = (android.widget.RelativeLayout) bindings[2];
        this.tvBank = (android.widget.TextView) bindings[5];
        this.tvCoupon = (android.widget.TextView) bindings[13];
        this.tvDay = (android.widget.TextView) bindings[9];
        this.tvLateMoney = (android.widget.TextView) bindings[11];
        this.tvMoney = (android.widget.TextView) bindings[1];
        this.tvTime = (android.widget.TextView) bindings[7];
        this.tvTotalMoney = (android.widget.TextView) bindings[15];
        this.tvType = (android.widget.TextView) bindings[3];
        // Stores this binding on the root view so DataBindingUtil.getBinding can later find it
        // from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Holds the same lock that executeBindings and hasPendingBindings take to read
        // mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind never runs while the flags
        // are held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variableId and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityRepayEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRepayEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into root, attaching it only when attachToRoot
        // is true.
        return (ActivityRepayEnsureBinding)android.databinding.DataBindingUtil.<ActivityRepayEnsureBinding>inflate(inflater, com.sollalia.wxb.R.layout.activity_repay_ensure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRepayEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRepayEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(com.sollalia.wxb.R.layout.activity_repay_ensure, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRepayEnsureBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRepayEnsureBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The literal is on the left, so a view with a null tag reaches the throw instead of a
        // NullPointerException. Any tag other than this exact string also throws.
        if (!"layout/activity_repay_ensure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRepayEnsureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
