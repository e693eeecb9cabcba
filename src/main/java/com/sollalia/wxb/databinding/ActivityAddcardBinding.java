/*
 * Maps the add-card layout's tagged views into fields once, in the constructor; the static inflate
 * and bind overloads all end in bind(View, DataBindingComponent) or DataBindingUtil.inflate, which
 * build this class. With no variables, the dirty flag only tells whether executeBindings has run
 * since the last invalidateAll.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.widget.NetImageView;

/**
 * Binding for R.layout.activity_addcard: holder name and id number, the card number field, the
 * recognised bank row, the supported-banks link and the add button.
 */
public class ActivityAddcardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnAdd;
    @NonNull
    public final EditText etCardNum;
    @NonNull
    public final EditText etIdNumber;
    @NonNull
    public final NetImageView imgNewBank;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlBank;
    @NonNull
    public final TextView tvBank;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSupport;
    static {
        // Slot 0 is the root; the views below take slots 1 to 8, in layout order.
        sViewsWithIds = new SparseIntArray();
        // Each slot number must agree with the bindings[] index read in the constructor, e.g.
        // tv_name at 1 becomes tvName.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.et_id_number, 2);
        sViewsWithIds.put(R.id.et_card_num, 3);
        sViewsWithIds.put(R.id.rl_bank, 4);
        sViewsWithIds.put(R.id.img_new_bank, 5);
        sViewsWithIds.put(R.id.tv_bank, 6);
        sViewsWithIds.put(R.id.tv_support, 7);
        sViewsWithIds.put(R.id.btn_add, 8);
    }

    /**
     * Every bit set, so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        // Sets the single bit under the same lock that executeBindings takes, then requestRebind
        // schedules a rebind.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every id gives true, so the result does not tell a caller whether the id is known.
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
        // Clearing under the lock turns hasPendingBindings false; no view is written, as the
        // layout binds no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public ActivityAddcardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus the eight ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout, or it throws ClassCastException.
        this.btnAdd = (Button) bindings[8];
        this.etCardNum = (EditText) bindings[3];
        this.etIdNumber = (EditText) bindings[2];
        this.imgNewBank = (NetImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked in bind; it is cleared so setRootTag can keep this binding.
        this.mboundView0.setTag(null);
        this.rlBank = (RelativeLayout) bindings[4];
        this.tvBank = (TextView) bindings[6];
        this.tvName = (TextView) bindings[1];
        this.tvSupport = (TextView) bindings[7];
        setRootTag(root);
        // invalidateAll runs last, once every field is set, so the first rebind finds them all.
        invalidateAll();
    }
    @NonNull
    public static ActivityAddcardBinding inflate(@NonNull LayoutInflater inflater) {
        // Fills in the app-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root is inflated without a parent and then checked by its tag in
        // bind.
        return bind(inflater.inflate(R.layout.activity_addcard, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding class registered for
        // R.layout.activity_addcard.
        return (ActivityAddcardBinding)DataBindingUtil.inflate(inflater, R.layout.activity_addcard, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddcardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddcardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_addcard carries this tag; anything else throws.
        if (!"layout/activity_addcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddcardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
