/*
 * Screen where a logged-in user completes verification steps and submits a credit application. On
 * start it binds the cached user, fetches two device fingerprints (one on a plain thread, one
 * through BqsUtils with this activity as listener) and refreshes the user from the server. Each
 * tile checks login and identity verification before it opens the real-name screen, starts a
 * BqsUtils phone check or calls the presenter. Presenter results come back through the
 * CreditContract.View methods, which write the cached user's check fields and rebind the layout.
 * Submitting needs the BqsUtils fingerprint, and a missing one is fetched again up to three times.
 */
package com.sollalia.wxb.ui.credit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityCreditBinding;
import com.sollalia.wxb.event.LoginSuccessEvent;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.SearchStatusOnBackground;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UserUpdateManager;
import com.sollalia.wxb.tools.threepart.BqsUtils;
import com.sollalia.wxb.tools.threepart.TDUtils;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.personalinfo.BaseInformationActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;
import com.sollalia.wxb.ui.result.CommonResultActivity;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.utils.RxBus.RxBus;
import com.sollalia.wxb.webview.ZhimaWebViewActivity;

/**
 * 授信页面
 */
public class CreditActivity extends MVPDataBindingBaseActivity<CreditPresenter,ActivityCreditBinding>
        implements CreditContract.View, BqsUtils.GetFingerprintListener {

    private static final String TAG = "CreditActivity";
    /**
     * Launch mode read from the "type" extra: 0 and 1 pick the button text. With 1, a user who
     * already has credit can also submit without the raise-quota check, and the result-dialog flag
     * is reset after any result.
     */
    private int type;
    /**
     * Filled by the fingerprint success callback; applyCommit refuses to submit while it is empty.
     */
    private String bqsFinger = "";
    /**
     * Written by the background thread started in initFirst and passed on as is, so it may still
     * be empty when a submit happens.
     */
    private String tdFinger = "";
    /**
     * Counts fingerprint fetches started by applyCommit. Zero means no submit has been tried yet,
     * which is how the fingerprint callbacks decide whether to call applyCommit again.
     */
    private int getFingerCount = 0;

    /**
     * setBtnType reads the "type" int from the intent extras, so the screen should be started
     * through this method.
     */
    public static void go(Activity activity, int type) {
        Intent i = new Intent(activity, CreditActivity.class);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    @Override
    protected CreditPresenter createPresenter() {
        return new CreditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initFirst() {
        // Binds the cached user first so the screen is filled before the refresh below returns.
        mViewBinding.setUser(CommonDataManager.getUser());
        bindListener();
        setBtnType();

        //获取同盾设备指纹
        new Thread(() -> tdFinger = TDUtils.getTdDeviceFingerprint()).start();

        //获取白骑士设备指纹
        new BqsUtils().getBqsDeviceFingerprint(this, this);

        // The progress dialog stays open until the user refresh callback dismisses it.
        // BqsUtils.initBqs runs now and again once the refreshed user has been stored.
        DialogUtils.showProgressDialog("");
        BqsUtils.initBqs();
        UserUpdateManager.updateUserInfo(()->{
            DialogUtils.dismiss();
            BqsUtils.initBqs();
            mViewBinding.setUser(CommonDataManager.getUser());
        });
    }

    private void setBtnType() {
        // getExtras() is only non-null when the intent carries extras, as go() ensures; a value
        // other than 0 or 1 keeps the layout's button text.
        type = getIntent().getExtras().getInt("type");
        switch (type) {
            case 0:
                mViewBinding.btnNext.setText("提交审核");
                break;
            case 1:
                mViewBinding.btnNext.setText("授信");
                break;
        }
    }

    private void bindListener() {
        Rx.click(mViewBinding.ivBack, 1000, (aVoid) -> finish());

        Rx.click(mViewBinding.layoutRealName, 1000, (aVoid) -> {
            RealNameActivity.go(this);
        });

        Rx.click(mViewBinding.layoutBaseInfo, 1000, (aVoid) -> {
            // This entry needs idVerified to be exactly 1. Unlike the tiles below, it has no login
            // check, so a null user goes straight to the base information screen.
            if (CommonDataManager.getUser() != null && CommonDataManager.getUser().idVerified != 1) {
                DialogUtils.showTwoBtnDialog("提示",
                        "您还没有完成实名认证，是否先去进行实名认证？", "取消", null,
                        "确定", (view2) -> RealNameActivity.go(this));
            } else {
                BaseInformationActivity.go(this);
            }
        });

        Rx.click(mViewBinding.layoutMobileCheck, 1000, (aVoid) -> {
            // A user id of 0 is treated as not logged in. The later tiles repeat this guard and
            // block only when idVerified equals 0.
            if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
                if (CommonDataManager.getUser().idVerified == 0) {
                    DialogUtils.showTwoBtnDialog("提示",
                            "您还没有完成实名认证，是否先去进行实名认证？", "取消", null,
                            "确定", (view2) -> RealNameActivity.go(this));
                } else if (CommonDataManager.getUser().hasMobileVerify == 3) {
                    // The value 3 blocks a restart. checkAuthStatus writes 3 for the types it
                    // starts, and the toast reads it as in progress.
                    ToastUtils.showText("正在认证中，请稍后再试");
                } else {
                    //认证手机
                    new BqsUtils().mobileCheck(this);
                }
            } else {
                ToastUtils.showText("请登录后再试");
            }
        });

        Rx.click(mViewBinding.layoutZhima, 1000, aVoid -> {
            if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
                if (CommonDataManager.getUser().idVerified == 0) {
                    DialogUtils.showTwoBtnDialog("提示",
                            "您还没有完成实名认证，是否先去进行实名认证？", "取消", null,
                            "确定", (view2) -> RealNameActivity.go(this));
                } else {
                    // The dialog is dismissed by getZhimaUriSuccess or getZhimaUriFailed when the
                    // presenter answers.
                    DialogUtils.showProgressDialog(this,"加载中");
                    mPresenter.certificationZhima();
                }
            } else {
                ToastUtils.showText("请登录后再试");
            }
        });

        Rx.click(mViewBinding.layoutJingdong, 1000, aVoid -> {
            if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
                if (CommonDataManager.getUser().idVerified == 0) {
                    DialogUtils.showTwoBtnDialog("提示",
                            "您还没有完成实名认证，是否先去进行实名认证？", "取消", null,
                            "确定", (view2) -> RealNameActivity.go(this));
                } else if (CommonDataManager.getUser().jingdongCheck == 3) {
                    ToastUtils.showText("正在认证中，请稍后再试");
                } else {
                    // The presenter runs the login through BqsCrawlerCloudSDK from this activity,
                    // and a successful login comes back through checkStatusResult with type 1.
                    mPresenter.certificationJingdong(this);
                }
            } else {
                ToastUtils.showText("请登录后再试");
            }
        });
        Rx.click(mViewBinding.layoutTaobao, 1000, aVoid -> {
            if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
                if (CommonDataManager.getUser().idVerified == 0) {
                    DialogUtils.showTwoBtnDialog("提示",
                            "您还没有完成实名认证，是否先去进行实名认证？", "取消", null,
                            "确定", (view2) -> RealNameActivity.go(this));
                } else if (CommonDataManager.getUser().taobaoCheck == 3) {
                    ToastUtils.showText("正在认证中，请稍后再试");
                } else {
                    // Same flow as the tile above; a successful login reports type 2.
                    mPresenter.certificationTaobao(this);
                }
            } else {
                ToastUtils.showText("请登录后再试");
            }
        });

        Rx.click(mViewBinding.btnNext, 1000, aVoid -> {
            // Records an analytics event through UmengUtils on every press, including presses that
            // end in a fingerprint retry or a toast.
            UmengUtils.onEvent(this, "1006");
            applyCommit();
        });
    }

    // type: 0 手机, 1 京东, 2 淘宝, 3 人行征信, 4 芝麻信用
    private void updateStatusUi(int type, int status) {
        // Writes status into the cached user's field for the given type, saves the user back
        // through setUser and rebinds so the tile shows it. A type outside 0 to 4 changes no field
        // but still re-saves and rebinds.
        switch (type) {
            case 0:
                CommonDataManager.getUser().hasMobileVerify = status;
                break;
            case 1:
                CommonDataManager.getUser().jingdongCheck = status;
                break;
            case 2:
                CommonDataManager.getUser().taobaoCheck = status;
                break;
            case 3:
                CommonDataManager.getUser().pbankCreditCheck = status;
                break;
            case 4:
                CommonDataManager.getUser().zhimaCreditCheck = status;
                break;
        }
        CommonDataManager.setUser(CommonDataManager.getUser());
        mViewBinding.setUser(CommonDataManager.getUser());
    }

    /**
     * 提交审核申请
     */
    private void applyCommit() {
        // With no fingerprint, a call starts another fetch while getFingerCount is below 3, and
        // the callbacks call back here once the count is non-zero. If every fetch fails, one press
        // runs fetches at counts 0, 1 and 2, and the fourth call shows the error toast with the
        // count at 4. The counter is never reset, so later presses only toast.
        if (TextUtils.isEmpty(bqsFinger)) {
            if (getFingerCount++ < 3) {
                new BqsUtils().getBqsDeviceFingerprint(this, this);
            } else {
                ToastUtils.showText(getString(R.string.tips_credit_error01));
            }
        } else {
            // Three cases: a user without credit is asked to confirm; type 1 with credit submits
            // at once; anything else needs canRaiseQuota from the cached statistics plus a
            // confirmation.
            if (!CommonDataManager.getUser().hasCredit) {
                DialogUtils.showTwoBtnDialog("提示",
                        "提额机会宝贵，是否确定将资料提交审核？", "取消", null,
                        "确定", (view1) -> {
                            // Closed by the presenter's result callbacks, or by its onError.
                            DialogUtils.showProgressDialog("风控审核中");
                            mPresenter.applyCommit(bqsFinger, tdFinger);
                        });
            } else if (type == 1 && CommonDataManager.getUser().hasCredit) {
                DialogUtils.showProgressDialog("风控审核中");
                mPresenter.applyCommit(bqsFinger, tdFinger);
            } else {
                if (CommonDataManager.getStatistics().canRaiseQuota) {
                    DialogUtils.showTwoBtnDialog("提示",
                            "提额机会宝贵，是否确定将资料提交审核？", "取消", null,
                            "确定", (view1) -> {
                                DialogUtils.showProgressDialog("风控审核中");
                                mPresenter.applyCommit(bqsFinger, tdFinger);
                            });
                } else {
                    ToastUtils.showText("您暂时没有提额机会");
                }
            }
        }
    }

    /**
     * 获取白骑士指纹成功
     */
    @Override
    public void getFinngerprintSuccess(String deviceFingerprint) {
        // Stored before resubmitting so the applyCommit call below takes the submit branch. With a
        // zero count this is the initial fetch from initFirst, and nothing is submitted.
        bqsFinger = deviceFingerprint;
        LogUtils.d(TAG, "白骑士设备指纹获取成功 " + deviceFingerprint);
        if (getFingerCount != 0) {
            applyCommit();
        }
    }

    /**
     * 获取白骑士指纹失败
     */
    @Override
    public void getFinngerprintFailed(String deviceFingerprint) {
        LogUtils.d(TAG, "白骑士设备指纹获取失败 " + deviceFingerprint);
        // bqsFinger stays empty here, so applyCommit either starts the next fetch or shows the
        // error toast.
        if (getFingerCount != 0) {
            applyCommit();
        }
    }

    @Override
    public void checkStatusResult(int type, int status) {
        // This type uses the 0 to 4 codes of updateStatusUi and hides the launch-mode field inside
        // this method.
        updateStatusUi(type, status);
    }


    @Override
    public void getZhimaUriSuccess(String url) {
        DialogUtils.dismiss();
        // onActivityResult matches request code 100 to query the authorization result.
        ZhimaWebViewActivity.goToTargetForResult(this, url, 100);
    }

    @Override
    public void getZhimaUriFailed(String msg) {
        DialogUtils.dismiss();
        // Only logs; the user sees no message.
        LogUtils.d(TAG, "getZhimaUriFailed: " + msg);
    }

    @Override
    public void applyCommitSuccess(double credit) {
        DialogUtils.dismiss();
        // Notifies other components through a broadcast action and an RxBus LoginSuccessEvent.
        // Unlike applyCommitFailed, this does not finish the activity.
        BroadCastReceiverUtil.sendBroadcast(this, "action_credit_apply_success");
        RxBus.getDefault().post(new LoginSuccessEvent());
        if (type == 1) {
            // All three result callbacks clear this flag when type is 1.
            PrefsUtils.getInstance().setCreditResultDialogShowed(false);
        }
        CommonResultActivity.go(this, 0, 0,
                "审核通过，恭喜你获取" + DoubleFormatUtils.formatDoubleToString(credit) + "额度");
    }

    @Override
    public void applyCommitMandoing() {
        DialogUtils.dismiss();
        if (type == 1) {
            PrefsUtils.getInstance().setCreditResultDialogShowed(false);
        }
        CommonResultActivity.go(this, 0, 2, "努力授信中，需等待几分钟");
        // Reads the order number the presenter stored just before calling this and hands it to
        // SearchStatusOnBackground.checkCreditApply.
        SearchStatusOnBackground.getInstance().setCreditOrderNo(PrefsUtils.getInstance().getCreditOrderNumber()).checkCreditApply();
    }

    @Override
    public void applyCommitFailed(String msg) {
        DialogUtils.dismiss();
        if (type == 1) {
            PrefsUtils.getInstance().setCreditResultDialogShowed(false);
        }
        // The presenter's message is ignored. A fixed text is shown, and this is the only result
        // that closes the screen.
        CommonResultActivity.go(this, 0, 1, "对不起，审核未通过");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from getZhimaUriSuccess and triggers the result query whatever the
        // resultCode is. Code 1 with result 101 refreshes the user and reruns initBqs without a
        // progress dialog.
        if (requestCode == 100) {
            mPresenter.searchZhimaResult();
        }else if(requestCode == 1 && resultCode == 101){
            UserUpdateManager.updateUserInfo(()->{
                BqsUtils.initBqs();
            });
        }
    }
}
