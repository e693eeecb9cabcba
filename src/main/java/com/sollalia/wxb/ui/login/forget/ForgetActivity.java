/*
 * Lets the user set a new password using an SMS code, in one of two modes set by the "from" extra.
 * In PWD_FORGET mode the phone field is editable, and submit calls findPwd with the mobile, new
 * password and code. In any other mode the field is disabled, and submit calls resetPwd with only
 * the password and code. Text watchers re-check the inputs after each edit to enable the submit
 * button, and they and focus changes show or hide each field's clear icon. Sending a code starts a
 * 60-second countdown that locks the send label, and the timer's end or getCodeFailure restores
 * it.
 */
package com.sollalia.wxb.ui.login.forget;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityForgetBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.CheckUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.utils.Rx;

/**
 * <b>Description: </b>忘记密码<p>
 */
public class ForgetActivity extends MVPDataBindingBaseActivity<ForgetPresenter, ActivityForgetBinding> implements ForgetContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "ForgetActivity";

    /**
     * Created in initFirst, started when a code is requested, and cancelled by resetTimeCount and
     * onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Mode read from the intent; stays 0 when there are no extras. Any value other than PWD_FORGET
     * takes the resetPwd path on submit.
     */
    private int from;

    /**
     * Starts this screen with the "mobile" and "from" extras that initFirst reads back.
     */
    public static void go(Activity activity, String mobile, int from) {
        Intent intent = new Intent(activity, ForgetActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected ForgetPresenter createPresenter() {
        return new ForgetPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initFirst() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent.
            from = getIntent().getExtras().getInt("from");
        }
        // The phone number can be typed only in forget mode; other modes rely on a prefilled
        // number.
        if (from == Constants.PWD_FORGET) {
            mViewBinding.etUsername.setEnabled(true);
        } else {
            mViewBinding.etUsername.setEnabled(false);
        }
        // A non-empty passed mobile wins in any mode; the stored mobile is used only in reset
        // mode, otherwise the field stays empty.
        if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("mobile"))) {
            mViewBinding.etUsername.setText(getIntent().getExtras().getString("mobile"));
        } else if (from == Constants.PWD_RESET) {
            mViewBinding.etUsername.setText(CommonDataManager.getMobile());
        }
        mViewBinding.btnGo.setOnClickListener(this);
        mViewBinding.tvSend.setOnClickListener(this);

        // Switching the transformation method moves the cursor, so the selection is put back at
        // the end of the text.
        mViewBinding.cbEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isChecked()) {
                mViewBinding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mViewBinding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mViewBinding.etPwd.setSelection(mViewBinding.etPwd.getText().toString().length());
        });

        // Each watcher keeps its own field so afterTextChanged can tell which clear icon to
        // update.
        mViewBinding.etUsername.addTextChangedListener(new MyTextWatcher(mViewBinding.etUsername));
        mViewBinding.etPwd.addTextChangedListener(new MyTextWatcher(mViewBinding.etPwd));
        mViewBinding.etCode.addTextChangedListener(new MyTextWatcher(mViewBinding.etCode));

        // 60000 ms in total with a tick every 1000 ms; not started until a code is sent.
        mTimeCount = new TimeCount(60000, 1000);


        // The prefill above happened before the watchers were attached, so the phone clear icon is
        // synced by hand here.
        if (mViewBinding.etUsername.getText().toString().length() > 0) {
            mViewBinding.ivClearNumber.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.ivClearNumber.setVisibility(View.GONE);
        }
        bindListener();
    }

    /**
     * The back icon closes the screen, and each clear icon empties its field and hides itself.
     */
    private void bindListener(){
        Rx.click(mViewBinding.ivBack,(o -> finish()));
        Rx.click(mViewBinding.ivClearNumber,(o -> {
            mViewBinding.etUsername.setText("");
            mViewBinding.ivClearNumber.setVisibility(View.GONE);
        }));
        Rx.click(mViewBinding.ivClearCode,(o -> {
            mViewBinding.etCode.setText("");
            mViewBinding.ivClearCode.setVisibility(View.GONE);
        }));
        Rx.click(mViewBinding.ivClearPwd,(o -> {
            mViewBinding.etPwd.setText("");
            mViewBinding.ivClearPwd.setVisibility(View.GONE);
        }));

        mViewBinding.etUsername.setOnFocusChangeListener(this);
        mViewBinding.etPwd.setOnFocusChangeListener(this);
        mViewBinding.etCode.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear icon shows only while its field has focus and is non-empty; losing focus hides
        // it. Typing, by contrast, shows it whenever the text is non-empty.
        switch (v.getId()) {
            case R.id.et_code:
                if (hasFocus && !TextUtils.isEmpty(mViewBinding.etCode.getText().toString()))
                    mViewBinding.ivClearCode.setVisibility(View.VISIBLE);
                else
                    mViewBinding.ivClearCode.setVisibility(View.GONE);
                break;
            case R.id.et_pwd:
                if (hasFocus && !TextUtils.isEmpty(mViewBinding.etPwd.getText().toString()))
                    mViewBinding.ivClearPwd.setVisibility(View.VISIBLE);
                else
                    mViewBinding.ivClearPwd.setVisibility(View.GONE);
                break;
            case R.id.et_username:
                if (hasFocus && !TextUtils.isEmpty(mViewBinding.etUsername.getText().toString()))
                    mViewBinding.ivClearNumber.setVisibility(View.VISIBLE);
                else
                    mViewBinding.ivClearNumber.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared watcher for the three fields; only afterTextChanged does work.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit of any field, so the submit button always reflects all three
            // inputs.
            checkSubmit();

            if (editText.getId() == R.id.et_username) {
                if (editText.getText().toString().length() > 0) {
                    mViewBinding.ivClearNumber.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClearNumber.setVisibility(View.GONE);
                }
            } else if (editText.getId() == R.id.et_code) {
                if (editText.getText().toString().length() > 0) {
                    mViewBinding.ivClearCode.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClearCode.setVisibility(View.GONE);
                }
            } else if (editText.getId() == R.id.et_pwd) {
                if (editText.getText().toString().length() > 0) {
                    mViewBinding.ivClearPwd.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClearPwd.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Submit is enabled exactly when isCanSubmit returns true.
     */
    private void checkSubmit() {
        if (isCanSubmit()) {
            mViewBinding.btnGo.setEnabled(true);
        } else {
            mViewBinding.btnGo.setEnabled(false);
        }
    }

    /**
     * 是否可以提交
     */
    private boolean isCanSubmit() {
        // Checks run in order and stop at the first failure: the raw text must be exactly 11
        // characters, spaces included; then isMobileNo checks it with spaces removed; then the
        // password needs at least 6 characters and the code at least 4. For example, an
        // 11-character number that passes isMobileNo, a 6-character password and a 4-character
        // code give true, while a 3-character code gives false.
        if (TextUtils.isEmpty(mViewBinding.etUsername.getText().toString()) || mViewBinding.etUsername.getText().toString().length() != 11) {
            return false;

        } else if (!CheckUtils.isMobileNo(mViewBinding.etUsername.getText().toString().replace(" ", ""))) {
            // Because this runs from checkSubmit, the toast repeats on each edit of any field
            // while the 11-character number fails isMobileNo.
            ToastUtils.showText("请输入正确的手机号码");
            return false;

        } else if (TextUtils.isEmpty(mViewBinding.etPwd.getText().toString()) || mViewBinding.etPwd.getText().toString().length() < 6) {
            return false;

        } else if (TextUtils.isEmpty(mViewBinding.etCode.getText().toString()) || mViewBinding.etCode.getText().toString().length() < 4) {
            return false;

        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached only when checkSubmit has enabled the button. The mode picks the call, and
            // reset mode sends no mobile.
            case R.id.btn_go://确定
                if (from == Constants.PWD_FORGET)
                    mPresenter.findPwd(mViewBinding.etUsername.getText().toString(), mViewBinding.etPwd.getText().toString(), mViewBinding.etCode.getText().toString());
                else
                    mPresenter.resetPwd(mViewBinding.etPwd.getText().toString(), mViewBinding.etCode.getText().toString());
                break;
            case R.id.tv_send://发送验证码
                // Repeats the first two phone checks of isCanSubmit. In modes other than
                // PWD_FORGET, a wrong length or an invalid number is ignored silently.
                if (TextUtils.isEmpty(mViewBinding.etUsername.getText().toString())) {
                    ToastUtils.showText("请输入手机号码");
                } else if (mViewBinding.etUsername.getText().toString().length() != 11) {
                    if (from == Constants.PWD_FORGET)
                        ToastUtils.showText("请输入正确的手机号码");
                } else if (!CheckUtils.isMobileNo(mViewBinding.etUsername.getText().toString().replace(" ", ""))) {
                    if (from == Constants.PWD_FORGET)
                        ToastUtils.showText("请输入正确的手机号码");
                } else {
                    // The countdown starts at once, before any response, and getCodeFailure
                    // cancels it.
                    mPresenter.getCode(mViewBinding.etUsername.getText().toString(), 2);
                    mTimeCount.start();
                }
                break;
        }
    }

    /**
     * 重置获取验证码按钮
     */
    public void resetTimeCount() {
        // Cancelling stops further onTick calls, so they cannot overwrite the restored label.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        mViewBinding.tvSend.setText("发送验证码");
        mViewBinding.tvSend.setEnabled(true);
    }

    /**
     * Drives the send label: each tick disables it and shows the seconds left, and the finish
     * resets it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            resetTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mViewBinding.tvSend.setEnabled(false);
            // Integer division: 59400 ms left shows as 59.
            mViewBinding.tvSend.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }

    @Override
    public void getCodeSuccess() {
        // Success only logs, so the countdown keeps running until it finishes.
        LogUtils.d(TAG, "getCodeSuccess:");
    }

    @Override
    public void getCodeFailure(String msg) {
        // Restores the send label at once so the user can ask for a new code.
        LogUtils.d(TAG, "getCodeFailure:" + msg);
        resetTimeCount();
    }

    @Override
    public void findPwdSuccess() {
        LogUtils.d(TAG, "findPwdSuccess:");
        ToastUtils.showText("重置密码成功");
        finish();
    }

    @Override
    public void findPwdFailure(String msg) {
        // Failure is only logged; the screen stays open with its inputs.
        LogUtils.d(TAG, "findPwdFailure:" + msg);
    }

    @Override
    public void resetPwdSuccess() {
        // The stored password is the field's text when the response arrives, which could differ
        // from what was sent if edited meanwhile.
        LogUtils.d(TAG, "resetPwdSuccess:");
        //成功重置密码，将新密码存入sp
        CommonDataManager.setPwd(mViewBinding.etPwd.getText().toString());
        ToastUtils.showText("重置密码成功");
        finish();
    }

    @Override
    public void resetPwdFailure(String msg) {
        LogUtils.d(TAG, "resetPwdFailure:" + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise keep updating views after the screen is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
