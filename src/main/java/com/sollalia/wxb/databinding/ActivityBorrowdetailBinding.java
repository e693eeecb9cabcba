/*
 * Binds a borrow-order record to the borrow detail screen by writing formatted dates, amounts, the
 * period, masked card text and a status label into ten text views. A caller inflates or binds the
 * layout through the static factories, then hands a BorrowOrderInfo to setInfo. That sets bit 0x1
 * of the dirty mask and requests a rebind, and the later executeBindings pass reads the whole
 * record at once and writes every view. invalidateAll sets bit 0x2 instead, and either bit
 * triggers the same full rewrite, while bits 0x4 to 0x800 exist only inside one executeBindings
 * call to route the status cascade.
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
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.tools.BankService;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;

/**
 * Holds every view of the layout as a field: views at slots 1 to 10 receive bound text, while
 * those found through sViewsWithIds are reachable by field only. The dirty mask declared at the
 * bottom of the class starts with every bit set and is read and written only while synchronized on
 * this instance.
 */
public class ActivityBorrowdetailBinding extends ViewDataBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11 through 26 of the bindings array; slots 0 to 10 are filled
        // from the layout's binding tags rather than from ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title_1, 11);
        sViewsWithIds.put(R.id.tv_title_2, 12);
        sViewsWithIds.put(R.id.tv_title_3, 13);
        sViewsWithIds.put(R.id.tv_title_4, 14);
        sViewsWithIds.put(R.id.tv_title_5, 15);
        sViewsWithIds.put(R.id.tv_title_6, 16);
        sViewsWithIds.put(R.id.tv_title_7, 17);
        sViewsWithIds.put(R.id.layout_first_loan, 18);
        sViewsWithIds.put(R.id.tv_first_loan, 19);
        sViewsWithIds.put(R.id.tv_first_loan_fee, 20);
        sViewsWithIds.put(R.id.tv_title_8, 21);
        sViewsWithIds.put(R.id.tv_title_9, 22);
        sViewsWithIds.put(R.id.tv_title_10, 23);
        sViewsWithIds.put(R.id.tv_extension_text, 24);
        sViewsWithIds.put(R.id.layout_extension_detail, 25);
        sViewsWithIds.put(R.id.layout_extend_detail_container, 26);
    }
    // views
    @NonNull
    public final LinearLayout layoutExtendDetailContainer;
    @NonNull
    public final RelativeLayout layoutExtensionDetail;
    @NonNull
    public final RelativeLayout layoutFirstLoan;
    /**
     * Root LinearLayout at slot 0; kept so its binding tag can be cleared, and no text is written
     * to it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv10;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tv6;
    @NonNull
    public final TextView tv7;
    @NonNull
    public final TextView tv8;
    @NonNull
    public final TextView tv9;
    @NonNull
    public final TextView tvExtensionText;
    @NonNull
    public final TextView tvFirstLoan;
    @NonNull
    public final TextView tvFirstLoanFee;
    @NonNull
    public final TextView tvTitle1;
    @NonNull
    public final TextView tvTitle10;
    @NonNull
    public final TextView tvTitle2;
    @NonNull
    public final TextView tvTitle3;
    @NonNull
    public final TextView tvTitle4;
    @NonNull
    public final TextView tvTitle5;
    @NonNull
    public final TextView tvTitle6;
    @NonNull
    public final TextView tvTitle7;
    @NonNull
    public final TextView tvTitle8;
    @NonNull
    public final TextView tvTitle9;
    // variables
    @Nullable
    private BorrowOrderInfo mInfo;

    public ActivityBorrowdetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 27 is the slot count, covering indices 0 through 26 used below; each cast must match the
        // view type found at that slot or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.layoutExtendDetailContainer = (LinearLayout) bindings[26];
        this.layoutExtensionDetail = (RelativeLayout) bindings[25];
        this.layoutFirstLoan = (RelativeLayout) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag the layout put on this view now that the field holds it; views
        // found by id (slots 11 to 26) carry no such tag and are left alone.
        this.mboundView0.setTag(null);
        this.tv1 = (TextView) bindings[1];
        this.tv1.setTag(null);
        this.tv10 = (TextView) bindings[10];
        this.tv10.setTag(null);
        this.tv2 = (TextView) bindings[2];
        this.tv2.setTag(null);
        this.tv3 = (TextView) bindings[3];
        this.tv3.setTag(null);
        this.tv4 = (TextView) bindings[4];
        this.tv4.setTag(null);
        this.tv5 = (TextView) bindings[5];
        this.tv5.setTag(null);
        this.tv6 = (TextView) bindings[6];
        this.tv6.setTag(null);
        this.tv7 = (TextView) bindings[7];
        this.tv7.setTag(null);
        this.tv8 = (TextView) bindings[8];
        this.tv8.setTag(null);
        this.tv9 = (TextView) bindings[9];
        this.tv9.setTag(null);
        this.tvExtensionText = (TextView) bindings[24];
        this.tvFirstLoan = (TextView) bindings[19];
        this.tvFirstLoanFee = (TextView) bindings[20];
        this.tvTitle1 = (TextView) bindings[11];
        this.tvTitle10 = (TextView) bindings[23];
        this.tvTitle2 = (TextView) bindings[12];
        this.tvTitle3 = (TextView) bindings[13];
        this.tvTitle4 = (TextView) bindings[14];
        this.tvTitle5 = (TextView) bindings[15];
        this.tvTitle6 = (TextView) bindings[16];
        this.tvTitle7 = (TextView) bindings[17];
        this.tvTitle8 = (TextView) bindings[21];
        this.tvTitle9 = (TextView) bindings[22];
        // Tags the root with this binding so later lookups on the root view can find it.
        setRootTag(root);
        // Schedules the first pass so the views get text even before setInfo is called; with mInfo
        // still null that pass shows the empty-record defaults described in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the mask, which also discards the all-ones starting
                // value. The status bits are only set on the local copy in executeBindings, so the
                // shared mask only ever needs 0x1 or 0x2, and 0x2 alone forces the full rewrite.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still set, that is, between a setInfo or invalidateAll call and the
     * next executeBindings.
     */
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
            // 2 is the only variable id this layout accepts, the same id passed to
            // notifyPropertyChanged in setInfo. Any other id leaves state untouched and returns
            // false, so the caller knows it was not applied.
            if (2 == variableId) {
                setInfo((BorrowOrderInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Accepts null; the next pass then shows the defaults of an empty record rather than leaving
     * the old text.
     */
    public void setInfo(@Nullable BorrowOrderInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings rewrite all ten views, so one setInfo call
            // always redraws everything, not only the fields that changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners that variable id 2 changed, then requests the rebind that later runs
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public BorrowOrderInfo getInfo() {
        return mInfo;
    }

    /**
     * No observable fields are registered, so nothing arriving here can mark the binding dirty;
     * only setInfo and invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setInfo arriving during this pass sets a
        // fresh bit and schedules another pass instead of being wiped out when this pass ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoBankCardNoBankServiceFourBankCardNoInfoBankNameInfoBankCardNo = null;
        java.lang.String statusText = null;
        int infoStatus = 0;
        java.lang.String infoPeriodTv4GetResourcesGetStringRStringUnit_day = null;
        java.lang.String infoRepayTimeDateFormatUtilsGetYYMMDDPointInfoRepayTime = null;
        java.lang.String infoApplyTimeDateFormatUtilsGetYYMMDDPointInfoApplyTime = null;
        java.lang.String infoInterestFeeDoubleFormatUtilsFormatDoubleToStringInfoInterestFeeTv6GetResourcesGetStringRStringUnit_yuan = null;
        java.lang.String infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyInfoInterestFeeTv8GetResourcesGetStringRStringUnit_yuan = null;
        double infoMoney = 0;
        double infoInterestFee = 0;
        // Reads mInfo once so the whole pass works from one record even if setInfo swaps it
        // meanwhile.
        com.sollalia.wxb.bean.BorrowOrderInfo Info = mInfo;
        java.lang.String infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyTv3GetResourcesGetStringRStringUnit_yuan = null;
        int infoPeriod = 0;
        boolean statusEquals1 = false;
        boolean statusEquals2 = false;
        java.lang.String infoBankCardNo = null;
        java.lang.String infoBankName = null;
        boolean statusEquals0 = false;
        boolean statusEquals3 = false;
        java.lang.String infoServiceFee1 = null;
        java.lang.String infoBorrowOrderNo = null;
        long infoApplyTime = 0;
        long infoRepayTime1 = 0;
        java.lang.String infoInterestFee1 = null;
        java.lang.String interestFeeAndManageFee = null;
        double infoServiceFee = 0;
        java.lang.String infoMoneyDoubleFormatUtilsFormatDoubleToString = null;
        java.lang.String infoServiceFeeDoubleFormatUtilsFormatDoubleToStringInfoServiceFeeTv7GetResourcesGetStringRStringUnit_yuan = null;
        java.lang.String statusText1To5 = null;
        java.lang.String statusText2To5 = null;
        java.lang.String statusText3To5 = null;
        java.lang.String statusText4To5 = null;

        // Either 0x1 or 0x2 means a full pass; with neither bit set the method writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null record every local keeps its zero or null default: period 0, both
                // times 0, amounts 0.0, status 0, and null bank name and card number. The label
                // then becomes borrow_status0 and the order number view gets null text.
                if (Info != null) {
                    // read info.period
                    infoPeriod = Info.period;
                    // read info.bankName
                    infoBankName = Info.bankName;
                    // read info.applyTime
                    infoApplyTime = Info.applyTime;
                    // read info.repayTime
                    infoRepayTime1 = Info.repayTime;
                    // read info.interestFee
                    infoInterestFee = Info.interestFee;
                    // read info.money
                    infoMoney = Info.money;
                    // read info.serviceFee
                    infoServiceFee = Info.serviceFee;
                    // read info.bankCardNo
                    infoBankCardNo = Info.bankCardNo;
                    // read info.status
                    infoStatus = Info.status;
                    // read info.borrowOrderNo
                    infoBorrowOrderNo = Info.borrowOrderNo;
                }


                // Period followed by the day unit from resources; a period of 7 gives "7" followed
                // by the unit_day string.
                infoPeriodTv4GetResourcesGetStringRStringUnit_day = new StringBuilder().append(infoPeriod).append(tv4.getResources().getString(R.string.unit_day)).toString();
                // read DateFormatUtils.getYYMMDDPoint(info.applyTime)
                infoApplyTimeDateFormatUtilsGetYYMMDDPointInfoApplyTime = DateFormatUtils.getYYMMDDPoint(infoApplyTime);
                // read DateFormatUtils.getYYMMDDPoint(info.repayTime)
                infoRepayTimeDateFormatUtilsGetYYMMDDPointInfoRepayTime = DateFormatUtils.getYYMMDDPoint(infoRepayTime1);
                // read DoubleFormatUtils.formatDoubleToString(info.interestFee)
                infoInterestFee1 = DoubleFormatUtils.formatDoubleToString(infoInterestFee);
                // The formatted principal feeds the tv3 text below; the combined total is
                // formatted separately from the raw sum.
                infoMoneyDoubleFormatUtilsFormatDoubleToString = DoubleFormatUtils.formatDoubleToString(infoMoney);
                // read DoubleFormatUtils.formatDoubleToString(info.serviceFee)
                infoServiceFee1 = DoubleFormatUtils.formatDoubleToString(infoServiceFee);
                // Masked card text built from the bank name and card number; the result goes to
                // tv9.
                infoBankCardNoBankServiceFourBankCardNoInfoBankNameInfoBankCardNo = BankService.fourBankCardNo(infoBankName, infoBankCardNo);
            // read (info.status) == (0)
            statusEquals0 = infoStatus==0;
            // Status 0 takes bit 0x80 and ends the cascade; any other value takes 0x40, which
            // opens the status 1 test below.
            if((dirtyFlags & 0x3L) != 0) {
                if(statusEquals0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // The unit_yuan string from resources is appended to each formatted amount:
                // interest for tv6, principal for tv3, service fee for tv7.
                infoInterestFeeDoubleFormatUtilsFormatDoubleToStringInfoInterestFeeTv6GetResourcesGetStringRStringUnit_yuan = new StringBuilder().append(infoInterestFee1).append(tv6.getResources().getString(R.string.unit_yuan)).toString();
                // read DoubleFormatUtils.formatDoubleToString(info.money + info.interestFee)
                interestFeeAndManageFee = DoubleFormatUtils.formatDoubleToString(infoMoney + infoInterestFee);
                infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyTv3GetResourcesGetStringRStringUnit_yuan = new StringBuilder().append(infoMoneyDoubleFormatUtilsFormatDoubleToString).append(tv3.getResources().getString(R.string.unit_yuan)).toString();
                infoServiceFeeDoubleFormatUtilsFormatDoubleToStringInfoServiceFeeTv7GetResourcesGetStringRStringUnit_yuan = new StringBuilder().append(infoServiceFee1).append(tv7.getResources().getString(R.string.unit_yuan)).toString();
                // tv8 shows money plus interestFee formatted as one value, without serviceFee;
                // money 1000 and interestFee 50 give the formatted 1050 before the yuan unit is
                // added.
                infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyInfoInterestFeeTv8GetResourcesGetStringRStringUnit_yuan = new StringBuilder().append(interestFeeAndManageFee).append(tv8.getResources().getString(R.string.unit_yuan)).toString();
        }
        // Each status test runs only when the previous one failed, so the bits record one path.
        // Status 1 sets 0x40 and 0x20; status 2 sets 0x40, 0x10 and 0x800; status 3 adds 0x400
        // then 0x200; status 4 adds 0x100 then 0x8; any other value ends with 0x4.
        if((dirtyFlags & 0x40L) != 0) {

                if (Info != null) {
                    // read info.status
                    infoStatus = Info.status;
                }

                // read (info.status) == (1)
                statusEquals1 = infoStatus==1;
            if((dirtyFlags & 0x40L) != 0) {
                if(statusEquals1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Reached only when the status is neither 0 nor 1.
        if((dirtyFlags & 0x10L) != 0) {

                if (Info != null) {
                    // read info.status
                    infoStatus = Info.status;
                }

                // read (info.status) == (2)
                statusEquals2 = infoStatus==2;
            if((dirtyFlags & 0x10L) != 0) {
                if(statusEquals2) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Reached only when the status is not 0, 1 or 2.
        if((dirtyFlags & 0x400L) != 0) {

                if (Info != null) {
                    // read info.status
                    infoStatus = Info.status;
                }

                // read (info.status) == (3)
                statusEquals3 = infoStatus==3;
            if((dirtyFlags & 0x400L) != 0) {
                if(statusEquals3) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // Status is not re-read here, because 0x100 is set only after the 0x400 block has already
        // loaded infoStatus from the record.
        if((dirtyFlags & 0x100L) != 0) {

                // read (info.status) == (4)
                boolean statusEquals4 = infoStatus==4;
            if((dirtyFlags & 0x100L) != 0) {
                if(statusEquals4) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Status 4 maps to borrow_status4; every value outside 0 to 4, including negatives,
            // falls to borrow_status5.
            if(statusEquals4) {
                    statusText4To5 = tv10.getResources().getString(R.string.borrow_status4);
            }
            else {
                    statusText4To5 = tv10.getResources().getString(R.string.borrow_status5);
            }
        }
        // Labels resolve from the innermost test outward, each level using its own string or
        // inheriting the deeper level's label. For status 3 the 0x100 block is skipped and
        // statusText4To5 stays null. statusText3To5 takes borrow_status3, which then passes
        // unchanged through the 2, 1 and 0 levels.
        if((dirtyFlags & 0x400L) != 0) {
            if(statusEquals3) {
                    statusText3To5 = tv10.getResources().getString(R.string.borrow_status3);
            }
            else {
                    statusText3To5 = statusText4To5;
            }
        }
        if((dirtyFlags & 0x10L) != 0) {
            if(statusEquals2) {
                    statusText2To5 = tv10.getResources().getString(R.string.borrow_status2);
            }
            else {
                    statusText2To5 = statusText3To5;
            }
        }
        if((dirtyFlags & 0x40L) != 0) {
            if(statusEquals1) {
                    statusText1To5 = tv10.getResources().getString(R.string.borrow_status1);
            }
            else {
                    statusText1To5 = statusText2To5;
            }
        }
        // Top of the chain: status 0 uses borrow_status0, and any other value takes the label
        // resolved below.
        if((dirtyFlags & 0x3L) != 0) {
                if(statusEquals0) {
                    statusText = tv10.getResources().getString(R.string.borrow_status0);
                }
                else {
                    statusText = statusText1To5;
                }
        }
        // Writes every view on each full pass, including views whose text is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tv1, infoApplyTimeDateFormatUtilsGetYYMMDDPointInfoApplyTime);
            // tv10 gets the label from the status cascade; all label strings are fetched through
            // tv10's resources.
            TextViewBindingAdapter.setText(this.tv10, statusText);

            // The order number is written unformatted, and it is null when no record is bound.
            TextViewBindingAdapter.setText(this.tv2, infoBorrowOrderNo);


            TextViewBindingAdapter.setText(this.tv3, infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyTv3GetResourcesGetStringRStringUnit_yuan);
            TextViewBindingAdapter.setText(this.tv4, infoPeriodTv4GetResourcesGetStringRStringUnit_day);
            TextViewBindingAdapter.setText(this.tv5, infoRepayTimeDateFormatUtilsGetYYMMDDPointInfoRepayTime);
            TextViewBindingAdapter.setText(this.tv6, infoInterestFeeDoubleFormatUtilsFormatDoubleToStringInfoInterestFeeTv6GetResourcesGetStringRStringUnit_yuan);
            TextViewBindingAdapter.setText(this.tv7, infoServiceFeeDoubleFormatUtilsFormatDoubleToStringInfoServiceFeeTv7GetResourcesGetStringRStringUnit_yuan);
            TextViewBindingAdapter.setText(this.tv8, infoMoneyDoubleFormatUtilsFormatDoubleToStringInfoMoneyInfoInterestFeeTv8GetResourcesGetStringRStringUnit_yuan);
            TextViewBindingAdapter.setText(this.tv9, infoBankCardNoBankServiceFourBankCardNoInfoBankNameInfoBankCardNo);


        }
    }

    /**
     * Overloads without a component use the default DataBindingComponent from DataBindingUtil.
     */
    @NonNull
    public static ActivityBorrowdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBorrowdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent; when attachToRoot is false the parent only supplies
        // layout params. The cast relies on DataBindingUtil returning this binding type for this
        // layout.
        return (ActivityBorrowdetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_borrowdetail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBorrowdetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBorrowdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_borrowdetail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBorrowdetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBorrowdetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; a view from another layout, or one with
        // no tag, makes bind throw rather than map the wrong slots.
        if (!"layout/activity_borrowdetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Construction runs mapBindings and schedules the first pass.
        return new ActivityBorrowdetailBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
