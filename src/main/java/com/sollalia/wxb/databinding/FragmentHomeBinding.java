/*
 * Binds the fragment_home layout's views to typed fields and holds one nullable Statistics
 * variable for the layout. Construction maps the tree into a 9-slot array whose slot 0, the root,
 * is a VpSwipeRefreshLayout. mDirtyFlags uses bit 0x1 for a change to the Statistics object and
 * bit 0x2 for a full invalidate. Variables come in through setVariable, which routes id 3 to
 * setStatistics. Property changes come in through onFieldChange, which routes watched slot 0 to
 * onChangeStatistics. executeBindings then takes and clears the mask under the same lock.
 */
package com.sollalia.wxb.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Statistics;

public class FragmentHomeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_title, 1);
        sViewsWithIds.put(R.id.ts_message, 2);
        sViewsWithIds.put(R.id.tv_max_money, 3);
        sViewsWithIds.put(R.id.tv_warn, 4);
        sViewsWithIds.put(R.id.tv_repay_money, 5);
        sViewsWithIds.put(R.id.btn_go, 6);
        sViewsWithIds.put(R.id.slider_banner, 7);
        sViewsWithIds.put(R.id.layout_indicator, 8);
    }

    // views
    @NonNull
    public final android.widget.Button btnGo;
    @NonNull
    public final android.widget.LinearLayout layoutIndicator;
    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final com.bigkoo.convenientbanner.ConvenientBanner sliderBanner;
    @NonNull
    public final com.sollalia.wxb.widget.VpSwipeRefreshLayout swipeContainer;
    @NonNull
    public final android.widget.TextSwitcher tsMessage;
    @NonNull
    public final TextView tvMaxMoney;
    @NonNull
    public final TextView tvRepayMoney;
    // variables
    @Nullable
    private Statistics mStatistics;
    /**
     * Starts all ones, so bindings count as pending until a pass clears them.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvWarn;

    public FragmentHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one watched-field slot; the Statistics object is the one onFieldChange
        // receives as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnGo = (android.widget.Button) bindings[6];
        this.layoutIndicator = (android.widget.LinearLayout) bindings[8];
        this.mainTitle = (android.widget.TextView) bindings[1];
        this.sliderBanner = (com.bigkoo.convenientbanner.ConvenientBanner) bindings[7];
        // The root view is the swipe container itself, so bind() and the constructor work on this
        // view.
        this.swipeContainer = (com.sollalia.wxb.widget.VpSwipeRefreshLayout) bindings[0];
        this.swipeContainer.setTag(null);
        this.tsMessage = (android.widget.TextSwitcher) bindings[2];
        this.tvMaxMoney = (android.widget.TextView) bindings[3];
        this.tvRepayMoney = (android.widget.TextView) bindings[5];
        this.tvWarn = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the mask to exactly 0x2, the full-invalidate bit, and drops any pending 0x1 bit
            // rather than adding to it.
            mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted. setVariable(3, s) stores s and returns true, while setVariable(5,
        // x) returns false and changes nothing. A non-null value of another class throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setStatistics((Statistics) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference only; it sets no dirty bit and requests no rebind.
     */
    public void setStatistics(@Nullable Statistics Statistics) {
        this.mStatistics = Statistics;
    }

    @Nullable
    public Statistics getStatistics() {
        return mStatistics;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the Statistics object; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeStatistics((Statistics) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatistics(Statistics Statistics, int fieldId) {
        // Only fieldId 0, a change to the object as a whole, sets bit 0x1 and returns true.
        // Changes to any single property id return false and leave the mask as it is.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the mask atomically, so a flag set during the pass by
        // onChangeStatistics survives for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeBinding) android.databinding.DataBindingUtil.<FragmentHomeBinding>inflate(inflater, com.sollalia.wxb.R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root tag through bind.
        return bind(inflater.inflate(com.sollalia.wxb.R.layout.fragment_home, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the exact tag string passes. A null or different tag throws, and the message
        // includes the tag it found.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): statistics
        flag 1 (0x2L): null
    flag mapping end*/
}
