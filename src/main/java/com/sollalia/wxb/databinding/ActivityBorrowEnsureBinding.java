/*
 * Binds the activity_borrow_ensure layout so that the next button is enabled exactly when the
 * agree checkbox is checked; the layout has no data variables. The constructor maps 22 views and
 * requests a full pass (flag 0x2). That pass installs an inverse-binding listener on the checkbox.
 * Each later check or uncheck then sets flag 0x1 through that listener and requests another pass,
 * which copies isChecked into btnNext.setEnabled. mDirtyFlags is shared by the listener,
 * invalidateAll and executeBindings, and each of them changes it only while holding the lock on
 * this binding.
 */
package com.sollalia.wxb.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sollalia.wxb.R;

public class ActivityBorrowEnsureBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource ids for the views looked up by id. Slots 0 and 1, the root and the button, are
     * tagged views instead, which is why only those two have their tags reset in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_borrow, 2);
        sViewsWithIds.put(R.id.rl_borrow_money, 3);
        sViewsWithIds.put(R.id.tv_money, 4);
        sViewsWithIds.put(R.id.tv_service_money, 5);
        sViewsWithIds.put(R.id.layout_risk_money, 6);
        sViewsWithIds.put(R.id.tv_risk_text, 7);
        sViewsWithIds.put(R.id.tv_risk_tip, 8);
        sViewsWithIds.put(R.id.tv_risk_money, 9);
        sViewsWithIds.put(R.id.rl_income_money, 10);
        sViewsWithIds.put(R.id.tv_income_money, 11);
        sViewsWithIds.put(R.id.rl_borrow_time, 12);
        sViewsWithIds.put(R.id.tv_time, 13);
        sViewsWithIds.put(R.id.tv_repay_date, 14);
        sViewsWithIds.put(R.id.tv_late_money, 15);
        sViewsWithIds.put(R.id.rl_bank, 16);
        sViewsWithIds.put(R.id.tv_bank, 17);
        sViewsWithIds.put(R.id.ll_use, 18);
        sViewsWithIds.put(R.id.tv_2, 19);
        sViewsWithIds.put(R.id.cb_agree, 20);
        sViewsWithIds.put(R.id.tv_protocol_bankcard, 21);
    }
    // views
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.CheckBox cbAgree;
    @NonNull
    public final android.widget.RelativeLayout layoutRiskMoney;
    @NonNull
    public final android.widget.LinearLayout llUse;
    @NonNull
    public final android.widget.RelativeLayout rlBank;
    @NonNull
    public final android.widget.RelativeLayout rlBorrowMoney;
    @NonNull
    public final android.widget.RelativeLayout rlBorrowTime;
    @NonNull
    public final android.widget.RelativeLayout rlIncomeMoney;
    @NonNull
    public final android.widget.TextView tv2;
    @NonNull
    public final android.widget.TextView tvBank;
    @NonNull
    public final android.widget.TextView tvBorrow;
    @NonNull
    public final android.widget.TextView tvIncomeMoney;
    @NonNull
    public final android.widget.TextView tvLateMoney;
    @NonNull
    public final android.widget.TextView tvMoney;
    @NonNull
    public final android.widget.TextView tvProtocolBankcard;
    @NonNull
    public final android.widget.TextView tvRepayDate;
    @NonNull
    public final android.widget.TextView tvRiskMoney;
    @NonNull
    public final android.widget.TextView tvRiskText;
    @NonNull
    public final android.widget.TextView tvRiskTip;
    @NonNull
    public final android.widget.TextView tvServiceMoney;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // marks the checkbox state dirty so the button's enabled state is rebound
    private android.databinding.InverseBindingListener cbAgreeCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Locks the outer binding rather than the anonymous listener, so it shares the monitor
            // used by executeBindings and invalidateAll.
            synchronized(ActivityBorrowEnsureBinding.this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
    };

    public ActivityBorrowEnsureBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed-object slots: nothing here is registered for property notifications, which
        // is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[1];
        this.btnNext.setTag(null);
        this.cbAgree = (android.widget.CheckBox) bindings[20];
        this.layoutRiskMoney = (android.widget.RelativeLayout) bindings[6];
        this.llUse = (android.widget.LinearLayout) bindings[18];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlBank = (android.widget.RelativeLayout) bindings[16];
        this.rlBorrowMoney = (android.widget.RelativeLayout) bindings[3];
        this.rlBorrowTime = (android.widget.RelativeLayout) bindings[12];
        this.rlIncomeMoney = (android.widget.RelativeLayout) bindings[10];
        this.tv2 = (android.widget.TextView) bindings[19];
        this.tvBank = (android.widget.TextView) bindings[17];
        this.tvBorrow = (android.widget.TextView) bindings[2];
        this.tvIncomeMoney = (android.widget.TextView) bindings[11];
        this.tvLateMoney = (android.widget.TextView) bindings[15];
        this.tvMoney = (android.widget.TextView) bindings[4];
        this.tvProtocolBankcard = (android.widget.TextView) bindings[21];
        this.tvRepayDate = (android.widget.TextView) bindings[14];
        this.tvRiskMoney = (android.widget.TextView) bindings[9];
        this.tvRiskText = (android.widget.TextView) bindings[7];
        this.tvRiskTip = (android.widget.TextView) bindings[8];
        this.tvServiceMoney = (android.widget.TextView) bindings[5];
        this.tvTime = (android.widget.TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 both refreshes the button state and reinstalls the checkbox listener.
                // Assigning it clears any pending 0x1, whose work the full refresh already covers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending while any bit remains, such as a 0x1 from a checkbox toggle that has
            // not yet been processed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // unhandled
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock. A toggle arriving during the pass
            // sets 0x1 again and schedules a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean cbAgreeChecked = false;

        // For example, on the first pass the flags are 0x2 and the box is unchecked, so 0x4 is
        // recorded and the button is disabled. After the user ticks the box, the listener sets
        // 0x1, and the next pass reads true, records 0x8 and enables the button. Bits 0x4 and 0x8
        // are not read afterwards.
        if ((dirtyFlags & 0x3L) != 0) {

                // read cbAgree.isChecked()
                cbAgreeChecked = cbAgree.isChecked();
            if((dirtyFlags & 0x3L) != 0) {
                if(cbAgreeChecked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setEnabled(cbAgreeChecked);
        }
        // Only a full refresh installs the listener, so ordinary toggles do not reinstall it. The
        // null first argument adds no other checked-change callback besides the inverse listener.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbAgree, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbAgreeCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityBorrowEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and constructs this binding, attaching to root only
        // when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityBorrowEnsureBinding>inflate(inflater, com.sollalia.wxb.R.layout.activity_borrow_ensure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBorrowEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowEnsureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then binds the detached
        // root through the tag check below.
        return bind(inflater.inflate(com.sollalia.wxb.R.layout.activity_borrow_ensure, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBorrowEnsureBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBorrowEnsureBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException before any view is
        // cast into a field.
        if (!"layout/activity_borrow_ensure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBorrowEnsureBinding(bindingComponent, view);
    }
}
