/*
 * Shows the personal information screen: it binds the stored user to the layout and turns taps on
 * four rows into navigation. Real-name verification opens directly, and password change goes to
 * the reset screen with the stored mobile number. Basic information and bank card open only when
 * the user's idVerified equals 1; otherwise a confirm dialog offers to start verification first.
 */
package com.sollalia.wxb.ui.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityPersonalinfoBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.ui.login.forget.ForgetActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends DataBindingBaseActivity<ActivityPersonalinfoBinding> implements View.OnClickListener {
    /**
     * Starts this screen from the given activity with no extras, so everything shown comes from
     * CommonDataManager.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personalinfo;
    }

    @Override
    public void initFirst() {
        // The user object is bound once here, but the click handler below reads
        // CommonDataManager.getUser() again on every tap, so its gate sees the current
        // verification state.
        mViewBinding.setUser(CommonDataManager.getUser());
        setTopTitle(true, "个人信息");
        mViewBinding.rlRealname.setOnClickListener(this);
        mViewBinding.rlInformation.setOnClickListener(this);
        mViewBinding.tvModifyPassword.setOnClickListener(this);
        mViewBinding.rlBankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_realname://实名认证
                RealNameActivity.go(this);
                break;
            case R.id.rl_information://基本资料
                // Any value other than 1, such as 0, counts as unverified. The dialog's cancel
                // action is null, so only the confirm button does anything, and it opens real-name
                // verification.
                if (CommonDataManager.getUser().idVerified != 1){
                    DialogUtils.showTwoBtnDialog("提示", "您还没有完成实名认证，是否先去进行实名认证？", "取消", null, "确定",
                            v->{
                                RealNameActivity.go(this);
                            });
                }else {
                    BaseInformationActivity.go(this);
                }
                break;
            case R.id.tv_modify_password://修改登录密码
                ForgetActivity.go(this, CommonDataManager.getMobile(), Constants.PWD_RESET);
                break;
            case R.id.rl_bankcard://银行卡
                // Uses the same gate as basic information: bank card management needs idVerified
                // equal to 1.
                if (CommonDataManager.getUser().idVerified != 1){
                    DialogUtils.showTwoBtnDialog("提示", "您还没有完成实名认证，是否先去进行实名认证？", "取消", null, "确定",
                            v->{
                                RealNameActivity.go(this);
                            });
                }else {
                    BankCardActivity.go(this);
                }
                break;
        }
    }
}
