/*
 * Binds the activity_baseinfo layout to a User. The constructor maps the inflated view tree into
 * typed view fields and schedules a first pass. setUser registers the user for change notification
 * and marks it dirty. executeBindings copies the user's company, family and social contact text
 * into the views and checks radio buttons derived from familyType. The mDirtyFlags bit set is the
 * only shared state and is always changed under the lock on this binding: bit 0x1 means the user
 * changed, 0x4 means a full refresh, and higher bits only record which branch of each familyType
 * test one pass took.
 */
package com.sollalia.wxb.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.ui.personalinfo.BaseInformationActivity;

public class ActivityBaseinfoBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the array built by mapBindings. Slots 14 to 21 hold views
     * found by id, while slots 0 to 13 are tagged views whose tags the constructor resets to null.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_company, 14);
        sViewsWithIds.put(R.id.ll_kinsfolk, 15);
        sViewsWithIds.put(R.id.rg_kin, 16);
        sViewsWithIds.put(R.id.iv_1, 17);
        sViewsWithIds.put(R.id.ll_society, 18);
        sViewsWithIds.put(R.id.rg_other_relative, 19);
        sViewsWithIds.put(R.id.iv_2, 20);
        sViewsWithIds.put(R.id.btn_next, 21);
    }
    // views
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.TextView et1;
    @NonNull
    public final android.widget.TextView et2;
    @NonNull
    public final android.widget.EditText etCompanyAddressDetail;
    @NonNull
    public final android.widget.EditText etCompanyName;
    @NonNull
    public final android.widget.EditText etName1;
    @NonNull
    public final android.widget.EditText etName2;
    @NonNull
    public final android.widget.ImageView iv1;
    @NonNull
    public final android.widget.ImageView iv2;
    @NonNull
    public final android.widget.LinearLayout llCompany;
    @NonNull
    public final android.widget.LinearLayout llKinsfolk;
    @NonNull
    public final android.widget.LinearLayout llSociety;
    // variables
    @Nullable
    private BaseInformationActivity mActivity;
    @Nullable
    private User mUser;

    /**
     * Builds the 22-slot view array once, casts each slot into its field, resets the tags of the
     * tagged views, then marks everything dirty. The 1 passed to super reserves the single
     * observed-object slot that setUser registers as local field 0.
     */
    public ActivityBaseinfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[21];
        this.et1 = (android.widget.TextView) bindings[7];
        this.et1.setTag(null);
        this.et2 = (android.widget.TextView) bindings[12];
        this.et2.setTag(null);
        this.etCompanyAddressDetail = (android.widget.EditText) bindings[3];
        this.etCompanyAddressDetail.setTag(null);
        this.etCompanyName = (android.widget.EditText) bindings[1];
        this.etCompanyName.setTag(null);
        this.etName1 = (android.widget.EditText) bindings[8];
        this.etName1.setTag(null);
        this.etName2 = (android.widget.EditText) bindings[13];
        this.etName2.setTag(null);
        this.iv1 = (android.widget.ImageView) bindings[17];
        this.iv2 = (android.widget.ImageView) bindings[20];
        this.llCompany = (android.widget.LinearLayout) bindings[14];
        this.llKinsfolk = (android.widget.LinearLayout) bindings[15];
        this.llSociety = (android.widget.LinearLayout) bindings[18];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbRelativeChildren = (android.widget.RadioButton) bindings[5];
        this.rbRelativeChildren.setTag(null);
        this.rbRelativeColleague = (android.widget.RadioButton) bindings[9];
        this.rbRelativeColleague.setTag(null);
        this.rbRelativeFriend = (android.widget.RadioButton) bindings[10];
        this.rbRelativeFriend.setTag(null);
        this.rbRelativeKin = (android.widget.RadioButton) bindings[6];
        this.rbRelativeKin.setTag(null);
        this.rbRelativeOther = (android.widget.RadioButton) bindings[11];
        this.rbRelativeOther.setTag(null);
        this.rbRelativeParent = (android.widget.RadioButton) bindings[4];
        this.rbRelativeParent.setTag(null);
        this.rgKin = (android.widget.RadioGroup) bindings[16];
        this.rgOtherRelative = (android.widget.RadioGroup) bindings[19];
        this.tvCompanyAddress1 = (android.widget.TextView) bindings[2];
        this.tvCompanyAddress1.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flag value with 0x4 and requests the first pass, which
        // writes every view even though no user has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is absorbed; that loses nothing,
                // since 0x4 alone makes executeBindings refresh every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit, such as a full-refresh 0x4 or a user-change 0x1, has not
            // yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 selects the activity and 4 the user. Any other id returns false, telling
        // the caller this layout does not declare it. A value of the wrong type throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setActivity((BaseInformationActivity) variable);
        }
        else if (4 == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested. executeBindings
     * never reads mActivity, so this call leaves the views unchanged.
     */
    public void setActivity(@Nullable BaseInformationActivity Activity) {
        this.mActivity = Activity;
    }
    @Nullable
    public BaseInformationActivity getActivity() {
        return mActivity;
    }

    public void setUser(@Nullable User User) {
        // Registers the new user in observed slot 0 so that its change notifications reach
        // onFieldChange, replacing whatever object that slot held before.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings pass reread every user field.
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 4, the same id setVariable uses for the user, before scheduling
        // the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the user; any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        // Only field id 0 marks the user dirty. Notifications carrying any other property id
        // return false and set no flag.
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
            // Snapshots the flags and clears them under the lock, so a change arriving during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userFamilyPhone = null;
        int userFamilyType = 0;
        java.lang.String userSocialName = null;
        java.lang.String userCompanyAddress1 = null;
        boolean userFamilyTypeInt0 = false;
        java.lang.String userCompanyName = null;
        java.lang.String userCompanyAddress2 = null;
        java.lang.String userFamilyName = null;
        boolean userFamilyTypeInt3 = false;
        boolean userFamilyTypeInt2 = false;
        java.lang.String userSocialPhone = null;
        // Reads the field once, so the whole pass works on one user even if setUser runs
        // meanwhile.
        com.sollalia.wxb.bean.User user = mUser;
        boolean userFamilyTypeInt1 = false;
        boolean userFamilyTypeInt0UserFamilyTypeInt1 = false;

        // Mask 0x5 covers both a user change (0x1) and a full refresh (0x4); with neither set, no
        // view is written.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null user, every string stays null and familyType stays 0. The text views
                // are then cleared and the familyType == 0 case applies.
                if (user != null) {
                    // read user.familyPhone
                    userFamilyPhone = user.familyPhone;
                    // read user.familyType
                    userFamilyType = user.familyType;
                    // read user.socialName
                    userSocialName = user.socialName;
                    // read user.companyAddress1
                    userCompanyAddress1 = user.getCompanyAddress1();
                    // read user.companyName
                    userCompanyName = user.companyName;
                    // read user.companyAddress2
                    userCompanyAddress2 = user.getCompanyAddress2();
                    // read user.familyName
                    userFamilyName = user.familyName;
                    // read user.socialPhone
                    userSocialPhone = user.socialPhone;
                }

                // read user.familyType == 2
                userFamilyTypeInt2 = (userFamilyType) == (2);
                // read user.familyType == 0
                userFamilyTypeInt0 = (userFamilyType) == (0);
                // read user.familyType == 3
                userFamilyTypeInt3 = (userFamilyType) == (3);
            // The branch bits 0x8 to 0x400 are bookkeeping for this pass only; of them, only 0x200
            // is read later, to gate the familyType == 1 test.
            if((dirtyFlags & 0x5L) != 0) {
                if(userFamilyTypeInt2) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(userFamilyTypeInt0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(userFamilyTypeInt3) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // only needed when familyType is not 0
        if((dirtyFlags & 0x200L) != 0) {

                // read user.familyType == 1
                userFamilyTypeInt1 = (userFamilyType) == (1);
        }
        // For example, familyType 1 gives Int0 false, so 0x200 was set and Int1 was computed as
        // true, making this OR true. familyType 0 makes it true without evaluating the == 1 test,
        // whose variable stays false.
        if ((dirtyFlags & 0x5L) != 0) {

                // read user.familyType == 0 || user.familyType == 1
                userFamilyTypeInt0UserFamilyTypeInt1 = (userFamilyTypeInt0) || (userFamilyTypeInt1);
            if((dirtyFlags & 0x5L) != 0) {
                if(userFamilyTypeInt0UserFamilyTypeInt1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // All views are rewritten together whenever the user changed or a full refresh was
        // requested. There is no per-field tracking, so any rebind resets every text and every
        // radio button.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.et1, userFamilyPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.et2, userSocialPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etCompanyAddressDetail, userCompanyAddress2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etCompanyName, userCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etName1, userFamilyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etName2, userSocialName);
            // familyType 2 checks both the children and friend buttons, 3 checks kin and other,
            // and 0 or 1 checks parent and colleague. Any other value, such as 4, leaves all six
            // unchecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeChildren, userFamilyTypeInt2);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeColleague, userFamilyTypeInt0UserFamilyTypeInt1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeFriend, userFamilyTypeInt2);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeKin, userFamilyTypeInt3);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeOther, userFamilyTypeInt3);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbRelativeParent, userFamilyTypeInt0UserFamilyTypeInt1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompanyAddress1, userCompanyAddress1);
        }
    }

    @NonNull
    public final android.widget.RadioButton rbRelativeChildren;
    @NonNull
    public final android.widget.RadioButton rbRelativeColleague;
    @NonNull
    public final android.widget.RadioButton rbRelativeFriend;
    @NonNull
    public final android.widget.RadioButton rbRelativeKin;
    @NonNull
    public final android.widget.RadioButton rbRelativeOther;
    @NonNull
    public final android.widget.RadioButton rbRelativeParent;
    @NonNull
    public final android.widget.RadioGroup rgKin;
    @NonNull
    public final android.widget.RadioGroup rgOtherRelative;
    @NonNull
    public final android.widget.TextView tvCompanyAddress1;
    /**
     * The root LinearLayout at slot 0 is held only so the constructor can reset its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityBaseinfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseinfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and constructs this binding for it, attaching to
        // root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityBaseinfoBinding>inflate(inflater, com.sollalia.wxb.R.layout.activity_baseinfo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBaseinfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseinfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then binds the detached
        // root through the tag check below.
        return bind(inflater.inflate(com.sollalia.wxb.R.layout.activity_baseinfo, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBaseinfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseinfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one inflated from a
        // different layout, is rejected with a RuntimeException rather than being mapped into the
        // wrong fields.
        if (!"layout/activity_baseinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseinfoBinding(bindingComponent, view);
    }
}
