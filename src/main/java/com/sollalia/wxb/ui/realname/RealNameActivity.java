/*
 * Runs the real-name verification screen. The user scans an ID card by OCR, checks the name, ID
 * number and bank card, and submits them to the presenter to bind the card. An SMS-code dialog
 * then confirms the binding. Presenter results come back through the RealNameContract.View
 * callbacks, and the OCR result arrives through onActivityResult into name, number, byteFront and
 * byteBack. A location client fills the address field once. The submit button is gated by
 * checkBtnStatus, and the code dialog shares bank_order_no, a 60-second TimeCount and tvSendText
 * with the resend and confirm callbacks.
 */
package com.sollalia.wxb.ui.realname;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.AllCardInfo;
import com.sollalia.wxb.bean.BankBaseInfo;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.databinding.ActivityRealnameBinding;
import com.sollalia.wxb.tools.BankService;
import com.sollalia.wxb.tools.CheckUtils;
import com.sollalia.wxb.tools.ChineseNameUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.StringFormatUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UriCheckUtils;
import com.sollalia.wxb.tools.UserInfoFormatUtils;
import com.sollalia.wxb.tools.UserUpdateManager;
import com.sollalia.wxb.tools.threepart.BqsUtils;
import com.sollalia.wxb.tools.threepart.SesenTimeUtils;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.utils.AgeUtils;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.widget.VerificationCodeInput;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RealNameActivity extends MVPDataBindingBaseActivity<RealNamePresenter, ActivityRealnameBinding>
        implements RealNameContract.View, BankService.BankInfoChangeListener {

    private static final String TAG = "RealNameActivity";

    /**
     * The user's default bank card. When it is present together with a stored ID back-image path,
     * setupUI switches the screen to a display-only layout.
     */
    private BankCardInfo bankCardInfo;
    /**
     * Cleared after the first tap on ivFace, so later taps ask before re-scanning once both images
     * are held.
     */
    private boolean isFirstFace = true;
    /**
     * Front and back ID images from the last accepted OCR result. Both must be non-null for
     * checkBtnStatus to enable submission through its first rule.
     */
    private byte[] byteFront, byteBack;
    private TimeCount mTimeCount;
    private Dialog dialog;
    private TextView tvSendText;
    private VerificationCodeInput inputCodeView;
    /**
     * OCR name and ID number, held until saveIdCardInfoSuccess writes them into the edit fields.
     */
    private String name = "";
    private String number = "";
    /**
     * Order number returned by a successful bind. The resend and confirm requests of the code
     * dialog both send it.
     */
    private String bank_order_no;


    /**
     * Started for result with request code 1. confirmCodeSuccess answers with result code 101
     * before finishing.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    public void initFirst() {
        mViewBinding.setUser(CommonDataManager.getUser());
        setTopTitle(true, "实名认证");
        bindListener();
        bankCardInfo = CommonDataManager.getUser().getDefaultBankCard();
        // Must run after bankCardInfo is read, because setupUI branches on it.
        setupUI();
        // The client is created and started before the permission result arrives. getPermissionYes
        // starts it again after a grant.
        initBDLocationClient();
        // The request code 100 matches the @PermissionYes and @PermissionNo handlers below. When a
        // rationale is due, the settings dialog is shown instead.
        AndPermission.with(this).requestCode(100).permission(Manifest.permission.ACCESS_COARSE_LOCATION).rationale((requestCode, rationale) -> new PermissionDialog().showgoToSettingReal(this, "您未开启稳信钱包的定位功能， " +
                "请去设置中开启。", 100)).callback(this).start();

    }


    private void setupUI() {
        // A default card plus a stored back-image path marks an already verified user. The OCR and
        // location icons, bank rows and tips are hidden, and the formatted ID number is shown.
        if (bankCardInfo != null
                && !TextUtils.isEmpty(CommonDataManager.getUser().idCardBackPath)) {
            mViewBinding.etId.setText(UserInfoFormatUtils.formatIdCard(CommonDataManager.getUser().idNumber));
            mViewBinding.ivFace.setEnabled(false);
            mViewBinding.ivFace.setVisibility(View.GONE);
            mViewBinding.ivLocation.setEnabled(false);
            mViewBinding.ivLocation.setVisibility(View.GONE);
            mViewBinding.llBank.setVisibility(View.GONE);
            mViewBinding.llBankInfo.setVisibility(View.GONE);
            mViewBinding.tvAttention.setVisibility(View.GONE);
            mViewBinding.tvBankSupport.setVisibility(View.GONE);
            mViewBinding.tvTopTip.setVisibility(View.GONE);
            mViewBinding.llAddress.setVisibility(View.GONE);
            showTextTips(false);
            if (bankCardInfo.bank_base_info != null) {
                mViewBinding.nivBankIcon.loadImage(UriCheckUtils.getFullUri(bankCardInfo.bank_base_info.bankIcon), 0);
            }
        } else {
            // Otherwise the tap-to-scan labels replace the name and ID fields. All three fields
            // re-check the submit button on every edit, and the card field also gets a BankService
            // listener bound to this activity.
            showTextTips(true);
            mViewBinding.etName.addTextChangedListener(myTextWatcher);
            mViewBinding.etName.addTextChangedListener(new ChineseNameUtil.ChineseInputListener(mViewBinding.etName));
            mViewBinding.etId.addTextChangedListener(myTextWatcher);
            mViewBinding.etCard.addTextChangedListener(myTextWatcher);
            mViewBinding.etCard.addTextChangedListener(new BankService.BankNumInputListener(this, mViewBinding.etCard));
        }
    }

    private void bindListener() {
        Rx.click(mViewBinding.ivLocation, 1000L, aVoid -> {
            AndPermission.with(RealNameActivity.this).requestCode(100).permission(Manifest.permission.ACCESS_COARSE_LOCATION).rationale((requestCode, rationale) -> new PermissionDialog().showgoToSettingReal(this, "您未开启稳信钱包的定位功能， " +
                    "请去设置中开启。", 100)).callback(this).start();
        });
        Rx.click(mViewBinding.ivFace, aVoid ->
        {
            // On the first tap a scan starts at once. On later taps a scan starts at once if
            // either image is missing, and otherwise the user is asked first. isFirstFace is
            // cleared whichever path ran.
            if (isFirstFace) {
                // 第一次拍身份证
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            } else {
                if (byteBack == null || byteFront == null) {
                    DialogUtils.showProgressDialog("加载中");
                    new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
                } else {
                    DialogUtils.showTwoBtnDialog("提示", "您已经扫描过一次身份证了， 需要再次扫描吗？",
                            "再次扫描", view -> {
                                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
                            }, "取消", null);
                }
            }
            isFirstFace = false;
        });

        //点击身份证输入框可进行拍摄
        Rx.click(mViewBinding.etId, aVoid -> {
            // Only a user with idVerified == 1 and no stored back image starts a scan here; for
            // others the tap does nothing.
            if (CommonDataManager.getUser().idVerified == 1
                    && TextUtils.isEmpty(CommonDataManager.getUser().idCardBackPath)) {
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            }
        });
        //点击姓名输入框可进行Ocr
        Rx.click(mViewBinding.etName, aVoid -> {
            if (CommonDataManager.getUser().idVerified == 1
                    && TextUtils.isEmpty(CommonDataManager.getUser().idCardBackPath)) {
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            }
        });
        Rx.click(mViewBinding.tvName, aVoid -> {
            // Scans when the user is verified without a back image, or when there is no front
            // photo path or the user is unverified. Only a verified user with both paths stored
            // gets no scan.
            if (CommonDataManager.getUser().idVerified == 1
                    && TextUtils.isEmpty(CommonDataManager.getUser().idCardBackPath)) {
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            } else if (TextUtils.isEmpty(CommonDataManager.getUser().idCardPhotoPath) || CommonDataManager.getUser().idVerified != 1) {
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            }


        });

        Rx.click(mViewBinding.tvId, aVoid -> {
            // The only case without a scan is a verified user with a stored front photo path.
            if (TextUtils.isEmpty(CommonDataManager.getUser().idCardPhotoPath) || CommonDataManager.getUser().idVerified != 1) {
                DialogUtils.showProgressDialog("加载中");
                new SesenTimeUtils().startOCRIdCard(RealNameActivity.this, true);
            }
        });

        Rx.click(mViewBinding.tvBankSupport, aVoid -> {
            // The dialog opens only when the supported-bank text is non-empty.
            if (!TextUtils.isEmpty(CommonDataManager.getSupportBanksInfo().getBanks())) {
                DialogUtils.showSingleBtnDialog("支持银行", CommonDataManager.getSupportBanksInfo().getBanks(), "确定", null);
            }
        });

        Rx.click(mViewBinding.btnNext, aVoid -> {
            // Three gates run in order: ID format, adult age, then idVerified != 1. A verified
            // user passes the first two checks but sends nothing. The card number loses all spaces
            // and the address is trimmed before binding.
            if (CheckUtils.checkIdcard(mViewBinding.etId.getText().toString())) {
                if (checkAge()) {
                    if (CommonDataManager.getUser().idVerified != 1) {
                        DialogUtils.showProgressDialog("努力审核中");
                        UmengUtils.onEvent(this, "1004");
                        mPresenter.bindBankCard(mViewBinding.etName.getText().toString(), mViewBinding.etId.getText().toString(), StringFormatUtils.removeAllSpace(mViewBinding.etCard.getText().toString()), mViewBinding.etAddress.getText().toString().trim());
                    }
                } else {
                    ToastUtils.showText("不满18周岁");
                }
            } else {
                ToastUtils.showText("请检查身份证号是否正确");

            }
        });
    }


    /**
     * Passing true shows the tap-to-scan labels and hides the editable fields. Passing false does
     * the opposite, once OCR data has been saved or the user is already verified.
     */
    private void showTextTips(boolean isShowText) {
        if (isShowText) {
            mViewBinding.tvName.setVisibility(View.VISIBLE);
            mViewBinding.tvId.setVisibility(View.VISIBLE);
            mViewBinding.etName.setVisibility(View.GONE);
            mViewBinding.etId.setVisibility(View.GONE);
        } else {
            mViewBinding.tvName.setVisibility(View.GONE);
            mViewBinding.tvId.setVisibility(View.GONE);
            mViewBinding.etName.setVisibility(View.VISIBLE);
            mViewBinding.etId.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showBankInfo(BankBaseInfo bankBaseInfo) {
        // Shows the bank row with the icon and name for the bank the card number resolved to.
        // hideBankInfo hides it again.
        mViewBinding.llBank.setVisibility(View.VISIBLE);
        mViewBinding.nivBankIcon.loadImage(UriCheckUtils.getFullUri(bankBaseInfo.bankIcon), 0);
        mViewBinding.tvBank.setText(bankBaseInfo.bankName);
    }

    @Override
    public void hideBankInfo() {
        mViewBinding.llBank.setVisibility(View.GONE);
    }


    @Override
    public void showErrorBankCardDialog() {
        // The first button only closes the dialog so another card can be entered. The second opens
        // MainActivity with argument 1.
        DialogUtils.showTwoBtnDialog("很抱歉，我方暂不支付该银行", "是否换卡？若没有，我方可为您提供更多借贷平台。", "更换卡", null, "更多平台", view -> {
            MainActivity.go(this, 1);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any progress dialog opened before launching OCR, whatever the result.
        DialogUtils.dismiss();
        LogUtils.e("debug", "resultCode: " + resultCode);
        // Only request code 1001 is handled. RESULT_OK (-1) goes to parsing, and any other result
        // code goes to the presenter's error handling.
        if (requestCode == 1001) {
            if (resultCode == -1) {
                //OCR结果处理
                sesenTimeOcrResult(data);

            } else {
                mPresenter.ocrErrorResult(this, resultCode);
            }


        }
    }

    private void sesenTimeOcrResult(Intent data) {
        // A null parse result means the card was rejected. Only a toast is shown, and data held
        // from an earlier scan stays untouched.
        AllCardInfo cardInfo = mPresenter.sesenTimeOcrResult(data);
        if (cardInfo != null) {
            byteBack = cardInfo.getBackImage();
            byteFront = cardInfo.getFrontImage();
            name = cardInfo.getName();
            number = cardInfo.getIdNumber();
            // A verified user needs only the back image to enable submit. Others go through the
            // full checkBtnStatus rule.
            if (CommonDataManager.getUser().idVerified == 1) {
                if (byteBack != null) {
                    mViewBinding.btnNext.setEnabled(true);
                    mViewBinding.btnNext.setBackground(getResources().getDrawable(R.mipmap.home_btn_bg));
                } else {
                    mViewBinding.btnNext.setEnabled(false);
                    mViewBinding.btnNext.setBackground(getResources().getDrawable(R.mipmap.btn_disable));
                }
                ToastUtils.showText("提交成功");
            } else {
                checkBtnStatus();
            }

        } else {
            ToastUtils.showText("不是真实的身份证或证件被遮挡,请重新拍摄");
        }


    }

    @Override
    public void saveIdCardInfoSuccess() {
        DialogUtils.dismiss();
        // The scanned name and number replace the tap-to-scan labels in editable, enabled fields.
        showTextTips(false);
        mViewBinding.etName.setText(name);
        mViewBinding.etId.setText(number);
        mViewBinding.etName.setEnabled(true);
        mViewBinding.etId.setEnabled(true);
    }

    @Override
    public void saveIdCardInfoFailed(String msg) {
        DialogUtils.dismiss();
    }

    //银行验证成功
    @Override
    public void bindBankCardSuccess(BindCardInfo info) {
        DialogUtils.dismiss();
        // A null info counts as failure. Otherwise the order number is kept for the code dialog
        // that opens next.
        if (info != null) {
            bank_order_no = info.bank_order_no;
            inputCodeDialog();
        } else {
            ToastUtils.showTextWithIcon("实名认证失败，请稍后再试！", R.drawable.icon_warn);
        }
    }

    @Override
    public void bindBankCardFailed(String msg) {
        DialogUtils.dismiss();
        LogUtils.d(TAG, "绑卡失败:" + msg);
        ToastUtils.showText(msg);
    }

    @Override
    public void confirmCodeSuccess() {
        DialogUtils.dismiss();
        ToastUtils.showText("身份信息认证成功");
        // Disabled at once so no second submission starts while user info refreshes. The callback
        // then calls BqsUtils.initBqs, closes the code dialog and returns 101 to the caller.
        mViewBinding.btnNext.setEnabled(false);
        UserUpdateManager.updateUserInfo(() -> {
            BqsUtils.initBqs();
            if (dialog != null) {
                dialog.dismiss();
            }
            setResult(101);
            finish();
        });
    }

    @Override
    public void confirmCodeFailed(String msg) {
        DialogUtils.dismiss();
    }

    @Override
    public void resendSuccess() {
        DialogUtils.dismiss();
        // The timer exists only while the code dialog is open, since its dismiss listener nulls
        // it. After a dismiss, a successful resend leaves the label untouched.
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
        // Restores the resend label straight away so the user can retry.
        resetTimeCount();
    }


    private void checkBtnStatus() {
        boolean canCommit = false;
        // Example: name "张三" (length 2), card text of at least 18 characters counting any spaces,
        // and both images held enable the button. The ID field is not checked here; it is checked
        // on submit.
        if (!TextUtils.isEmpty(mViewBinding.etName.getText().toString())
                && mViewBinding.etName.getText().length() > 1
                && mViewBinding.etCard.getText().toString().length() > 17
                && byteFront != null
                && byteBack != null) {
            canCommit = true;
        }
        // Verified users need only a back image, and this overrides the first rule.
        if (CommonDataManager.getUser().idVerified == 1 && byteBack != null) {
            canCommit = true;
        }
        mViewBinding.btnNext.setEnabled(canCommit);
        if (canCommit) {
            mViewBinding.btnNext.setBackground(getResources().getDrawable(R.mipmap.home_btn_bg));
        } else {
            mViewBinding.btnNext.setBackground(getResources().getDrawable(R.mipmap.btn_disable));
        }
    }


    private boolean checkAge() {
        String idNumber = mViewBinding.etId.getText().toString();
        // This fixed string is parsed when the ID has neither 15 nor 18 characters.
        String birthdate = "19980630";
        Date birthday = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // A 15-digit ID holds a two-digit year at indexes 6–11, so "19" is prefixed. An
            // 18-digit ID holds yyyyMMdd at indexes 6–13. For example, "20010215" there parses to
            // 15 Feb 2001.
            if (idNumber.length() == 15) {
                birthdate = "19" + idNumber.substring(6, 12);
            } else if (idNumber.length() == 18) {
                birthdate = idNumber.substring(6, 14);
            }
            birthday = formatter.parse(birthdate);
        } catch (ParseException e) {
            LogUtils.e("debug", e.getMessage());
            return true;
        }
        return AgeUtils.isAdultByBirth(birthday);
    }

    /**
     * Shared by the name, ID and card fields, so each finished edit re-evaluates the submit
     * button. It is initialised with the instance, so it exists before setupUI attaches it.
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnStatus();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped and dropped so no location callback reaches this activity after destruction.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        // The countdown is cancelled and the code dialog closed so neither outlives the screen.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private LocationClient mLocationClient;
    /**
     * Last district reported. The address field is rewritten only when the district changes.
     */
    private String district = "";

    private void initBDLocationClient() {
        mLocationClient = new LocationClient(getApplicationContext());
        BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Address address = bdLocation.getAddress();
                // Fixes without a district are skipped and the client keeps running for the next
                // fix.
                if (address == null || address.district == null) {
                    return;
                }
                if (!district.equals(address.district)) {
                    mViewBinding.etAddress.setText((address.province + " " + address.city + " " + address.district));
                }
                district = address.district;
                // Stops after the first fix with a district, so the address is filled once per
                // start.
                mLocationClient.stop();
            }
        };
        mLocationClient.registerLocationListener(myListener);
        setLocationClientOption();
        mLocationClient.start();
    }


    private void setLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Low-power mode without GPS. With the 1000 ms scan span the client keeps reporting until
        // the listener stops it, and setIsNeedAddress supplies the province, city and district.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setOpenGps(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);//定位到某个县 区
        mLocationClient.setLocOption(option);
    }

    // 权限申请成功的回调，100 为请求时的 requestCode
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantPermissions) {
        // Only the first granted permission is inspected. The client is started again once coarse
        // location is confirmed.
        if (grantPermissions.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            boolean hasPermission = AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermission) {
                mLocationClient.start();
            }
        }
    }

    // 权限申请失败的回调，100 为请求时的 requestCode
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {

        // Only a permanent denial of coarse location leads to the settings dialog; other denials
        // are ignored.
        boolean hasAlwaysDeniedPermission = AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions);

        if (hasAlwaysDeniedPermission) {
            Log.e(TAG, "getPermissionNo: " + deniedPermissions.get(0));
            if (deniedPermissions.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new PermissionDialog().showgoToSettingReal(this, "您未开启稳信钱包的定位功能， " +
                        "请去设置中开启。", 100);
            }
        }

    }


    private void inputCodeDialog() {
        // Cancels any earlier countdown so two timers never drive the same label.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        mTimeCount = new TimeCount(60000, 1000);//数字验证码界面
        if (dialog != null) {
            dialog = null;
        }
        // The back key can cancel the dialog but an outside touch cannot. The dialog sits at the
        // bottom at full width.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.fragment_input_code);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取自定义Dialog布局中的控件
        tvSendText = (TextView) dialog.findViewById(R.id.tv_send);
        inputCodeView = (VerificationCodeInput) dialog.findViewById(R.id.in);

        // 设置重获短信验证码监听
        tvSendText.setOnClickListener(v -> {
            //显示 加载中
            DialogUtils.showProgressDialog("正在重新获取验证码");
            // The label is disabled while the resend request runs. Either resendSuccess restarts
            // the countdown or resendFailed re-enables the label.
            if (tvSendText != null) {
                tvSendText.setEnabled(false);
            }
            mPresenter.bindCardResendCode(bank_order_no);
        });
        // On completion the code and the stored order number go to the presenter. The outcome
        // returns through confirmCodeSuccess or confirmCodeFailed.
        inputCodeView.setOnCompleteListener(content -> {
            // 发送确认验证码网络请求
            DialogUtils.showProgressDialog("正在实名认证");
            mPresenter.bindCardConfirmCode(bank_order_no, content);
        });
        // The countdown starts only once the dialog is actually shown, which blocks resending for
        // the first 60 s.
        dialog.setOnShowListener(dialog1 -> {
            if (mTimeCount != null) {
                mTimeCount.start();
                if (tvSendText != null) {
                    tvSendText.setEnabled(false);
                }
            }

        });
        dialog.setOnDismissListener(dialog1 -> {
            // Dismissal cancels and drops the timer so its ticks stop touching the label.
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
     * Drives the resend label. Each tick shows the remaining whole seconds: 42 500 ms left shows
     * "42s" by integer division. Finishing restores the resend option.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            resetTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSendText != null) {
                tvSendText.setText("已发送 " + millisUntilFinished / 1000 + "s");
                tvSendText.setEnabled(false);
            }
        }
    }

    /**
     * Cancels the timer but keeps the reference, so resendSuccess can start the same timer again.
     * The label returns to its red, clickable resend state.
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


}
