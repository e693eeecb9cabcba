package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;

/**
 * Binding for R.layout.activity_feedback: the feedback text with its counter, three photo slots
 * (rl1..rl3, each an image and a remove icon), the add-photo icon and the submit button.
 */
public class ActivityFeedbackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnCommit;
    @NonNull
    public final EditText edContent;
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView ivCancel1;
    @NonNull
    public final ImageView ivCancel2;
    @NonNull
    public final ImageView ivCancel3;
    @NonNull
    public final ImageView ivTakephoto;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final RelativeLayout rl2;
    @NonNull
    public final RelativeLayout rl3;
    @NonNull
    public final TextView tvNum;

    static {
        // Slot 0 is the root; the ids below fill slots 1 to 13, so mapBindings is asked for 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ed_content, 1);
        sViewsWithIds.put(R.id.tv_num, 2);
        sViewsWithIds.put(R.id.rl1, 3);
        sViewsWithIds.put(R.id.image1, 4);
        sViewsWithIds.put(R.id.iv_cancel1, 5);
        sViewsWithIds.put(R.id.rl2, 6);
        sViewsWithIds.put(R.id.image2, 7);
        sViewsWithIds.put(R.id.iv_cancel2, 8);
        sViewsWithIds.put(R.id.rl3, 9);
        sViewsWithIds.put(R.id.image3, 10);
        sViewsWithIds.put(R.id.iv_cancel3, 11);
        sViewsWithIds.put(R.id.iv_takephoto, 12);
        sViewsWithIds.put(R.id.btn_commit, 13);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed variables.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnCommit = (Button) bindings[13];
        this.edContent = (EditText) bindings[1];
        this.image1 = (ImageView) bindings[4];
        this.image2 = (ImageView) bindings[7];
        this.image3 = (ImageView) bindings[10];
        this.ivCancel1 = (ImageView) bindings[5];
        this.ivCancel2 = (ImageView) bindings[8];
        this.ivCancel3 = (ImageView) bindings[11];
        this.ivTakephoto = (ImageView) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.mboundView0.setTag(null);
        this.rl1 = (RelativeLayout) bindings[3];
        this.rl2 = (RelativeLayout) bindings[6];
        this.rl3 = (RelativeLayout) bindings[9];
        this.tvNum = (TextView) bindings[2];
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
     * Binds a view inflated from R.layout.activity_feedback; any other view throws.
     */
    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedbackBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
