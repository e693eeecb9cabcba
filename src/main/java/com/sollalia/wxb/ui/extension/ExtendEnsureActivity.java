/*
 * Runs the screen that confirms extending a bill. It shows the principal, extension days, new due
 * date and fee passed in by go, and on pay sends applyExtend with the chosen repay type and bank
 * card number. For bank payment, the reply opens a bottom dialog where an SMS code is entered and
 * confirmed. For REPAY_TYPE_ALIPAY, it launches an alipays: URI and checks the result when the
 * screen restarts. Each path reaches checkRepayResult, whose answer either opens
 * CommonResultActivity or re-polls through handler until count runs out. repayment_no and payType,
 * set in repaymentSuccess, feed every later code or result call.
 */
package com.sollalia.wxb.ui.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.ExtendApply;
import com.sollalia.wxb.bean.ExtendResult;
import com.sollalia.wxb.databinding.ActivityExtensionEnsureBinding;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.WeakHandler;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.ui.result.CommonResultActivity;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.widget.VerificationCodeInput;

public class ExtendEnsureActivity extends MVPDataBindingBaseActivity<ExtensionEnsurePresenter, ActivityExtensionEnsureBinding> implements ExtensionEnsureContract.View {

    private Bill info;
    private int period;

    private Long endDate;

    private double extendFee;

    /**
     * Pay number from the applyExtend reply; every confirm, resend and result request sends it
     * back, and it stays null until repaymentSuccess has run.
     */
    private String repayment_no;

    /**
     * Filled from the user's default card in initFirst or from the card picked in
     * BankCardActivity, and sent unchanged with applyExtend whatever the repay type.
     */
    private String bank_card_no = "";

    private VerificationCodeInput inputCodeView; //验证码输入框

    private TimeCount mTimeCount;
    private Dialog dialog;
    private TextView tvSendText; //发送验证码按钮

    /**
     * Parsed from the url field of the bank-type applyExtend reply and passed back unchanged to
     * repayConfirmCode and repayResendCode.
     */
    private int payType; //还款账户方式

    private int repay_type = -1;  //-1初始值，未选择，0银行卡，1支付宝

    public static final int REPAY_TYPE_BANK = 0;

    public static final int REPAY_TYPE_ALIPAY = 1;

    /**
     * Result code handed back to the caller when polling stops while the extension is still
     * pending.
     */
    public static final int RESULT_PAY_DOING = 1111; //还款中


    /**
     * Polls left for a pending result; it is never reset, so all pending answers during the
     * activity's life share these four retries.
     */
    private int count = 4;

    /**
     * Runs each delayed message posted by checkRepaySuccess. Trace: the first pending answer posts
     * a message 2 s later, the callback sees count 4, 3, 2 and 1 and queries again each time, so
     * after the fifth pending answer it sees 0, closes the progress dialog and finishes with
     * RESULT_PAY_DOING.
     */
    WeakHandler handler = new WeakHandler(message -> {
        if(count-- > 0){
            mPresenter.checkRepayResult(repayment_no);
        }else{
            DialogUtils.dismiss();
            setResult(RESULT_PAY_DOING);
            finish();
        }
        return false;
    });


    /**
     * Starts the screen for result with request code 1; without the other extras, initFirst falls
     * back to 10 days, endDate 0, fee 0 and bank payment.
     */
    public static void go(Activity activity, Bill info){
        Intent intent = new Intent(activity, ExtendEnsureActivity.class);
        intent.putExtra("info",info);
        activity.startActivityForResult(intent,1);
    }

    /**
     * The repay_type extra is absent here, so initFirst reads it as 0 and shows bank payment.
     */
    public static void go(Activity activity, Bill info, int period, long endDate, double extendFee){
        Intent intent = new Intent(activity, ExtendEnsureActivity.class);
        intent.putExtra("info",info);
        intent.putExtra("period",period);
        intent.putExtra("endDate",endDate);
        intent.putExtra("extendFee",extendFee);
        activity.startActivityForResult(intent,1);
    }

    /**
     * Any repay_type other than 0 is displayed as the alipay option in initFirst, while
     * repaymentSuccess acts only on 0 and 1.
     */
    public static void go(Activity activity, Bill info, int period, long endDate, double extendFee, int repay_type){
        Intent intent = new Intent(activity, ExtendEnsureActivity.class);
        intent.putExtra("info",info);
        intent.putExtra("period",period);
        intent.putExtra("endDate",endDate);
        intent.putExtra("extendFee",extendFee);
        intent.putExtra("repay_type",repay_type);
        activity.startActivityForResult(intent,1);
    }


    @Override
    protected ExtensionEnsurePresenter createPresenter() {
        return new ExtensionEnsurePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_extension_ensure;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "延期确认页");
        // Extras are read only when an info extra exists; otherwise info stays null, repay_type
        // stays -1 and bindListener is never called, so the pay button has no handler.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("info") != null){
            info = (Bill) getIntent().getExtras().get("info");
            period = getIntent().getIntExtra("period",10);
            endDate = getIntent().getLongExtra("endDate",0);
            extendFee = getIntent().getDoubleExtra("extendFee",0);
            repay_type = getIntent().getIntExtra("repay_type",0);
        }
        if(info != null){
            mViewBinding.tvMoney.setText(DoubleFormatUtils.formatDoubleToString(info.payPrincipal) + "元");
            mViewBinding.tvExtensionDays.setText(period + "天");
            mViewBinding.tvTime.setText(DateFormatUtils.getYYMMDDPoint(endDate));
            String extendFeeStr = DoubleFormatUtils.formatDoubleToString(extendFee) + "元";
            mViewBinding.tvExtensionFee.setText(extendFeeStr);
            if(repay_type == REPAY_TYPE_BANK) {
                mViewBinding.tvRepayType.setText("银行卡支付");
                mViewBinding.rlBank.setVisibility(View.VISIBLE);
            }
            else {
                mViewBinding.tvRepayType.setText("支付宝");
                mViewBinding.rlBank.setVisibility(View.GONE);
            }
            bindListener();
        }
        // The default card prefills the bank row whatever the repay type; only its last four
        // digits are shown, e.g. a number ending 5678 shows 尾号5678, so the number needs at least
        // four characters.
        BankCardInfo bankCardInfo = CommonDataManager.getUser().getDefaultBankCard();
        if (bankCardInfo != null) {
            bank_card_no = bankCardInfo.bankCardNo;
            mViewBinding.tvBank.setText(bankCardInfo.bankName + "    尾号"
                    + bankCardInfo.bankCardNo.substring(bankCardInfo.bankCardNo.length() - 4));
        }
    }

    private void bindListener() {
        Rx.click(mViewBinding.tvExtensionFee,1000,(x)->{
            DialogUtils.showSingleBtnDialog("延期费用说明", "订单利息+订单服务费+延期管理费", "确定",null);
        });
        // Pay needs a non-empty bill number; the progress dialog it opens is closed later by
        // repaymentSuccess or repaymentError.
        Rx.click(mViewBinding.btnPay,1000,(x)->{
            if (info != null && !TextUtils.isEmpty(info.billNo)) {
                UmengUtils.onEvent(this, "1014");
                DialogUtils.showProgressDialog("延期核对中");
                mPresenter.applyExtend(info.billNo, repay_type, bank_card_no);
            }
        });
        // Opens card selection with request code 1001, answered in onActivityResult.
        Rx.click(mViewBinding.rlBank,(x)->{
            BankCardActivity.goSelect(ExtendEnsureActivity.this,1001);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card picker is used; data must then carry a
        // BankCardInfo under info, whose number replaces bank_card_no for the next pay.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("info");
            mViewBinding.tvBank.setText(bankCardInfo.bankName + "    尾号" + bankCardInfo.bankCardNo.substring(bankCardInfo.bankCardNo.length() - 4));
            bank_card_no = bankCardInfo.bankCardNo;
        }
    }

    @Override
    public String[] getBroadcastFilter() {
        // The two actions handled in onBroadcastReceive: one success and one failure report from
        // the web payment page.
        return new String[]{"action_extension_h5_success","action_ll_h5_failure"};
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        // Success still goes through checkRepayResult because the final state comes from the
        // server, while failure skips the check and goes straight to the failure result page.
        if (TextUtils.equals(intent.getAction(), "action_extension_h5_success")) {
            DialogUtils.showProgressDialog(this, "正在查询延期结果");
            mPresenter.checkRepayResult(repayment_no);
        }else if(TextUtils.equals(intent.getAction(),"action_ll_h5_failure")){
            DialogUtils.dismiss();
            ToastUtils.showTextWithIcon("支付失败",R.drawable.icon_warn);
            CommonResultActivity.go(ExtendEnsureActivity.this, 3, 1,"延期失败，请您重新尝试");
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after the alipays: URI was opened triggers one result check;
        // the flag is cleared so later restarts do not query again.
        if(isAlipaying && repay_type == REPAY_TYPE_ALIPAY){
            DialogUtils.showProgressDialog(this, "延期订单生成中");
            mPresenter.checkRepayResult(repayment_no);
            isAlipaying = false;
        }
    }

    /**
     * Set in repaymentSuccess once the alipays: URI is launched, consumed in onRestart.
     */
    boolean isAlipaying;

    @Override
    public void repaymentSuccess(ExtendApply info) {
        DialogUtils.dismiss();
        if(repay_type == REPAY_TYPE_BANK){
            // For bank payment, the reply's url field carries the pay type code, so it must be an
            // integer string or Integer.valueOf throws NumberFormatException.
            repayment_no = info.payno;
            payType = Integer.valueOf(info.url);
            inputCodeDialog();
        }else if(repay_type == REPAY_TYPE_ALIPAY){
            repayment_no = info.payno;
            // Yields one colon after the scheme either way: a url of ":x" and a url of "x" both
            // become "alipays:x".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url.startsWith(":") ? "alipays" + info.url : "alipays:" + info.url));
            startActivity(intent);
            isAlipaying = true;
        }
    }


    @Override
    public void repaymentError(String msg) {
        DialogUtils.dismiss();
        // The screen stays open, so the user can press pay again.
        ToastUtils.showTextWithIcon(msg,R.drawable.icon_warn);
    }

    @Override
    public void checkRepaySuccess(ExtendResult info) {
        if(info != null){
            // Status 2 broadcasts action_extension_success to other listeners and opens the
            // success result page.
            if(info.status == 2){ //成功
                DialogUtils.dismiss();
                BroadCastReceiverUtil.sendBroadcast(this, "action_extension_success");
                CommonResultActivity.go(ExtendEnsureActivity.this, 3, 0,"延期成功，不要忘记还款日噢");
                finish();
            }else if(info.status == 1 || info.status == 0) {
               handler.sendEmptyMessageDelayed(1,2000);
            }else{  //失败
                DialogUtils.dismiss();
                CommonResultActivity.go(ExtendEnsureActivity.this, 3, 1,"延期失败，请您重新尝试");
                finish();
            }
        }else{
            DialogUtils.dismiss();
            CommonResultActivity.go(ExtendEnsureActivity.this, 3, 1,"延期失败，请您重新尝试");
            finish();
        }
    }



    @Override
    public void checkRepayError(String msg) {
        DialogUtils.dismiss();
        // The error message becomes the result page text; it can be null when the exception
        // carries none.
        CommonResultActivity.go(ExtendEnsureActivity.this, 3, 1,msg);
        finish();
    }

    @Override
    public void confirmCodeSuccess() {
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogUtils.showProgressDialog("正在查询延期结果");
        mPresenter.checkRepayResult(repayment_no);
    }

    @Override
    public void confirmCodeFailed(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogUtils.showProgressDialog("正在查询延期结果");
        mPresenter.checkRepayResult(repayment_no);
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
     * 输入验证码
     */
    private void inputCodeDialog() {
        // A fresh 60 s timer ticking every second replaces any old one, so a new dialog never
        // shares a running countdown.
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
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.fragment_input_code);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both views come from fragment_input_code; the tv_send and in ids must exist there.
        tvSendText = (TextView) dialog.findViewById(R.id.tv_send);
        inputCodeView = (VerificationCodeInput) dialog.findViewById(R.id.in);

        // The button stays disabled until resendSuccess starts the countdown or resendFailed
        // re-enables it.
        tvSendText.setOnClickListener(v -> {
            DialogUtils.showProgressDialog("正在获取验证码");
            if (tvSendText != null) {
                tvSendText.setEnabled(false);
            }
            mPresenter.repayResendCode(repayment_no, payType);
        });

        /**
         * 验证码监听
         */
        inputCodeView.setOnCompleteListener(content -> {
            // Runs when the input reports the code complete; the code goes out with repayment_no
            // and payType.
            DialogUtils.showProgressDialog("正在支付延期费用");
            mPresenter.repayConfirmCode(repayment_no, content, payType);
        });
        // The countdown starts when the dialog is actually shown, not when it is built.
        dialog.setOnShowListener(dialog -> {
            //开始倒计
            if (mTimeCount != null) {
                mTimeCount.start();
                if (tvSendText != null) {
                    tvSendText.setEnabled(false);
                }
            }
        });

        // Dismissal cancels and drops the timer so no tick writes to the closed dialog's views; a
        // later resendSuccess then has no timer to start.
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
     * Re-enables the resend button when the countdown ends. mTimeCount is kept, so resendSuccess
     * can start it again.
     */
    public void resetTimeCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (tvSendText != null) {
            tvSendText.setText("重新获取验证码");
            tvSendText.setTextColor(getResources().getColor(R.color.red_f9542d));
            tvSendText.setEnabled(true);
        }
    }

    /**
     *  验证码计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division, e.g. 42700 ms left shows 已发送 42s.
            if (tvSendText != null) {
                tvSendText.setText("已发送 " + (millisUntilFinished / 1000) + "s");
                tvSendText.setEnabled(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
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
