/*
 * Drives a phone-number sign-in screen: it wires click, focus and text listeners onto the bound
 * views, keeps the submit button enabled only while the inputs pass checks, and hands submissions
 * and code requests to LoginPresenter. The mode in type decides which rows initView shows, which
 * presenter call the button makes and which template number a code request sends. A 60-second
 * CountDownTimer locks the send button after each code request and is reset on mode changes, on a
 * failed request and when it ends. Location from GPSManager lands in lon and lat and goes out with
 * each login call; on success the user and mobile are stored, other parts of the app are told
 * through a broadcast and an RxBus event, and the screen closes.
 */
package com.sollalia.wxb.ui.login;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sollalia.wxb.R;
import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.ActivityLoginBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.event.LoginSuccessEvent;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CheckUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.EventStatisticsUtils;
import com.sollalia.wxb.tools.GPSManager;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.push.PushUtil;
import com.sollalia.wxb.ui.login.forget.ForgetActivity;
import com.sollalia.wxb.utils.RxBus.RxBus;
import com.sollalia.wxb.webview.CommonWebViewActivity;

/**
 * Login and registration screen with three modes held in `type`: password login, code login and
 * registration. Code login and registration both submit through the same presenter login call;
 * password login submits through loginByPwd.
 */
public class LoginActivity extends MVPDataBindingBaseActivity<LoginPresenter, ActivityLoginBinding> implements LoginContract.View, View.OnClickListener, GPSManager.GetLocationListener, View.OnFocusChangeListener {

    private static final String TAG = "LoginActivity";

    /**
     * Current mode, one of LOGIN_BY_CODE, LOGIN_BY_PWD or LOGIN_BY_REGISTER; read by initView,
     * isCanSubmit and the click handlers, and changed only by the intent extra and the two
     * mode-switch clicks.
     */
    private int type = Constants.LOGIN_BY_CODE;
    /**
     * Created once in initFirst; resetTimeCount and onDestroy both null-check it before
     * cancelling.
     */
    private TimeCount mTimeCount;
    /**
     * Last location reported through getLocationSuccess; both stay 0.0 until a report arrives and
     * are sent with every login call as they stand.
     */
    private double lon;
    private double lat;

    /**
     * Opens the screen in its default code-login mode, since no extra is set; does nothing when
     * activity is null.
     */
    public static void go(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the screen with a starting mode stored under the extra key "type", which initFirst
     * reads back.
     */
    public static void go2(Activity activity, int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initFirst() {
        // Once any extras exist, getInt returns 0 when the "type" key is absent, so that value,
        // not LOGIN_BY_CODE, becomes the mode.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        // The saved mobile is filled in before the text watchers are attached, so this setText
        // does not run checkSubmit or its toast; the clear icon is therefore set by hand just
        // below.
        mViewBinding.etUsername.setText(CommonDataManager.getMobile());
        if (!TextUtils.isEmpty(mViewBinding.etUsername.getText().toString())) {
            mViewBinding.ivClear.setVisibility(View.VISIBLE);
        }
        mViewBinding.btnLogin.setOnClickListener(this);
        mViewBinding.ivBack.setOnClickListener(this);
        mViewBinding.tvRight.setOnClickListener(this);
        mViewBinding.tvSend.setOnClickListener(this);
        mViewBinding.tvLogintype.setOnClickListener(this);
        mViewBinding.tvForget.setOnClickListener(this);
        mViewBinding.tvRegisterServer.setOnClickListener(this);
        mViewBinding.ivClear.setOnClickListener(this);
        mViewBinding.ivClearVercode.setOnClickListener(this);

        mViewBinding.etUsername.addTextChangedListener(new MyTextWatcher(mViewBinding.etUsername));
        mViewBinding.etCode.addTextChangedListener(new MyTextWatcher(mViewBinding.etCode));
        mViewBinding.etPwd.addTextChangedListener(new MyTextWatcher(mViewBinding.etPwd));

        // Sixty seconds with one tick per second; built before initView so that initView's
        // resetTimeCount has a timer to cancel.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        setLayoutTransition();
        bindListener();
        initView();
    }

    private void bindListener() {
        mViewBinding.etUsername.setOnFocusChangeListener(this);
        mViewBinding.etCode.setOnFocusChangeListener(this);
    }

    private void setLayoutTransition() {
        // Animates the rows that initView shows and hides inside llAll, each change taking 500 ms.
        LayoutTransition mTransitioner = new LayoutTransition();
        mViewBinding.llAll.setLayoutTransition(mTransitioner);
        mTransitioner.setDuration(500);
    }

    /**
     * Called back by the GPSManager instances started in initView; each report overwrites the
     * previous fix.
     */
    @Override
    public void getLocationSuccess(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear icon shows only while its field has focus and holds text; losing focus always
        // hides it.
        switch (v.getId()) {
            case R.id.et_username:
                if (hasFocus && !TextUtils.isEmpty(mViewBinding.etUsername.getText().toString())) {
                    mViewBinding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_code:
                if (hasFocus && !TextUtils.isEmpty(mViewBinding.etCode.getText().toString())) {
                    mViewBinding.ivClearVercode.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClearVercode.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Runs on every text change and after a register/login switch; the enabled state and the
     * background drawable are always changed together so the button looks as it behaves.
     */
    private void checkSubmit() {
        if (isCanSubmit()) {
            mViewBinding.btnLogin.setEnabled(true);
            mViewBinding.btnLogin.setBackground(getResources().getDrawable(R.mipmap.home_btn_bg));
        } else {
            mViewBinding.btnLogin.setEnabled(false);
            mViewBinding.btnLogin.setBackground(getResources().getDrawable(R.mipmap.btn_disable));
        }


    }

    /**
     * The raw text must be exactly 11 characters, but the copy with spaces stripped is what gets
     * validated. With 11 characters that fail validation, this check also shows a toast, and it
     * runs on every edit. Code login and registration also need a code of at least 4 characters,
     * password mode a password of at least 6.
     */
    private boolean isCanSubmit() {
        boolean flag = false;
        if (!TextUtils.isEmpty(mViewBinding.etUsername.getText().toString())
                && mViewBinding.etUsername.getText().toString().length() == 11) {
            if (!CheckUtils.isMobileNo(mViewBinding.etUsername.getText().toString().replace(" ", ""))) {
                ToastUtils.showText("请输入正确的手机号码");
                return flag;
            }
            if (type == Constants.LOGIN_BY_CODE || type == Constants.LOGIN_BY_REGISTER) {
                if (!TextUtils.isEmpty(mViewBinding.etCode.getText().toString()) && mViewBinding.etCode.getText().toString().length() >= 4) {
                    flag = true;
                }
            } else if (!TextUtils.isEmpty(mViewBinding.etPwd.getText().toString()) && mViewBinding.etPwd.getText().toString().length() >= 6) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录或注册
                // The raw username text, spaces included, is sent; code login and registration
                // make the same presenter call and differ only in the statistics event.
                if (type == Constants.LOGIN_BY_CODE) {
                    EventStatisticsUtils.getInstance().event(this, "点击验证码登录按钮");
                    mPresenter.login(mViewBinding.etUsername.getText().toString(), mViewBinding.etCode.getText().toString(), lon, lat);
                } else if (type == Constants.LOGIN_BY_REGISTER) {
                    mPresenter.login(mViewBinding.etUsername.getText().toString(), mViewBinding.etCode.getText().toString(), lon, lat);
                } else if (type == Constants.LOGIN_BY_PWD) {
                    mPresenter.loginByPwd(mViewBinding.etUsername.getText().toString(), mViewBinding.etPwd.getText().toString(), lon, lat);
                }
                break;
            case R.id.tv_right:
                // Toggles between registration and login; leaving registration always lands in
                // code login, never password login. The mode is set before etCode is cleared so
                // the watcher's checkSubmit already sees the new mode.
                if (type == Constants.LOGIN_BY_PWD || type == Constants.LOGIN_BY_CODE) {
                    type = Constants.LOGIN_BY_REGISTER;
                    mViewBinding.tvTitle.setText("注册");
                } else {
                    type = Constants.LOGIN_BY_CODE;
                    mViewBinding.tvTitle.setText("登录");
                }
                mViewBinding.etCode.setText("");
                initView();
                // Runs the check once more after initView has reset the rows for the new mode.
                checkSubmit();
                break;
            case R.id.tv_logintype:
                // Swaps password and code login; in registration mode the mode stays as it is, yet
                // the code is still cleared and initView still runs, which resets the countdown
                // and starts a fresh location request.
                if (type == Constants.LOGIN_BY_PWD) {
                    type = Constants.LOGIN_BY_CODE;
                } else if (type == Constants.LOGIN_BY_CODE) {
                    type = Constants.LOGIN_BY_PWD;
                }
                mViewBinding.etCode.setText("");
                initView();
                break;
            case R.id.tv_forget:
                // Hands the typed mobile to ForgetActivity with PWD_FORGET as its mode.
                ForgetActivity.go(this, mViewBinding.etUsername.getText().toString(), Constants.PWD_FORGET);
                break;
            case R.id.tv_register_server:
                CommonWebViewActivity.goToTarget(this, "risk-service/mb/useAgreement.html");
                break;
            case R.id.tv_send://发送验证码
                // The same phone checks as isCanSubmit, but each failing one shows its own toast:
                // the 11-character test is on the raw text and the number check on the
                // space-stripped copy.
                if (TextUtils.isEmpty(mViewBinding.etUsername.getText().toString())) {
                    ToastUtils.showText("请输入手机号码");
                    return;
                }
                if (mViewBinding.etUsername.getText().toString().length() != 11) {
                    ToastUtils.showText("请输入正确的手机号码");
                    return;
                }
                if (!CheckUtils.isMobileNo(mViewBinding.etUsername.getText().toString().replace(" ", ""))) {
                    ToastUtils.showText("请输入正确的手机号码");
                    return;
                }
                // Code login asks with template 11, registration with 1; password mode sends
                // nothing. The countdown starts as soon as the request is made, and getCodeFailure
                // stops it if the request fails.
                if (type == Constants.LOGIN_BY_CODE) {
                    mPresenter.getCode(mViewBinding.etUsername.getText().toString(), 11);
                    mTimeCount.start();
                } else if (type == Constants.LOGIN_BY_REGISTER) {
                    mPresenter.getCode(mViewBinding.etUsername.getText().toString(), 1);
                    mTimeCount.start();
                }
                break;
            case R.id.iv_clear:
                // This setText also fires MyTextWatcher, so checkSubmit reruns and the submit
                // button turns disabled.
                mViewBinding.etUsername.setText("");
                mViewBinding.ivClear.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_vercode:
                mViewBinding.etCode.setText("");
                mViewBinding.ivClearVercode.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A single watcher class serves all three fields and branches on the field id. Every edit
     * reruns checkSubmit before the clear icon is updated; the password field has none.
     */
    class MyTextWatcher implements TextWatcher {
        /**
         * Kept so afterTextChanged can tell which field changed by its id.
         */
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkSubmit();
            // Unlike onFocusChange, this shows the icon for any non-empty text whether or not the
            // field has focus.
            if (editText.getId() == R.id.et_username) {
                if (editText.getText().toString().length() > 0) {
                    mViewBinding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClear.setVisibility(View.GONE);
                }
            } else if (editText.getId() == R.id.et_code) {
                if (editText.getText().toString().length() > 0) {
                    mViewBinding.ivClearVercode.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ivClearVercode.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Drives the send button's countdown label; created once and restarted with start() after each
     * code request.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button on each tick; the label shows whole seconds left by integer
            // division, so 59400 ms left reads as 59.
            mViewBinding.tvSend.setEnabled(false);
            mViewBinding.tvSend.setText(millisUntilFinished / 1000 + "s后重新发送");
        }

        @Override
        public void onFinish() {
            // Hands back to resetTimeCount, which re-enables the send button and restores its
            // label.
            resetTimeCount();
        }
    }

    /**
     * Stops any running countdown and restores the send button's label and enabled state; used
     * when the timer ends, on each initView and when a code request fails.
     */
    public void resetTimeCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        mViewBinding.tvSend.setText("发送验证码");
        mViewBinding.tvSend.setEnabled(true);
    }

    /**
     * Every mode shows rlRegister and hides tvForget; only password mode shows rlLogin. Password
     * mode and registration request location on each call, each time with a new GPSManager that
     * reports to this activity.
     */
    private void initView() {
        mViewBinding.rlRegister.setVisibility(View.VISIBLE);
        if (type == Constants.LOGIN_BY_PWD) {
            mViewBinding.tvLogintype.setText("验证码快速登录");
            mViewBinding.rlLogin.setVisibility(View.VISIBLE);
            mViewBinding.tvForget.setVisibility(View.GONE);
            mViewBinding.tvRight.setText("注册");
            mViewBinding.btnLogin.setText("登录");
            mViewBinding.rlCode.setVisibility(View.GONE);
            new GPSManager(this, this).getLocation();

        } else if (type == Constants.LOGIN_BY_CODE) {
            mViewBinding.rlCode.setVisibility(View.VISIBLE);
            mViewBinding.tvLogintype.setText("密码登录");
            mViewBinding.rlLogin.setVisibility(View.GONE);
            mViewBinding.tvForget.setVisibility(View.GONE);
            mViewBinding.tvRight.setText("注册");
            mViewBinding.btnLogin.setText("登录");
        } else if (type == Constants.LOGIN_BY_REGISTER) {
            mViewBinding.rlCode.setVisibility(View.VISIBLE);
            mViewBinding.tvRight.setText("登录");
            mViewBinding.btnLogin.setText("注册");
            mViewBinding.rlLogin.setVisibility(View.GONE);
            mViewBinding.tvForget.setVisibility(View.GONE);
            new GPSManager(this, this).getLocation();
        }
        // Every mode change ends a running countdown, so switching modes re-enables the send
        // button at once.
        resetTimeCount();
    }

    @Override
    public void loginSuccess(User user) {
        // The mobile as typed and the user are stored first, so both are in place before the
        // broadcast and RxBus event go out; finish comes last, after the push id binding and alias
        // calls have been started.
        CommonDataManager.setMobile(mViewBinding.etUsername.getText().toString());
        CommonDataManager.setUser(user);
        BroadCastReceiverUtil.sendBroadcast(this, "action_login_success");
        RxBus.getDefault().post(new LoginSuccessEvent());
        // An empty registration id is ignored by the presenter, so no request is made then.
        mPresenter.bindPushRegId(PushUtil.getRegistrationId(WXBLoanApplication.getInstance()));
        // 设置别名
        WXBLoanApplication.getInstance().setAlias();
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        // Closes whatever dialog DialogUtils is showing and only logs the message; the typed input
        // stays in place for another try.
        DialogUtils.dismiss();
        LogUtils.d(TAG, "loginFailed:" + msg);
    }

    @Override
    public void getCodeSuccess() {
        LogUtils.d(TAG, "getCodeSuccess:");
    }

    @Override
    public void getCodeFailure(String msg) {
        LogUtils.d(TAG, "getCodeFailure:" + msg);
        // Resetting lets the user ask for a code again at once instead of waiting out the 60
        // seconds.
        resetTimeCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating views after the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
