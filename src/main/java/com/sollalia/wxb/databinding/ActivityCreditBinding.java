/*
 * Binds a User object to the credit screen's layout. The constructor finds the screen's views, and
 * setUser or setVariable store the user and mark it dirty. executeBindings then turns the user's
 * integer and boolean status fields into status texts, left icons, and the next button's
 * background and enabled state. Dirty state lives in mDirtyFlags and is guarded by synchronizing
 * on the binding: bit 0x1 means the user changed, bit 0x2 means a full invalidation, and either
 * one makes executeBindings refresh every bound view. The static inflate and bind methods create
 * an instance from the activity_credit layout.
 */
package com.sollalia.wxb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.User;

/**
 * Holds the layout's views as final fields and one bound variable, mUser. It extends
 * ViewDataBinding, which owns the rebind scheduling that requestRebind and executeBindings take
 * part in.
 */
public class ActivityCreditBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings treats no child layouts as includes when it fills the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 25 of the bindings array filled by mapBindings. Slots 0 to 7 are
     * the root and the views that executeBindings writes to, and those are found by their tags
     * instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_credit_header, 8);
        sViewsWithIds.put(R.id.iv_back, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.iv_header_icon, 11);
        sViewsWithIds.put(R.id.tv_text01, 12);
        sViewsWithIds.put(R.id.tv_text02, 13);
        sViewsWithIds.put(R.id.layout_real_name, 14);
        sViewsWithIds.put(R.id.iv_real_name, 15);
        sViewsWithIds.put(R.id.layout_base_info, 16);
        sViewsWithIds.put(R.id.iv_base_info, 17);
        sViewsWithIds.put(R.id.layout_mobile_check, 18);
        sViewsWithIds.put(R.id.iv_mobile_check, 19);
        sViewsWithIds.put(R.id.layout_zhima, 20);
        sViewsWithIds.put(R.id.iv_zhima, 21);
        sViewsWithIds.put(R.id.layout_taobao, 22);
        sViewsWithIds.put(R.id.iv_taobao, 23);
        sViewsWithIds.put(R.id.layout_jingdong, 24);
        sViewsWithIds.put(R.id.iv_jingdong, 25);
    }
    // views
    @NonNull
    public final Button btnNext;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBaseInfo;
    @NonNull
    public final ImageView ivHeaderIcon;
    @NonNull
    public final ImageView ivJingdong;
    @NonNull
    public final ImageView ivMobileCheck;
    @NonNull
    public final ImageView ivRealName;
    @NonNull
    public final ImageView ivTaobao;
    @NonNull
    public final ImageView ivZhima;
    @NonNull
    public final RelativeLayout layoutBaseInfo;
    @NonNull
    public final RelativeLayout layoutCreditHeader;
    @NonNull
    public final RelativeLayout layoutJingdong;
    @NonNull
    public final RelativeLayout layoutMobileCheck;
    @NonNull
    public final RelativeLayout layoutRealName;
    @NonNull
    public final RelativeLayout layoutTaobao;
    @NonNull
    public final RelativeLayout layoutZhima;
    /**
     * The root ScrollView at slot 0. It is kept private, and callers reach it through the base
     * class's root view.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final TextView tvBaseinfoStatus;
    @NonNull
    public final TextView tvJingdongStatus;
    @NonNull
    public final TextView tvMobileStatus;
    @NonNull
    public final TextView tvRealnameStatus;
    @NonNull
    public final TextView tvTaobaoStatus;
    @NonNull
    public final TextView tvText01;
    @NonNull
    public final TextView tvText02;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvZhimaStatus;
    // variables
    @Nullable
    private User mUser;

    /**
     * Starts as -1L, every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x2L. setUser and onChangeUser add 0x1L, and executeBindings
     * resets it to zero.
     */
    private long mDirtyFlags = -1L;

    /**
     * Runs the view lookup once and keeps the results in final fields, so a binding always refers
     * to the view tree it was built from.
     */
    public ActivityCreditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 1, is the number of observable slots this binding uses; slot 0 holds
        // the user registered by setUser.
        super(bindingComponent, root, 1);
        // Walks the tree under root and returns 26 entries, indexed as laid out by sViewsWithIds
        // and the tagged views. Each cast below must match the view type at its index, or a
        // ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[7];
        // Clears the binding tag that let mapBindings find this view. The same step follows each
        // view that executeBindings writes to, and the root.
        this.btnNext.setTag(null);
        this.ivBack = (ImageView) bindings[9];
        this.ivBaseInfo = (ImageView) bindings[17];
        this.ivHeaderIcon = (ImageView) bindings[11];
        this.ivJingdong = (ImageView) bindings[25];
        this.ivMobileCheck = (ImageView) bindings[19];
        this.ivRealName = (ImageView) bindings[15];
        this.ivTaobao = (ImageView) bindings[23];
        this.ivZhima = (ImageView) bindings[21];
        this.layoutBaseInfo = (RelativeLayout) bindings[16];
        this.layoutCreditHeader = (RelativeLayout) bindings[8];
        this.layoutJingdong = (RelativeLayout) bindings[24];
        this.layoutMobileCheck = (RelativeLayout) bindings[18];
        this.layoutRealName = (RelativeLayout) bindings[14];
        this.layoutTaobao = (RelativeLayout) bindings[22];
        this.layoutZhima = (RelativeLayout) bindings[20];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBaseinfoStatus = (TextView) bindings[2];
        this.tvBaseinfoStatus.setTag(null);
        this.tvJingdongStatus = (TextView) bindings[6];
        this.tvJingdongStatus.setTag(null);
        this.tvMobileStatus = (TextView) bindings[3];
        this.tvMobileStatus.setTag(null);
        this.tvRealnameStatus = (TextView) bindings[1];
        this.tvRealnameStatus.setTag(null);
        this.tvTaobaoStatus = (TextView) bindings[5];
        this.tvTaobaoStatus.setTag(null);
        this.tvText01 = (TextView) bindings[12];
        this.tvText02 = (TextView) bindings[13];
        this.tvTitle = (TextView) bindings[10];
        this.tvZhimaStatus = (TextView) bindings[4];
        this.tvZhimaStatus.setTag(null);
        // Stores this binding as a tag on root, so the view can later be mapped back to its
        // binding.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the views show the
        // no-user state (all unauthorized, button disabled) before any setUser call.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2L rather than OR-ing into them. Nothing is lost, since
     * executeBindings refreshes every view whenever bit 0x1 or 0x2 is set.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * True when any bit at all is set. It reads under the same lock that setUser and
     * executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 4, telling the caller the variable does not belong to
     * this layout. A value of the wrong type for id 4 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the binding id of the "user" variable
        if (4 == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters here. updateRegistration first moves the change listener from the previous
     * user to the new one. Then the field and dirty bit are set, observers of this binding hear
     * that variable 4 changed, and a rebind is requested. Passing null drops the listener and
     * leads to the no-user defaults on the next pass.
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

    /**
     * Called by the base class when an observed object reports a change. Slot 0 is the user, and a
     * true result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change notice with field id 0 marks the user dirty. Any other field id returns false,
     * so that notice triggers no rebind.
     */
    private boolean onChangeUser(User User, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags inside the lock. A setUser arriving while views are being
     * written then sets a fresh bit and requests another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for every derived value. With a null user the ints stay 0 and the booleans
        // false, so every item shows unauthorized with the failed icon, the mobile text is
        // not_auth, and the next button is disabled with the unable background.
        String userIdVerifiedInt1RealnameText = null;
        int userIdVerified = 0;
        String userJingdongCheckInt1JingdongText = null;
        boolean userZhimaMobileBaseInfoAuthorized = false;
        boolean userHasMobileVerifyInt2 = false;
        String userZhimaCreditCheckInt1ZhimaText = null;
        String userTaobaoCheckInt1TaobaoText = null;
        User user = mUser;
        String userMobileStatusText = null;
        int userTaobaoCheck = 0;
        boolean userHasMobileVerifyInt3 = false;
        long userMobileVerifyExpiredTime = 0L;
        Drawable btnNextBackground = null;
        boolean btnNextEnabled = false;
        boolean userBasicInfoAuth = false;
        boolean userZhimaMobileAuthorized = false;
        int userHasMobileVerify = 0;
        String userHasMobileVerifyInt3AuthIngOrExpiryText = null;
        boolean userHasMobileVerifyInt0OrInt2 = false;
        String userBasicInfoAuthBaseinfoText = null;
        boolean userZhimaCreditCheckInt1 = false;
        int userJingdongCheck = 0;
        Drawable userBasicInfoAuthBaseinfoIcon = null;
        int userZhimaCreditCheck = 0;
        boolean userHasMobileVerifyInt1 = false;
        Drawable userZhimaCreditCheckInt1ZhimaIcon = null;
        boolean userIdVerifiedInt1 = false;
        Drawable userIdVerifiedInt1RealnameIcon = null;
        Drawable userJingdongCheckInt1JingdongIcon = null;
        String userMobileVerifyExpiryText = null;
        boolean userHasMobileVerifyInt0 = false;
        Drawable userHasMobileVerifyInt1MobileIcon = null;
        Drawable userTaobaoCheckInt1TaobaoIcon = null;

        // Bit 0x1 or 0x2 means the user or the whole binding changed, and all status values are
        // rebuilt together from the user.
        if ((dirtyFlags & 0x3L) != 0) {
                // Without a user the fields below keep their zero defaults instead of throwing.
                if (user != null) {
                    // read user.idVerified
                    userIdVerified = user.idVerified;
                    // read user.taobaoCheck
                    userTaobaoCheck = user.taobaoCheck;
                    // read user.basicInfoAuth
                    userBasicInfoAuth = user.basicInfoAuth;
                    // read user.hasMobileVerify
                    userHasMobileVerify = user.hasMobileVerify;
                    // read user.jingdongCheck
                    userJingdongCheck = user.jingdongCheck;
                    // read user.zhimaCreditCheck
                    userZhimaCreditCheck = user.zhimaCreditCheck;
                }
                // Each such branch ORs bits into the local copy of the flags to record which side
                // of a condition was taken. Later blocks test 0x1000000L, 0x4000L and 0x400000L
                // from these to decide whether a mobile value must be computed.
                if((dirtyFlags & 0x3L) != 0) {
                    if(userBasicInfoAuth) {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                    }
                }
                // read (user.idVerified) == (1)
                userIdVerifiedInt1 = (userIdVerified) == (1);
                // read (user.taobaoCheck) == (1)
                boolean userTaobaoCheckInt1 = (userTaobaoCheck) == (1);
                // basicInfoAuth is already a boolean, so it picks the authorized text and success
                // icon directly, using the target TextView's resources.
                if(userBasicInfoAuth) {
                    userBasicInfoAuthBaseinfoText = tvBaseinfoStatus.getResources().getString(R.string.authorized);
                } else {
                    userBasicInfoAuthBaseinfoText = tvBaseinfoStatus.getResources().getString(R.string.unauthorized);
                }
                if(userBasicInfoAuth) {
                    userBasicInfoAuthBaseinfoIcon = getDrawableFromResource(tvBaseinfoStatus, R.drawable.icon_credit_success);
                } else {
                    userBasicInfoAuthBaseinfoIcon = getDrawableFromResource(tvBaseinfoStatus, R.drawable.icon_credit_failed);
                }
                // read (user.hasMobileVerify) == (1)
                userHasMobileVerifyInt1 = (userHasMobileVerify) == (1);
                // read (user.hasMobileVerify) == (0)
                userHasMobileVerifyInt0 = (userHasMobileVerify) == (0);
                // read (user.jingdongCheck) == (1)
                boolean userJingdongCheckInt1 = (userJingdongCheck) == (1);
                // read (user.zhimaCreditCheck) == (1)
                userZhimaCreditCheckInt1 = (userZhimaCreditCheck) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(userIdVerifiedInt1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x100000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userTaobaoCheckInt1) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userHasMobileVerifyInt1) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userHasMobileVerifyInt0) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userJingdongCheckInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(userZhimaCreditCheckInt1) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000000L;
                }
            }
                // The integer statuses count as authorized only for the exact value 1. For
                // example, idVerified 2 or -1 gives the unauthorized text and failed icon, the
                // same as 0.
                if(userIdVerifiedInt1) {
                    userIdVerifiedInt1RealnameText = tvRealnameStatus.getResources().getString(R.string.authorized);
                } else {
                    userIdVerifiedInt1RealnameText = tvRealnameStatus.getResources().getString(R.string.unauthorized);
                }
                if(userIdVerifiedInt1) {
                    userIdVerifiedInt1RealnameIcon = getDrawableFromResource(tvRealnameStatus, R.drawable.icon_credit_success);
                } else {
                    userIdVerifiedInt1RealnameIcon = getDrawableFromResource(tvRealnameStatus, R.drawable.icon_credit_failed);
                }
                if(userTaobaoCheckInt1) {
                    userTaobaoCheckInt1TaobaoText = tvTaobaoStatus.getResources().getString(R.string.authorized);
                } else {
                    userTaobaoCheckInt1TaobaoText = tvTaobaoStatus.getResources().getString(R.string.unauthorized);
                }
                if(userTaobaoCheckInt1) {
                    userTaobaoCheckInt1TaobaoIcon = getDrawableFromResource(tvTaobaoStatus, R.drawable.icon_credit_success);
                } else {
                    userTaobaoCheckInt1TaobaoIcon = getDrawableFromResource(tvTaobaoStatus, R.drawable.icon_credit_failed);
                }
                // The mobile icon depends only on hasMobileVerify == 1, while its text is chosen
                // further down from several cases. So a value of 3 shows the failed icon together
                // with the auth_ing text.
                if(userHasMobileVerifyInt1) {
                    userHasMobileVerifyInt1MobileIcon = getDrawableFromResource(tvMobileStatus, R.drawable.icon_credit_success);
                } else {
                    userHasMobileVerifyInt1MobileIcon = getDrawableFromResource(tvMobileStatus, R.drawable.icon_credit_failed);
                }
                if(userJingdongCheckInt1) {
                    userJingdongCheckInt1JingdongText = tvJingdongStatus.getResources().getString(R.string.authorized);
                } else {
                    userJingdongCheckInt1JingdongText = tvJingdongStatus.getResources().getString(R.string.unauthorized);
                }
                if(userJingdongCheckInt1) {
                    userJingdongCheckInt1JingdongIcon = getDrawableFromResource(tvJingdongStatus, R.drawable.icon_credit_success);
                } else {
                    userJingdongCheckInt1JingdongIcon = getDrawableFromResource(tvJingdongStatus, R.drawable.icon_credit_failed);
                }
                if(userZhimaCreditCheckInt1) {
                    userZhimaCreditCheckInt1ZhimaText = tvZhimaStatus.getResources().getString(R.string.authorized);
                } else {
                    userZhimaCreditCheckInt1ZhimaText = tvZhimaStatus.getResources().getString(R.string.unauthorized);
                }
                if(userZhimaCreditCheckInt1) {
                    userZhimaCreditCheckInt1ZhimaIcon = getDrawableFromResource(tvZhimaStatus, R.drawable.icon_credit_success);
                } else {
                    userZhimaCreditCheckInt1ZhimaIcon = getDrawableFromResource(tvZhimaStatus, R.drawable.icon_credit_failed);
                }
        }
        // Bit 0x1000000L is set only when hasMobileVerify is not 0, so the comparison with 2 runs
        // only when the 0 test has not already settled the result below.
        if((dirtyFlags & 0x1000000L) != 0) {
                // read (user.hasMobileVerify) == (2)
                userHasMobileVerifyInt2 = (userHasMobileVerify) == (2);
        }
        // The ternary stops at the first false, so the mobile check is consulted only when
        // zhimaCreditCheck is 1.
        if((dirtyFlags & 0x3L) != 0) {
                // read user.zhimaCreditCheck == 1 ? user.hasMobileVerify == 1 : false
                userZhimaMobileAuthorized = ((userZhimaCreditCheckInt1) ? (userHasMobileVerifyInt1) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(userZhimaMobileAuthorized) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // True for hasMobileVerify 0 or 2, the two values that produce the not_auth text.
        if((dirtyFlags & 0x3L) != 0) {
                // read user.hasMobileVerify == 0 ? true : user.hasMobileVerify == 2
                userHasMobileVerifyInt0OrInt2 = ((userHasMobileVerifyInt0) ? (true) : (userHasMobileVerifyInt2));
            if((dirtyFlags & 0x3L) != 0) {
                if(userHasMobileVerifyInt0OrInt2) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Extends the chain with basicInfoAuth, so this is true only when zhimaCreditCheck is 1,
        // hasMobileVerify is 1 and basicInfoAuth is true.
        if((dirtyFlags & 0x3L) != 0) {
                userZhimaMobileBaseInfoAuthorized = ((userZhimaMobileAuthorized) ? (userBasicInfoAuth) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(userZhimaMobileBaseInfoAuthorized) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // Bit 0x4000L means hasMobileVerify is neither 0 nor 2, the only case in which the test
        // for 3 affects the text.
        if((dirtyFlags & 0x4000L) != 0) {
                // read (user.hasMobileVerify) == (3)
                userHasMobileVerifyInt3 = (userHasMobileVerify) == (3);
            if((dirtyFlags & 0x4000L) != 0) {
                if(userHasMobileVerifyInt3) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        // The last link adds idVerified == 1, so four conditions decide the button, and
        // taobaoCheck and jingdongCheck do not enter it. Example: zhimaCreditCheck 1,
        // hasMobileVerify 1, basicInfoAuth true but idVerified 0 gives false, so the button is
        // disabled with the unable background.
        if((dirtyFlags & 0x3L) != 0) {
                // every credit item has to be authorized before the next button is usable
                boolean userAllAuthorized = ((userZhimaMobileBaseInfoAuthorized) ? (userIdVerifiedInt1) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(userAllAuthorized) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }
                if(userAllAuthorized) {
                    btnNextBackground = getDrawableFromResource(btnNext, R.drawable.btn_credit_able);
                } else {
                    btnNextBackground = getDrawableFromResource(btnNext, R.drawable.btn_credit_unable);
                }
                // Background and enabled state come from the same value, so the button's look
                // always matches whether it accepts clicks.
                btnNextEnabled = ((userAllAuthorized) ? (true) : (false));
        }
        // Bit 0x400000L is set only when hasMobileVerify is none of 0, 2 or 3, so the expiry time
        // is read only for values such as 1.
        if((dirtyFlags & 0x400000L) != 0) {
            if(user != null) {
                // read user.mobileVerifyExpiredTime
                userMobileVerifyExpiredTime = user.mobileVerifyExpiredTime;
            }
            // read user.mobileVerifyExpiredTime - System.currentTimeMillis() > 0
            boolean userMobileVerifyNotExpired = (userMobileVerifyExpiredTime - System.currentTimeMillis()) > 0;
        if((dirtyFlags & 0x400000L) != 0) {
            if(userMobileVerifyNotExpired) {
                    dirtyFlags |= 0x2000000000L;
            }
            else {
                    dirtyFlags |= 0x1000000000L;
            }
        }
            // The clock is read at bind time, so has_auth or overdue_auth reflects the last rebind
            // and does not switch by itself when the expiry passes. Example: an expiry 5000 ms
            // after now gives has_auth, while an expiry equal to now gives overdue_auth, since the
            // difference must be strictly positive.
            if(userMobileVerifyNotExpired) {
                userMobileVerifyExpiryText = tvMobileStatus.getResources().getString(R.string.has_auth);
            } else {
                userMobileVerifyExpiryText = tvMobileStatus.getResources().getString(R.string.overdue_auth);
            }
        }
        // Resolves the middle tier of the mobile text: 3 gives auth_ing, and any other value here
        // passes the expiry text through.
        if((dirtyFlags & 0x4000L) != 0) {
            if(userHasMobileVerifyInt3) {
                userHasMobileVerifyInt3AuthIngOrExpiryText = tvMobileStatus.getResources().getString(R.string.auth_ing);
            } else {
                userHasMobileVerifyInt3AuthIngOrExpiryText = userMobileVerifyExpiryText;
            }
        }
        // The complete mobile text rule is: 0 or 2 gives not_auth, 3 gives auth_ing, and any other
        // value gives has_auth when mobileVerifyExpiredTime is later than now and overdue_auth
        // otherwise.
        if((dirtyFlags & 0x3L) != 0) {
            if(userHasMobileVerifyInt0OrInt2) {
                userMobileStatusText = tvMobileStatus.getResources().getString(R.string.not_auth);
            } else {
                userMobileStatusText = userHasMobileVerifyInt3AuthIngOrExpiryText;
            }
        }
        // Every bound view is written under one condition, so all statuses and the button are
        // refreshed together whenever bit 0x1 or 0x2 was set.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.btnNext, btnNextBackground);
            this.btnNext.setEnabled(btnNextEnabled);
            // setDrawableLeft puts each status icon to the left of its text, paired with the text
            // chosen from the same condition.
            TextViewBindingAdapter.setDrawableLeft(this.tvBaseinfoStatus, userBasicInfoAuthBaseinfoIcon);
            TextViewBindingAdapter.setText(this.tvBaseinfoStatus, userBasicInfoAuthBaseinfoText);
            TextViewBindingAdapter.setDrawableLeft(this.tvJingdongStatus, userJingdongCheckInt1JingdongIcon);
            TextViewBindingAdapter.setText(this.tvJingdongStatus, userJingdongCheckInt1JingdongText);
            TextViewBindingAdapter.setDrawableLeft(this.tvMobileStatus, userHasMobileVerifyInt1MobileIcon);
            TextViewBindingAdapter.setText(this.tvMobileStatus, userMobileStatusText);
            TextViewBindingAdapter.setDrawableLeft(this.tvRealnameStatus, userIdVerifiedInt1RealnameIcon);
            TextViewBindingAdapter.setText(this.tvRealnameStatus, userIdVerifiedInt1RealnameText);
            TextViewBindingAdapter.setDrawableLeft(this.tvTaobaoStatus, userTaobaoCheckInt1TaobaoIcon);
            TextViewBindingAdapter.setText(this.tvTaobaoStatus, userTaobaoCheckInt1TaobaoText);
            TextViewBindingAdapter.setDrawableLeft(this.tvZhimaStatus, userZhimaCreditCheckInt1ZhimaIcon);
            TextViewBindingAdapter.setText(this.tvZhimaStatus, userZhimaCreditCheckInt1ZhimaText);
        }
    }

    /**
     * Uses the default binding component held by DataBindingUtil; the other overloads without a
     * component follow the same pattern.
     */
    @NonNull
    public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates activity_credit through DataBindingUtil, which builds the binding for the new view.
     * root and attachToRoot behave as in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCreditBinding)DataBindingUtil.<ActivityCreditBinding>inflate(inflater, R.layout.activity_credit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root element's layout parameters are not resolved against
     * one. The view is then checked and bound through bind.
     */
    @NonNull
    public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_credit, null, false), bindingComponent);
    }
    /**
     * Accepts only a view inflated from activity_credit, using the default binding component.
     */
    @NonNull
    public static ActivityCreditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The tag check rejects a view from any other layout with a RuntimeException naming the tag it
     * found. A null tag fails too, because equals on the literal returns false.
     */
    @NonNull
    public static ActivityCreditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_credit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding over the view, which repeats the view lookup and
        // schedules a first rebind.
        return new ActivityCreditBinding(bindingComponent, view);
    }
}
