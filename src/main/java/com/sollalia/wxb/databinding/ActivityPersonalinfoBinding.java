/*
 * Binds a User object to the personal-info screen, showing two verification statuses and a
 * bank-card count. A caller obtains an instance through inflate or bind, then passes the user to
 * setUser or setVariable. That marks the binding dirty and schedules a rebind. executeBindings
 * then reads the user's fields and writes text and enabled state into three TextViews. mDirtyFlags
 * is the state these methods share, guarded by synchronized(this): bit 0x1 means the user changed,
 * bit 0x2 means everything must be redrawn, and either bit causes a full recompute.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.User;

import java.util.List;

public class ActivityPersonalinfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 4 to 7 of the array that mapBindings fills; slots 0 to 3 are the
     * root and the three TextViews written by executeBindings, which need no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_realname, 4);
        sViewsWithIds.put(R.id.rl_information, 5);
        sViewsWithIds.put(R.id.tv_modify_password, 6);
        sViewsWithIds.put(R.id.rl_bankcard, 7);
    }
    // views
    @NonNull
    public final RelativeLayout rlBankcard;
    @NonNull
    public final RelativeLayout rlInformation;
    @NonNull
    public final RelativeLayout rlRealname;
    @NonNull
    public final TextView tvCardNum;
    @NonNull
    public final TextView tvModifyPassword;
    @NonNull
    public final TextView tvStatusInfo;
    @NonNull
    public final TextView tvStatusName;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private User mUser;

    public ActivityPersonalinfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which updateRegistration(0, ...) in setUser
        // fills with the user.
        super(bindingComponent, root, 1);
        // 8 is the array length, one slot for each view index 0 to 7 read below; an index outside
        // it would throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlBankcard = (RelativeLayout) bindings[7];
        this.rlInformation = (RelativeLayout) bindings[5];
        this.rlRealname = (RelativeLayout) bindings[4];
        this.tvCardNum = (TextView) bindings[3];
        this.tvCardNum.setTag(null);
        this.tvModifyPassword = (TextView) bindings[6];
        this.tvStatusInfo = (TextView) bindings[2];
        this.tvStatusInfo.setTag(null);
        this.tvStatusName = (TextView) bindings[1];
        this.tvStatusName.setTag(null);
        setRootTag(root);
        // Leaves only the invalidate-all bit set, so the first pass fills every bound view even
        // before any user is set, using the null-user defaults from executeBindings.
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
     * Registers the new user in slot 0 before storing it, which replaces the listener on any
     * earlier user; null is accepted and makes the next pass show the defaults.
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
     * Only fieldId 0, meaning the whole object changed, marks the binding dirty; a notification
     * for one property returns false, and the views keep their old values until a full change or
     * setUser.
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
        boolean userIdVerifiedInt1 = false;
        int userIdVerified = 0;
        boolean userBasicInfoAuth = false;
        java.lang.String userIdVerifiedInt1TvStatusNameAndroidStringHasAuthTvStatusNameAndroidStringNotAuth = null;
        java.lang.String userBasicInfoAuthTvStatusInfoAndroidStringHasAuthTvStatusInfoAndroidStringNotAuth = null;
        boolean userBasicInfoAuthBooleanTrueBooleanFalse = false;
        java.lang.String userBankListSizeTvCardNumAndroidStringUnitZhang = null;
        User user = mUser;
        int userBankListSize = 0;
        boolean userIdVerifiedInt1BooleanTrueBooleanFalse = false;
        List<BankCardInfo> userBankList = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user the initial values stand: basicInfoAuth false, idVerified 0 and
                // no list, so both statuses read not_auth, both are disabled, and the count is 0.
                if (user != null) {
                    // read user.basicInfoAuth
                    userBasicInfoAuth = user.basicInfoAuth;
                    // read user.idVerified
                    userIdVerified = user.idVerified;
                    // read user.bank_list
                    userBankList = user.bank_list;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(userBasicInfoAuth) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read user.basicInfoAuth ? @string/has_auth : @string/not_auth
                userBasicInfoAuthTvStatusInfoAndroidStringHasAuthTvStatusInfoAndroidStringNotAuth = ((userBasicInfoAuth) ? (tvStatusInfo.getResources().getString(R.string.has_auth)) : (tvStatusInfo.getResources().getString(R.string.not_auth)));
                // read user.basicInfoAuth ? true : false
                userBasicInfoAuthBooleanTrueBooleanFalse = ((userBasicInfoAuth) ? (true) : (false));
                // read user.idVerified == 1
                userIdVerifiedInt1 = (userIdVerified) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(userIdVerifiedInt1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // A null bank_list counts as zero cards rather than throwing.
                if (userBankList != null) {
                    // read user.bank_list.size()
                    userBankListSize = userBankList.size();
                }
                // read user.idVerified == 1 ? true : false
                userIdVerifiedInt1BooleanTrueBooleanFalse = ((userIdVerifiedInt1) ? (true) : (false));
                // read user.idVerified == 1 ? @string/has_auth : @string/not_auth
                userIdVerifiedInt1TvStatusNameAndroidStringHasAuthTvStatusNameAndroidStringNotAuth = ((userIdVerifiedInt1) ? (tvStatusName.getResources().getString(R.string.has_auth)) : (tvStatusName.getResources().getString(R.string.not_auth)));

                // The count is joined directly to the unit_zhang string with no separator; for
                // example, a bank_list of 2 cards gives "2" followed by that string.
                userBankListSizeTvCardNumAndroidStringUnitZhang = new StringBuilder().append(userBankListSize).append(tvCardNum.getResources().getString(R.string.unit_zhang)).toString();
        }
        // Views are written only when a change or invalidation was pending, so repeated passes
        // with no new flags leave the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.tvCardNum, userBankListSizeTvCardNumAndroidStringUnitZhang);
            // tvStatusInfo is enabled exactly when basicInfoAuth is true, matching its has_auth
            // text.
            this.tvStatusInfo.setEnabled(userBasicInfoAuthBooleanTrueBooleanFalse);
                TextViewBindingAdapter.setText(this.tvStatusInfo, userBasicInfoAuthTvStatusInfoAndroidStringHasAuthTvStatusInfoAndroidStringNotAuth);
            // Only idVerified equal to 1 counts as verified; for example, 2 fails the test, so
            // tvStatusName shows not_auth and is disabled.
            this.tvStatusName.setEnabled(userIdVerifiedInt1BooleanTrueBooleanFalse);
                TextViewBindingAdapter.setText(this.tvStatusName, userIdVerifiedInt1TvStatusNameAndroidStringHasAuthTvStatusNameAndroidStringNotAuth);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityPersonalinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns this binding type.
        return DataBindingUtil.<ActivityPersonalinfoBinding>inflate(inflater, R.layout.activity_personalinfo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPersonalinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the same tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_personalinfo, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPersonalinfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalinfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the tag "layout/activity_personalinfo_0"; any other tag, including
        // null, throws RuntimeException before a binding is built.
        if (!"layout/activity_personalinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalinfoBinding(bindingComponent, view);
    }
}
