package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.Statistics;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.UserInfoFormatUtils;
import com.sollalia.wxb.widget.VpSwipeRefreshLayout;

/**
 * Binding for R.layout.fragment_mine. The user (local field 0) drives the login line and the name
 * line; the statistics (local field 1) drive the amount to repay and the overdue tip. Slots 1 to 4
 * are bound by tag, slots 5 to 12 are found by id.
 */
public class FragmentMineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnRepay;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final View messageDot;
    @NonNull
    public final VpSwipeRefreshLayout swipeContainer;
    @NonNull
    public final TextView tvAboutUs;
    @NonNull
    public final TextView tvCardManage;
    @NonNull
    public final TextView tvLogin;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvRecord;
    @NonNull
    public final TextView tvTiket;
    // variables
    @Nullable
    private User mUser;
    @Nullable
    private Statistics mStatistics;

    static {
        // Slots 1 to 4 come from the binding_N tags; the ids below fill slots 5 to 12, so
        // mapBindings is asked for 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 5);
        sViewsWithIds.put(R.id.btn_repay, 6);
        sViewsWithIds.put(R.id.tv_record, 7);
        sViewsWithIds.put(R.id.tv_tiket, 8);
        sViewsWithIds.put(R.id.tv_card_manage, 9);
        sViewsWithIds.put(R.id.tv_about_us, 10);
        sViewsWithIds.put(R.id.message_dot, 11);
        sViewsWithIds.put(R.id.tv_more, 12);
    }

    /**
     * Every bit set, so a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed fields: user is local field 0, statistics is local field 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnRepay = (Button) bindings[6];
        this.ivHead = (ImageView) bindings[5];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.messageDot = (View) bindings[11];
        this.swipeContainer = (VpSwipeRefreshLayout) bindings[0];
        // The layout tag was checked by bind; setRootTag stores this binding there instead.
        this.swipeContainer.setTag(null);
        this.tvAboutUs = (TextView) bindings[10];
        this.tvCardManage = (TextView) bindings[9];
        this.tvLogin = (TextView) bindings[1];
        this.tvLogin.setTag(null);
        this.tvMore = (TextView) bindings[12];
        this.tvRecord = (TextView) bindings[7];
        this.tvTiket = (TextView) bindings[8];
        setRootTag(root);
        // The first pass shows the guest line and 0.00 before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 rebinds everything; 0x1 is the user and 0x2 the statistics.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 4 is the id of "user" and 3 of "statistics"; any other id leaves the binding unchanged.
        if (4 == variableId) {
            setUser((User) variable);
        } else if (3 == variableId) {
            setStatistics((Statistics) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable User User) {
        // Moves the watch to the new user, so changes of the old one no longer mark this binding.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    public void setStatistics(@Nullable Statistics Statistics) {
        updateRegistration(1, Statistics);
        this.mStatistics = Statistics;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public Statistics getStatistics() {
        return mStatistics;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((User) object, fieldId);
            case 1:
                return onChangeStatistics((Statistics) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUser(User User, int fieldId) {
        // 0 means all properties changed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatistics(Statistics Statistics, int fieldId) {
        // Statistics.updateStatistics notifies id 0, which lands here.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and cleared under the lock, so a change during binding schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;
        Statistics statistics = mStatistics;
        String loginText = null;
        String nameText = null;
        int nameVisibility = View.GONE;
        String remainText = null;
        String tipText = null;
        int tipVisibility = View.GONE;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null user or an id of 0 or less is a guest: only the login prompt shows.
            if (user != null && user.id > 0) {
                // For example 13800001111 shows as 138****1111.
                loginText = UserInfoFormatUtils.showMobile(user.mobile);
                nameText = TextUtils.isEmpty(user.name) ? "未实名认证" : UserInfoFormatUtils.formatName(user.name);
                nameVisibility = View.VISIBLE;
            } else {
                loginText = "点击登录/注册";
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            double remainRepayAmount = 0;
            boolean hasOverdue = false;
            boolean hasToBeOverdue = false;
            // Null statistics show 0.00 and no tip.
            if (statistics != null) {
                remainRepayAmount = statistics.remainRepayAmount;
                hasOverdue = statistics.hasOverdue;
                hasToBeOverdue = statistics.hasToBeOverdue;
            }
            remainText = DoubleFormatUtils.formatDoubleToString(remainRepayAmount);
            // An overdue bill wins over one that is about to fall due.
            if (hasOverdue) {
                tipText = "您有借款已逾期，请尽快还款";
            } else if (hasToBeOverdue) {
                tipText = "您有借款即将到期，请按时还款";
            }
            tipVisibility = tipText != null ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvLogin, loginText);
            TextViewBindingAdapter.setText(this.mboundView2, nameText);
            this.mboundView2.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, remainText);
            TextViewBindingAdapter.setText(this.mboundView4, tipText);
            this.mboundView4.setVisibility(tipVisibility);
        }
    }

    /**
     * Binds a view inflated from R.layout.fragment_mine; any other view throws.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): statistics
        flag 2 (0x4L): null
    flag mapping end*/
}
