/*
 * Runs the add-bank-card screen: the Add button becomes usable once the card number has at least
 * 16 characters without spaces. The bind request then returns an order number, which is kept for
 * every later call. Depending on Constants.IS_USE_LIANLIAN, binding finishes in one of two ways.
 * One is a web page, whose success broadcast starts status polling through the WeakHandler. The
 * other is a bottom dialog where a typed code is confirmed and can be resent behind a 60-second
 * countdown; presenter callbacks report each outcome, and success sends action_bindcard_success
 * before the screen closes.
 */
package com.sollalia.wxb.ui.bankcard.addcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.BankBaseInfo;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.BindCardStatusInfo;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.ActivityAddcardBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.BankService;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.EventStatisticsUtils;
import com.sollalia.wxb.tools.StringFormatUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UriCheckUtils;
import com.sollalia.wxb.tools.WeakHandler;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.utils.CheckMultiSameClick;
import com.sollalia.wxb.webview.LLWebviewActivity;
import com.sollalia.wxb.widget.VerificationCodeInput;

public class AddBankCardActivity extends MVPDataBindingBaseActivity<AddBankCardPresenter, ActivityAddcardBinding>
        implements AddBankCardContract.View, BankService.BankInfoChangeListener {

    /**
     * Order number from the bind request; status checks, code confirmation and resends all send
     * it, so getBankCardSuccess must set it before any of them runs.
     */
    private String bank_order_no;
    private Dialog dialog;
    /**
     * Resend countdown: created per dialog, started when the dialog shows, and set to null on
     * dismissal, after which resendSuccess skips the restart.
     */
    private TimeCount mTimeCount;
    /**
     * Resend label inside the code dialog; it becomes null after dismissal, so each use checks it
     * first.
     */
    private TextView tvSendText;
    private VerificationCodeInput inputCodeView;


    /**
     * Starts the screen with no extras; the name and ID number come from the stored user instead.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, AddBankCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected AddBankCardPresenter createPresenter() {
        return new AddBankCardPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcard;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "");
        User user = CommonDataManager.getUser();
        // A null user returns at once because the lines below read its fields; a user with a
        // non-positive id also calls finish(), but setup continues because finish() only requests
        // closing.
        if (user == null || user.id <= 0) {
            finish();
            if (user == null) {
                return;
            }
        }
        mViewBinding.tvName.setText(CommonDataManager.getUser().name);
        mViewBinding.etIdNumber.setText(CommonDataManager.getUser().idNumber);
        // Two watchers share this field: the bank service listener gets this activity as its
        // listener, and myTextWatcher re-checks whether the Add button may be enabled.
        mViewBinding.etCardNum.addTextChangedListener(new BankService.BankNumInputListener(this, mViewBinding.etCardNum));
        mViewBinding.etCardNum.addTextChangedListener(myTextWatcher);
        mViewBinding.btnAdd.setOnClickListener(v -> {
            if (!CheckMultiSameClick.isMultiClick()) {
                EventStatisticsUtils.getInstance().event(AddBankCardActivity.this, "点击确认添加按钮");
                // getBankCardSuccess or getBankCardError dismisses this progress dialog; spaces
                // are removed so only the bare number is sent.
                DialogUtils.showProgressDialog("加载中");
                mPresenter.bindCard(StringFormatUtils.removeAllSpace(mViewBinding.etCardNum.getText().toString()));
            }
        });
        mViewBinding.tvSupport.setOnClickListener(v -> {
            // The supported-banks dialog opens only when the stored bank list text is non-empty.
            if (!TextUtils.isEmpty(CommonDataManager.getSupportBanksInfo().getBanks())) {
                DialogUtils.showSingleBtnDialog("支持银行", CommonDataManager.getSupportBanksInfo().getBanks(), "确定", null);
            }
        });
    }

    @Override
    public String[] getBroadcastFilter() {
        return new String[]{
                "action_bindcard_h5_success",
                "action_ll_h5_failure"
        };
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        // A success broadcast from the web binding page starts the status check for the stored
        // order number; the result arrives in checkBankBindSuccess.
        if (android.text.TextUtils.equals(intent.getAction(), "action_bindcard_h5_success")) {
            mPresenter.checkBankBindStatus(bank_order_no);
        }
    }

    /**
     * Re-runs checkSubmit after every edit, so the button state follows the current text.
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkSubmit();
        }
    };

    private void checkSubmit() {
        if (isBankReady()) {
            mViewBinding.btnAdd.setEnabled(true);
            mViewBinding.btnAdd.setBackground(getResources().getDrawable(R.mipmap.home_btn_bg));
        } else {
            mViewBinding.btnAdd.setEnabled(false);
            mViewBinding.btnAdd.setBackground(getResources().getDrawable(R.mipmap.btn_disable));
        }
    }

    /**
     * Ready means at least 16 characters once spaces are removed, with no upper bound or digit
     * check. For example, 1234 5678 9012 345 has 15 characters and is not ready, while one more
     * digit makes it ready.
     */
    private boolean isBankReady() {
        boolean isReady = true;
        String bankNo = StringFormatUtils.removeAllSpace(mViewBinding.etCardNum.getText().toString());
        if (android.text.TextUtils.isEmpty(bankNo)
                || bankNo.length() < 16) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void getBankCardSuccess(BindCardInfo info) {
        DialogUtils.dismiss();
        if (null != info) {
            // The order number is stored before branching, because the web flow's later status
            // check and the dialog's confirm and resend calls all read it.
            bank_order_no = info.bank_order_no;
            if (Constants.IS_USE_LIANLIAN) {
                // With IS_USE_LIANLIAN set, an empty bind_card_url counts as a failure; otherwise
                // the code dialog opens.
                if (!TextUtils.isEmpty(info.bind_card_url)) {
                    LLWebviewActivity.goToTarget(this, info.bind_card_url, 1);
                } else {
                    ToastUtils.showTextWithIcon("绑卡失败，请稍候重试！", R.drawable.icon_warn);
                }
            } else {
                inputCodeDialog();
            }
        } else {
            ToastUtils.showTextWithIcon("绑卡失败，请稍后重试！", R.drawable.icon_warn);
        }
    }

    @Override
    public void getBankCardError(String msg) {
        DialogUtils.dismiss();
        ToastUtils.showTextWithIcon(msg, R.drawable.icon_warn);
    }

    @Override
    public void showBankInfo(BankBaseInfo bankBaseInfo) {
        mViewBinding.rlBank.setVisibility(View.VISIBLE);
        mViewBinding.imgNewBank.loadImage(UriCheckUtils.getFullUri(bankBaseInfo.bankIcon), 0);
        mViewBinding.tvBank.setText(bankBaseInfo.bankName);
    }

    @Override
    public void hideBankInfo() {
        mViewBinding.rlBank.setVisibility(View.GONE);
    }

    @Override
    public void showErrorBankCardDialog() {
        DialogUtils.showTwoBtnDialog("很抱歉，我方暂不支付该银行",
                "是否换卡？若没有，我方可为您提供更多借贷平台。",
                "更换卡", null, "更多平台", v -> MainActivity.go(AddBankCardActivity.this, 1));
    }

    @Override
    public void checkBankBindSuccess(BindCardStatusInfo info) {
        // Status 2 is success; 0, 1 and 4 are treated as pending and polled again; any other value
        // fails and closes the screen.
        if (info.bind_status == 2) {
            ToastUtils.showTextWithIcon("绑卡成功", R.drawable.icon_cb_unselect);
            BroadCastReceiverUtil.sendBroadcast(AddBankCardActivity.this, "action_bindcard_success");
            finish();
        } else if (info.bind_status == 0 || info.bind_status == 1 || info.bind_status == 4) {
            // The progress dialog is shown only if none is up, so repeated polls don't stack
            // dialogs.
            if (!DialogUtils.isShowing())
                DialogUtils.showProgressDialog("加载中");
            // Schedules the next poll in 2 seconds through handler, which caps the number of
            // retries.
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            ToastUtils.showTextWithIcon("绑卡失败", R.drawable.icon_warn);
            finish();
        }
    }

    @Override
    public void checkBankBindError(String msg) {
        // A failed status request ends the flow and closes the screen instead of retrying.
        DialogUtils.dismiss();
        ToastUtils.showTextWithIcon(msg, R.drawable.icon_warn);
        finish();
    }

    @Override
    public void confirmCodeSuccess() {
        DialogUtils.dismiss();
        BroadCastReceiverUtil.sendBroadcast(AddBankCardActivity.this, "action_bindcard_success");
        ToastUtils.showTextWithIcon("绑卡成功", R.drawable.icon_cb_unselect);
        finish();
    }

    @Override
    public void confirmCodeFailed(String msg) {
        // Only the progress dialog closes; the code dialog stays open so another code can be
        // entered.
        DialogUtils.dismiss();
    }

    @Override
    public void resendSuccess() {
        DialogUtils.dismiss();
        // If the code dialog was already dismissed, mTimeCount is null and no countdown restarts.
        if (null != mTimeCount) {
            mTimeCount.start();
            if (null != tvSendText) {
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
     * Retries left for status polling, shared by every polling sequence on this screen.
     */
    private int count = 4;
    WeakHandler handler = new WeakHandler(msg -> {
        // Post-decrement makes the values 4, 3, 2 and 1 each trigger another check, and the
        // message at 0 shows the in-progress toast and closes. Together with the broadcast's first
        // check, that is at most five status requests, each pending result waiting 2 seconds.
        if (count-- > 0) {
            mPresenter.checkBankBindStatus(bank_order_no);
        } else {
            ToastUtils.showTextWithIcon("绑卡处理中", R.drawable.icon_warn);
            finish();
        }
        return false;
    });


    private void inputCodeDialog() {
        // Any earlier countdown is cancelled first so two timers never update the same label.
        if (null != mTimeCount) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        // 60 seconds in total, ticking once a second; it is created here but started only in the
        // show listener.
        mTimeCount = new TimeCount(60000, 1000);

        if (null != dialog) {
            dialog = null;
        }
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.fragment_input_code);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        tvSendText = (TextView) dialog.findViewById(R.id.tv_send);
        inputCodeView = (VerificationCodeInput) dialog.findViewById(R.id.in);

        // Disabled while the resend is in flight. resetTimeCount enables it again when a
        // countdown ends, and resendFailed when the resend fails.
        tvSendText.setOnClickListener(v -> {
            DialogUtils.showProgressDialog("正在重新获取验证码");
            if (null != tvSendText) {
                tvSendText.setEnabled(false);
            }
            mPresenter.bindCardResendCode(bank_order_no);
        });
        // Fires when the code is fully entered and sends it with the stored order number;
        // confirmCodeSuccess or confirmCodeFailed gets the outcome.
        inputCodeView.setOnCompleteListener(content -> {
            DialogUtils.showProgressDialog("正在绑卡");
            mPresenter.bindCardConfirmCode(bank_order_no, content);
        });
        // Starting on show rather than on creation ties the 60 seconds to the time the dialog is
        // visible.
        dialog.setOnShowListener(dialog -> {
            if (null != mTimeCount) {
                mTimeCount.start();
                if (null != tvSendText) {
                    tvSendText.setEnabled(false);
                }
            }
        });
        // When a timer exists, it is cancelled and both it and the label are cleared, so later
        // onTick, resendSuccess and resetTimeCount calls see null and skip the closed dialog's
        // views.
        dialog.setOnDismissListener(dialog -> {
            if (null != mTimeCount) {
                mTimeCount.cancel();
                mTimeCount = null;
                if (null != tvSendText) {
                    tvSendText = null;
                }
            }
        });

        dialog.show();
    }

    /**
     * Called when the countdown ends or a resend fails; restores the resend label and makes it
     * tappable.
     */
    public void resetTimeCount() {
        // The timer is cancelled but kept, so a later resendSuccess can start it again.
        if (null != mTimeCount) {
            mTimeCount.cancel();
        }
        if (null != tvSendText) {
            tvSendText.setText("重新获取验证码");
            tvSendText.setTextColor(getResources().getColor(R.color.red_f9542d));
            tvSendText.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled and the code dialog closed so neither outlives the screen.
        if (null != mTimeCount) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * An inner class, so its callbacks can call resetTimeCount and reach tvSendText.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和时间单位（即多长时间执行一次onTick()方法，其实就是控制时间间隔的）
        }

        @Override
        public void onFinish() {//计时完毕执行的方法
            resetTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {//每隔countDownInterval时间执行一次的方法，参数表示剩余时间
            if (null != tvSendText) {
                // Whole seconds by integer division: 42 700 ms left shows 42s.
                tvSendText.setText("已发送 " + (millisUntilFinished / 1000) + "s");
                tvSendText.setEnabled(false);
            }
        }
    }

}
