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
 * Binding for R.layout.activity_about_us: version name, messages with their unread dot, feedback,
 * help centre, company info and the four contact rows. No variables.
 */
public class ActivityAboutUsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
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
    public final View messageDot;
    @NonNull
    public final TextView tvCompanyInfo;
    @NonNull
    public final TextView tvFeedback;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvQq;
    @NonNull
    public final TextView tvTel;
    @NonNull
    public final TextView tvTel2;
    @NonNull
    public final TextView tvWechat;

    static {
        // Slot 0 is the root; the ids below fill slots 1 to 14, so mapBindings is asked for 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.message_dot, 3);
        sViewsWithIds.put(R.id.tv_feedback, 4);
        sViewsWithIds.put(R.id.tv_company_info, 5);
        sViewsWithIds.put(R.id.ll_tel, 6);
        sViewsWithIds.put(R.id.tv_tel, 7);
        sViewsWithIds.put(R.id.ll_borrow_after, 8);
        sViewsWithIds.put(R.id.tv_tel_2, 9);
        sViewsWithIds.put(R.id.ll_qq, 10);
        sViewsWithIds.put(R.id.tv_qq, 11);
        sViewsWithIds.put(R.id.ll_wechat, 12);
        sViewsWithIds.put(R.id.tv_wechat, 13);
        sViewsWithIds.put(R.id.tv_help, 14);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityAboutUsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.llBorrowAfter = (LinearLayout) bindings[8];
        this.llQq = (LinearLayout) bindings[10];
        this.llTel = (LinearLayout) bindings[6];
        this.llWechat = (LinearLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.mboundView0.setTag(null);
        this.messageDot = (View) bindings[3];
        this.tvCompanyInfo = (TextView) bindings[5];
        this.tvFeedback = (TextView) bindings[4];
        this.tvHelp = (TextView) bindings[14];
        this.tvMessage = (TextView) bindings[2];
        this.tvName = (TextView) bindings[1];
        this.tvQq = (TextView) bindings[11];
        this.tvTel = (TextView) bindings[7];
        this.tvTel2 = (TextView) bindings[9];
        this.tvWechat = (TextView) bindings[13];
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
     * Binds a view inflated from R.layout.activity_about_us; any other view throws.
     */
    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutUsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
