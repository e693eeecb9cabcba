/*
 * Confirms and pays one bill, by bank card with an SMS code or by handing off to Alipay, then
 * polls the server for the outcome. initFirst reads the Bill and an optional repay type from the
 * intent, fills the picker lists, asks the presenter for the bill count, fills the screen and
 * wires the clicks. The pay click calls the presenter, and repaymentSuccess stores repayment_no,
 * which the SMS confirm, resend and result checks all reuse. Bank payments continue through the
 * code dialog to confirmCodeSuccess, and Alipay ones through onRestart after the user comes back.
 * Both paths end in checkRepaySuccess, which retries through handler while the result is pending
 * and finishes the screen on a final outcome.
 */
package com.sollalia.wxb.ui.repayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AccountDetailInfo;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.CouponCountInfo;
import com.sollalia.wxb.bean.RepayResult;
import com.sollalia.wxb.bean.RepaymentApply;
import com.sollalia.wxb.databinding.ActivityRepayEnsureBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.WeakHandler;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.coupon.CouponActivity;
import com.sollalia.wxb.ui.result.CommonResultActivity;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.widget.VerificationCodeInput;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款确认页
 */

public class RepayEnsureActivity extends MVPDataBindingBaseActivity<RepayEnsurePresenter, ActivityRepayEnsureBinding> implements RepayEnsureContract.View {

    /**
     * Values of repay_type and of the optional repay_type extra; initUI and the pay button act
     * only on these two.
     */
    public static final int REPAY_TYPE_BANK = 1;
    public static final int REPAY_TYPE_ALIPAY = 2;
    public static final int RESULT_PAY_DOING = 1111;
    /**
     * Chosen payment channel; it decides which presenter call the pay button makes and how
     * repaymentSuccess continues.
     */
    private int repay_type;
    private List<String> repayTypes;
    private List<String> repayBanks;
    private Bill info;
    /**
     * Id of the chosen coupon, sent as voucherId; -1 means none, and it changes only when a
     * returned coupon is non-null.
     */
    private int select = -1;
    public List<BankCardInfo> bank_list;
    private Dialog dialog;
    private VerificationCodeInput inputCodeView;
    private TimeCount mTimeCount;
    private TextView tvSendText;
    /**
     * Set by repaymentSuccess and reused by every later SMS confirm, resend and result check, so
     * those calls only make sense after a successful repayment call.
     */
    private String repayment_no;
    /**
     * Copied from the repayment reply and passed back unchanged to repayConfirmCode and
     * repayResendCode.
     */
    private int pay_type;
    /**
     * Last status from a result check; handler reads it when the retries run out to decide whether
     * to show the processing result.
     */
    private int pay_status = 0;  //0、1表示处理中，2表示成功
    /**
     * isAlipaying marks that the external payment view was launched, so onRestart queries the
     * result once on return.
     */
    boolean isAlipaying = false;
    boolean isBankpaying = false;
    /**
     * 0 means no card chosen; the pay button does nothing while it stays 0, for either channel.
     */
    private int bankId;
    /**
     * Recheck budget for handler, decremented on each pending reply and never reset in this class,
     * so one screen gets at most four rechecks.
     */
    private int count = 4;

    /**
     * Starts the screen for a result with request code 1 and no repay_type extra, so initFirst
     * falls back to bank card.
     */
    public static void go(Activity from, Bill info) {
        Intent intent = new Intent(from, RepayEnsureActivity.class);
        intent.putExtra("info", info);
        from.startActivityForResult(intent, 1);
    }

    /**
     * Opens the page with repay_type (REPAY_TYPE_BANK or REPAY_TYPE_ALIPAY) already chosen.
     */
    public static void go(Activity from, Bill info, int repay_type) {
        Intent intent = new Intent(from, RepayEnsureActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("repay_type", repay_type);
        from.startActivityForResult(intent, 1);
    }

    /**
     * Runs each delayed recheck posted by checkRepaySuccess. With count at 4, messages see 4, 3, 2
     * and 1 and recheck, so after the first check up to four more run 2 s apart; the fifth pending
     * reply finds 0, closes the progress dialog and, if still pending, opens the processing result
     * before finishing.
     */
    WeakHandler handler = new WeakHandler(msg -> {
        if (count-- > 0) {
            mPresenter.checkRepayResult(repayment_no);
        } else {
           DialogUtils.dismiss();
            if (pay_status == 0 || pay_status == 1) {
                CommonResultActivity.go(RepayEnsureActivity.this, 2, 2, "还款处理中，请您稍后再查询结果");
            }
            finish();
        }
         return false;
    });

    @Override
    protected RepayEnsurePresenter createPresenter() {
        return new RepayEnsurePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_ensure;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "还款核对页");
        // info stays null when the extra is missing; initUI then skips all amounts, and the pay
        // click ignores a null info.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("info") != null) {
            info = (Bill) getIntent().getExtras().get("info");
        }
        // Bank card unless the caller chose a repay type.
        repay_type = getIntent().getIntExtra("repay_type", REPAY_TYPE_BANK);
        // Both lists must exist before bindListener, since the two pickers show them.
        addRepayBanks();
        addRepayTypes();
        // The reply only sets Constants.IS_NEW_USER and does not touch the screen.
        mPresenter.getBillCount();
        initUI();
        bindListener();
    }

    /**
     * Alipay is left out when CommonDataManager.isDisableYZPay() is true; the picker handlers
     * match on these exact strings.
     */
    private void addRepayTypes() {
        if (repayTypes == null) {
            repayTypes = new ArrayList<>();
        }
        repayTypes.clear();
        if (CommonDataManager.isDisableYZPay()) {
            repayTypes.add("银行卡");
        } else {
            repayTypes.add("支付宝");
            repayTypes.add("银行卡");
        }
    }

    /**
     * Builds the picker labels in bank_list order, so a picker position maps back to bank_list.
     * Each card number needs at least four characters for substring; a number ending 1234 gives
     * "bankName 尾号1234".
     */
    private void addRepayBanks() {
        bank_list = CommonDataManager.getUser().bank_list;
        repayBanks = null;
        repayBanks = new ArrayList<>();
        for (BankCardInfo bankInfo : bank_list) {
            String infoContent = bankInfo.bankName + " 尾号" + bankInfo.bankCardNo.substring(bankInfo.bankCardNo.length() - 4);
            repayBanks.add(infoContent);
        }
    }

    private void initUI() {
        if (repay_type == REPAY_TYPE_BANK) {  // 默认是银行卡
            mViewBinding.rlBank.setVisibility(View.VISIBLE);
            mViewBinding.llAlipay.setVisibility(View.GONE);
            mViewBinding.tvType.setText("银行卡");
        } else if (repay_type == REPAY_TYPE_ALIPAY) {
            mViewBinding.rlBank.setVisibility(View.GONE);
            mViewBinding.llAlipay.setVisibility(View.VISIBLE);
            mViewBinding.tvType.setText("支付宝");
        }
        if (info != null) {
            mViewBinding.tvMoney.setText(DoubleFormatUtils.formatDoubleToString(info.repayAmount) + "元");
            mViewBinding.tvTime.setText(DateFormatUtils.getYYMMDDPoint(System.currentTimeMillis()));
            // Example: overdueDays 5, overdueInterests 20 and overdueManFee 5 show both late rows
            // with 25元; overdueInterests 0 hides the late-money row even when overdueManFee is
            // non-zero.
            if (info.overdueDays > 0) { // 逾期
                mViewBinding.llLateTime.setVisibility(View.VISIBLE);
                mViewBinding.tvDay.setText(info.overdueDays + "天");
                if (info.overdueInterests > 0) {
                    mViewBinding.llLateMoney.setVisibility(View.VISIBLE);
                    mViewBinding.tvLateMoney.setText(DoubleFormatUtils.formatDoubleToString(info.overdueInterests + info.overdueManFee) + "元");
                }
            } else {  // 未逾期
                mViewBinding.llLateTime.setVisibility(View.GONE);
                mViewBinding.llLateMoney.setVisibility(View.GONE);
            }
            // bankId starts as the default card's id; without a default card it stays 0 until the
            // user picks one.
            BankCardInfo bankCardInfo = CommonDataManager.getUser().getDefaultBankCard();
            if (bankCardInfo != null) {
                bankId = bankCardInfo.id;  // 默认bankId
                mViewBinding.tvBank.setText(bankCardInfo.bankName + "  尾号" + bankCardInfo.bankCardNo.substring(bankCardInfo.bankCardNo.length() - 4));
            }

            // Total is principal plus both overdue charges, e.g. 1000 + 20 + 5 gives 1025元;
            // setSelectedCouponsInfo recomputes it with the coupon taken off.
            mViewBinding.tvTotalMoney.setText(DoubleFormatUtils.formatDoubleToString(info.repayAmount + info.overdueInterests + info.overdueManFee) + "元");
            mViewBinding.btnPay.setEnabled(true);
            //调用获取优惠券的接口
            getCouponCount();
            // Strictly more than three days: 4 sets true, 3 sets false.
            Constants.IS_OVER_3DAYS = info.overdueDays > 3;
        }
    }

    private void bindListener() {
        //放弃还款
        Rx.click(mViewBinding.btnCancel, aVoid -> {
            DialogUtils.showTwoBtnDialog("提示", "您确定要放弃还款吗？", "取消", v -> DialogUtils.dismiss(), "确定", v -> {
                DialogUtils.dismiss();
                finish();
            });
        });
        //还款方式
        Rx.click(mViewBinding.rlRepayType, aVoid -> DialogUtils.showBottomBtnDialog(repayTypes, "取消",
                (selectedIndex, item) -> {
                    DialogUtils.dismiss();
                    if (item != null) {
                        mViewBinding.tvType.setText(item);
                        switch (item) {
                            case "银行卡":
                                repay_type = REPAY_TYPE_BANK;
                                mViewBinding.rlBank.setVisibility(View.VISIBLE);
                                mViewBinding.llAlipay.setVisibility(View.GONE);
                                break;
                            case "支付宝":
                                repay_type = REPAY_TYPE_ALIPAY;
                                mViewBinding.rlBank.setVisibility(View.GONE);
                                break;
                        }
                    }
                },
                (selectedIndex, item) -> {
                    if (item != null) {
                        mViewBinding.tvType.setText(item);
                        switch (item) {
                            case "银行卡":
                                repay_type = REPAY_TYPE_BANK;
                                mViewBinding.rlBank.setVisibility(View.VISIBLE);
                                mViewBinding.llAlipay.setVisibility(View.GONE);
                                break;
                            case "支付宝":
                                repay_type = REPAY_TYPE_ALIPAY;
                                mViewBinding.rlBank.setVisibility(View.GONE);
                                break;
                        }
                    }
                }));

        //选择银行卡
        Rx.click(mViewBinding.rlBank, aVoid -> DialogUtils.showBottomBtnDialog(repayBanks, "取消",
                (selectedIndex, item) -> {
                    DialogUtils.dismiss();
                    if (item != null) {
                        mViewBinding.tvBank.setText(item);
                        bankId = bank_list.get(selectedIndex - 1).id;
                    }
                },
                (selectedIndex, item) -> {
                    if (item != null) {
                        mViewBinding.tvBank.setText(item);
                        bankId = bank_list.get(selectedIndex - 1).id;
                    }
                }));

        //选择优惠券
        Rx.click(mViewBinding.rlCoupon, aVoid -> {
            // The choice comes back through onActivityResult under CouponActivity.SELECT_COUPONS.
            CouponActivity.goSelect(this, info.billNo);
        });

        //立即还款
        Rx.click(mViewBinding.btnPay, aVoid -> {
            UmengUtils.onEvent(this, "1012");
            // Needs a Bill and a non-zero bankId even for Alipay; select goes along as the voucher
            // id, -1 when no coupon is chosen.
            if (info != null && bankId != 0) {
                DialogUtils.showProgressDialog(this, "还款核对中");
                if (repay_type == REPAY_TYPE_BANK) {
                    mPresenter.repayment("" + info.billNo, bankId, select);
                } else if (repay_type == REPAY_TYPE_ALIPAY) {
                    mPresenter.repaymentbyalipay("" + info.billNo, select);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the coupon list, leave the current
        // coupon unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CouponActivity.SELECT_COUPONS://选择优惠券
                    setSelectedCouponsInfo(data);
                    break;
            }
        }
    }

    /**
     * Example: a total of 1025 and a 30元 coupon show 995元. A null data or coupon keeps the
     * previous selection and text.
     */
    private void setSelectedCouponsInfo(Intent data) {
        if (data != null) {
            AccountDetailInfo coupon = (AccountDetailInfo) data.getSerializableExtra("select");
            if (coupon != null) {
                select = coupon.id;
            }
            if (coupon != null && select != -1) {
                mViewBinding.tvCoupon.setText(coupon.amount + "元");
                mViewBinding.tvTotalMoney.setText(DoubleFormatUtils.formatDoubleToString(info.repayAmount + info.overdueInterests + info.overdueManFee - coupon.amount) + "元");
            }
        }
    }

    /**
     * Fires when the user comes back from the payment view opened in repaymentSuccess; clearing
     * isAlipaying stops later restarts from querying again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isAlipaying) {
            if (repay_type == REPAY_TYPE_ALIPAY) {
                DialogUtils.showProgressDialog(this, "正在查询还款结果");
                mPresenter.checkRepayResult(repayment_no);
                isAlipaying = false;
            }
        }
    }


    /**
     * Bank path: opens the SMS code dialog, whose confirm leads to confirmCodeSuccess and polling.
     * Alipay path: prefixes the returned repayment_url with the alipays scheme and opens it as a
     * view intent, and onRestart resumes on return.
     */
    @Override
    public void repaymentSuccess(RepaymentApply info) {
        DialogUtils.dismiss();
        pay_type = info.pay_type;
        if (repay_type == REPAY_TYPE_BANK) {
            repayment_no = info.repayment_no;
            isBankpaying = true;
            isAlipaying = false;
            inputCodeDialog();
        } else if (repay_type == REPAY_TYPE_ALIPAY) {
            repayment_no = info.repayment_no;
            Uri uri = Uri.parse("alipays" + info.repayment_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            isAlipaying = true;
            startActivity(intent);
            isBankpaying = false;
        }
    }

    @Override
    public void repaymentError(String msg) {
        DialogUtils.dismiss();
        ToastUtils.showTextWithIcon(msg, R.drawable.icon_warn);
    }


    /**
     * pay_status 2 broadcasts action_repayment_success and finishes; 0 or 1 posts a recheck in 2 s
     * for handler; any other value, or a null reply, finishes with the failure result.
     */
    @Override
    public void checkRepaySuccess(RepayResult info) {
        if (info != null) {
            pay_status = info.pay_status;
            if (info.pay_status == 2) {  //还款处理成功
                DialogUtils.dismiss();
                BroadCastReceiverUtil.sendBroadcast(RepayEnsureActivity.this, "action_repayment_success");
                CommonResultActivity.go(RepayEnsureActivity.this, 2, 0, "恭喜您，还款成功");
                finish();
            } else if (info.pay_status == 0 || info.pay_status == 1) { // 稍后再查,2秒后重查
                handler.sendEmptyMessageDelayed(1, 2000);
            } else { // 处理失败
                DialogUtils.dismiss();
                CommonResultActivity.go(RepayEnsureActivity.this, 2, 1, "还款失败，请您重新尝试");
                finish();
            }
        } else {
            DialogUtils.dismiss();
            CommonResultActivity.go(RepayEnsureActivity.this, 2, 1, "还款失败，请您重新尝试");
            finish();
        }
    }

    @Override
    public void checkRepayError(String msg) {
        DialogUtils.dismiss();
        CommonResultActivity.go(RepayEnsureActivity.this, 2, 1, msg);
        finish();
    }

    @Override
    public void getBillCountSuccess(int count) {
        Constants.IS_NEW_USER = count < 1;
    }

    @Override
    public void getBillCountFailed() {
        // A failed count is treated as a new user.
        Constants.IS_NEW_USER = true;
    }

    @Override
    public void confirmCodeSuccess() {
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogUtils.showProgressDialog("正在查询还款结果");
        mPresenter.checkRepayResult(repayment_no);
    }


    @Override
    public void confirmCodeFailed(String msg) {
        DialogUtils.dismiss();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void resendSuccess() {
        DialogUtils.dismiss();
        if (mTimeCount != null) {
            mTimeCount.start();
            if (tvSendText != null) {
                tvSendText.setEnabled(false);
                tvSendText.setTextColor(getResources().getColor(R.color.gray_404b59));
            }
        }
    }

    @Override
    public void resendFailed(String msg) {
        DialogUtils.dismiss();
        resetTimeCount();
    }

    /**
     * Shows how many coupons the bill can use; a null reply or an error shows 0.
     */
    protected void getCouponCount() {
        HttpRequest.getInstance().getVoucherCount(0, 0, info.billNo).subscribe(new MyObserver<CouponCountInfo>() {
            @Override
            public void onNext(@NonNull CouponCountInfo info) {
                super.onNext(info);
                if (info != null) {
                    mViewBinding.tvCoupon.setText(info.count + "张可用");
                } else {
                    mViewBinding.tvCoupon.setText("0张可用");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                mViewBinding.tvCoupon.setText("0张可用");
            }
        });
    }

    //输入验证码弹窗
    private void inputCodeDialog() {
        // Builds a bottom sheet for the SMS code with a fresh 60 s timer ticking each second. The
        // timer starts when the sheet shows and stops when it is dismissed, which also drops
        // tvSendText so later ticks and resets skip it. Entering a full code calls
        // repayConfirmCode with repayment_no and pay_type.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        mTimeCount = new TimeCount(60000, 1000);
        if (dialog != null) {
            dialog = null;
        }
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.fragment_input_code);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvSendText = (TextView) dialog.findViewById(R.id.tv_send);
        inputCodeView = (VerificationCodeInput) dialog.findViewById(R.id.in);

        // Resend stays disabled until resendSuccess restarts the countdown or resendFailed turns
        // it back on.
        tvSendText.setOnClickListener((v) -> {
            DialogUtils.showProgressDialog("正在获取验证码");
            if (tvSendText != null) {
                tvSendText.setEnabled(false);
            }
            mPresenter.repayResendCode(repayment_no, pay_type);
        });

        inputCodeView.setOnCompleteListener(content -> {
            DialogUtils.showProgressDialog("正在还款");
            mPresenter.repayConfirmCode(repayment_no, content, pay_type);
        });

        dialog.setOnShowListener(dialog -> {
            if (mTimeCount != null) {
                mTimeCount.start();
                if (tvSendText != null) {
                    tvSendText.setEnabled(false);
                }
            }
        });

        dialog.setOnDismissListener(dialog -> {
            if (mTimeCount != null) {
                mTimeCount.cancel();
                mTimeCount = null;
                if (tvSendText != null) {
                    tvSendText = null;
                }
            }
        });

        dialog.show();
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSendText != null) {
                tvSendText.setText("已发送 " + millisUntilFinished / 1000 + "s");
                tvSendText.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // When the 60 s run out, resend becomes available again.
            resetTimeCount();
        }
    }

    /**
     * Re-enables resend and shows it in red once the countdown ends or a resend fails.
     */
    public void resetTimeCount() {
        // Cancels without nulling, so resendSuccess can restart the same timer.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (tvSendText != null) {
            tvSendText.setText("重新获取验证码");
            tvSendText.setTextColor(getResources().getColor(R.color.red_f9542d));
            tvSendText.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer touch the dialog's views, and dismisses the
        // dialog so its window does not outlive the activity.
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
