/*
 * Binds a User object to the real-name form screen, driving a name field, a card field, a
 * hidden-or-shown TextView and the next button. A caller obtains an instance through inflate or
 * bind and supplies the user with setUser or setVariable. That marks the binding dirty and
 * schedules a rebind. executeBindings then reads name, idVerified, isNeedBack() and
 * isAllRealName() and applies text, visibility and enabled state. mDirtyFlags, guarded by
 * synchronized(this), carries the pending work between these calls: 0x1 means the user changed and
 * 0x2 means everything must be redrawn.
 */
package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.widget.NetImageView;

public class ActivityRealnameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 6 to 20; slots 0 to 5 are the root and the views written or cleared
     * in the constructor, which need no id entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_top_tip, 6);
        sViewsWithIds.put(R.id.ll_address, 7);
        sViewsWithIds.put(R.id.et_address, 8);
        sViewsWithIds.put(R.id.iv_location, 9);
        sViewsWithIds.put(R.id.ll_1, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
        sViewsWithIds.put(R.id.et_id, 12);
        sViewsWithIds.put(R.id.tv_id, 13);
        sViewsWithIds.put(R.id.iv_face, 14);
        sViewsWithIds.put(R.id.ll_bank_info, 15);
        sViewsWithIds.put(R.id.ll_bank, 16);
        sViewsWithIds.put(R.id.niv_bank_icon, 17);
        sViewsWithIds.put(R.id.tv_bank, 18);
        sViewsWithIds.put(R.id.tv_bank_support, 19);
        sViewsWithIds.put(R.id.tv_attention, 20);
    }
    // views
    @NonNull
    public final Button btnNext;
    @NonNull
    public final EditText etAddress;
    @NonNull
    public final EditText etCard;
    @NonNull
    public final EditText etId;
    @NonNull
    public final EditText etName;
    @NonNull
    public final ImageView ivFace;
    @NonNull
    public final ImageView ivLocation;
    @NonNull
    public final LinearLayout ll1;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final LinearLayout llBank;
    @NonNull
    public final LinearLayout llBankInfo;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final NetImageView nivBankIcon;
    @NonNull
    public final TextView tvAttention;
    @NonNull
    public final TextView tvBank;
    @NonNull
    public final TextView tvBankSupport;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTopTip;
    // variables
    @Nullable
    private User mUser;

    public ActivityRealnameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observed-object slot, used for the user at index 0.
        super(bindingComponent, root, 1);
        // 21 is the array length, covering view indexes 0 to 20; every cast below reads within
        // that range.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[5];
        this.btnNext.setTag(null);
        this.etAddress = (EditText) bindings[8];
        this.etCard = (EditText) bindings[4];
        this.etCard.setTag(null);
        this.etId = (EditText) bindings[12];
        this.etName = (EditText) bindings[2];
        this.etName.setTag(null);
        this.ivFace = (ImageView) bindings[14];
        this.ivLocation = (ImageView) bindings[9];
        this.ll1 = (LinearLayout) bindings[10];
        this.llAddress = (LinearLayout) bindings[7];
        this.llBank = (LinearLayout) bindings[16];
        this.llBankInfo = (LinearLayout) bindings[15];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nivBankIcon = (NetImageView) bindings[17];
        this.tvAttention = (TextView) bindings[20];
        this.tvBank = (TextView) bindings[18];
        this.tvBankSupport = (TextView) bindings[19];
        this.tvId = (TextView) bindings[13];
        this.tvName = (TextView) bindings[11];
        this.tvTopTip = (TextView) bindings[6];
        setRootTag(root);
        // Sets only the invalidate-all bit, so the first pass writes all five bound properties
        // even with no user set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the generated id of the "user" variable
        if (4 == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Steps run in order: observe the new user in slot 0 (dropping the old one), store it, mark it
     * dirty, notify listeners of property 4, then schedule the rebind; passing null clears the
     * observation.
     */
    public void setUser(@Nullable User User) {
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    /**
     * A change event for one named property returns false and triggers no rebind; only fieldId 0
     * (all properties) marks 0x1.
     */
    private boolean onChangeUser(User User, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        java.lang.String userName = null;
        int userIdVerified = 0;
        boolean userIdVerifiedInt1 = false;
        java.lang.String userIsNeedBackBtnNextAndroidStringBtnCommitBtnNextAndroidStringBtnNext = null;
        int userIdVerifiedInt1ViewGONEViewVISIBLE = 0;
        boolean userIsNeedBack = false;
        boolean userIsAllRealName = false;
        int userIsAllRealNameViewGONEViewVISIBLE = 0;
        boolean userIdVerifiedInt1BooleanFalseBooleanTrue = false;
        User user = mUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null user keeps the defaults: null name, idVerified 0 and both booleans false,
                // which gives btn_next text, a visible button, an enabled card field and a visible
                // mboundView3.
                if (user != null) {
                    // read user.name
                    userName = user.name;
                    // read user.idVerified
                    userIdVerified = user.idVerified;
                    // read user.isNeedBack()
                    userIsNeedBack = user.isNeedBack();
                    // read user.isAllRealName()
                    userIsAllRealName = user.isAllRealName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(userIsNeedBack) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userIsAllRealName) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read user.idVerified == 1
                userIdVerifiedInt1 = (userIdVerified) == (1);
                // read user.isNeedBack() ? @string/btn_commit : @string/btn_next
                userIsNeedBackBtnNextAndroidStringBtnCommitBtnNextAndroidStringBtnNext = ((userIsNeedBack) ? (btnNext.getResources().getString(R.string.btn_commit)) : (btnNext.getResources().getString(R.string.btn_next)));
                // read user.isAllRealName() ? View.GONE : View.VISIBLE
                userIsAllRealNameViewGONEViewVISIBLE = ((userIsAllRealName) ? (View.GONE) : (View.VISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(userIdVerifiedInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read user.idVerified == 1 ? false : true
                userIdVerifiedInt1BooleanFalseBooleanTrue = ((userIdVerifiedInt1) ? (false) : (true));
                // read user.idVerified == 1 ? View.GONE : View.VISIBLE
                userIdVerifiedInt1ViewGONEViewVISIBLE = ((userIdVerifiedInt1) ? (View.GONE) : (View.VISIBLE));
        }
        // All five view updates run only when 0x1 or 0x2 was pending.
        if ((dirtyFlags & 0x3L) != 0) {

                // The button reads btn_commit when isNeedBack() is true, otherwise btn_next.
                TextViewBindingAdapter.setText(this.btnNext, userIsNeedBackBtnNextAndroidStringBtnCommitBtnNextAndroidStringBtnNext);
            // GONE also removes the button from layout, so a fully real-named user gets no next
            // button at all; otherwise it stays VISIBLE.
            this.btnNext.setVisibility(userIsAllRealNameViewGONEViewVISIBLE);
            // The card field is editable only while idVerified is not 1; for example, 0 or 2
            // enables it and 1 disables it.
            this.etCard.setEnabled(userIdVerifiedInt1BooleanFalseBooleanTrue);
                TextViewBindingAdapter.setText(this.etName, userName);
            // mboundView3 uses the same test: idVerified 1 gives GONE, and any other value,
            // including the null-user default 0, gives VISIBLE.
            this.mboundView3.setVisibility(userIdVerifiedInt1ViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityRealnameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRealnameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_realname into root, attaching it only when
        // attachToRoot is true.
        return DataBindingUtil.<ActivityRealnameBinding>inflate(inflater, R.layout.activity_realname, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRealnameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRealnameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_realname, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRealnameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRealnameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root whose tag is not "layout/activity_realname_0", null included, makes this throw
        // RuntimeException, so a view from another layout is never bound.
        if (!"layout/activity_realname_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRealnameBinding(bindingComponent, view);
    }
}
