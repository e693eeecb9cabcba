/*
 * Shows the service and post-loan phone numbers from CommonDataManager, plus QQ and WeChat rows,
 * and reacts to taps on them. A tap on either phone row stores that row's number in phoneNumber
 * and asks for confirmation. Confirming requests CALL_PHONE through AndPermission with request
 * code 106, and the library routes the outcome to the @PermissionYes(106) or @PermissionNo(106)
 * method, which reads phoneNumber back to place the call. The QQ and WeChat rows copy their
 * displayed text to the clipboard.
 */
package com.sollalia.wxb.ui.more;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityConnectUsBinding;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

/**
 * @category 联系我们
 */
public class ConnectUsActivity extends DataBindingBaseActivity<ActivityConnectUsBinding> implements View.OnClickListener {

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, ConnectUsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Set by onClick before the permission request and read by getPermissionYes, so the call goes
     * to whichever phone row was tapped last.
     */
    private String phoneNumber = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_us;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "联系我们");
        mViewBinding.llTel.setOnClickListener(this);
        mViewBinding.llBorrowAfter.setOnClickListener(this);
        mViewBinding.llQq.setOnClickListener(this);
        mViewBinding.llWechat.setOnClickListener(this);
        // onClick reads the numbers back from these views, not from CommonDataManager, so what is
        // dialed is what is shown.
        setConnectPhone();
    }

    private void setConnectPhone() {
        String servicePhone = CommonDataManager.getServicePhone();
        String postLoanPhone = CommonDataManager.getPostLoanPhone();
        mViewBinding.tvTel.setText(servicePhone);
        mViewBinding.tvTel2.setText(postLoanPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tel:
                phoneNumber = mViewBinding.tvTel.getText().toString();
                // The permission request starts only when the confirm button is pressed; the
                // cancel button has a null listener, so it makes no request.
                DialogUtils.showTwoBtnDialog("提示", "确定拨打电话：" + phoneNumber + "吗？", "取消", null, "确定",
                        v1 -> AndPermission.with(this)
                                .requestCode(106)
                                .permission(Manifest.permission.CALL_PHONE)
                                .callback(this)
                                .start());
                break;
            case R.id.ll_qq:
                ToastUtils.showText("复制QQ号成功 ");
                // The toast appears before the copy; the copied value is the text currently shown
                // in the QQ row.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mViewBinding.tvQq.getText().toString());
                break;
            case R.id.ll_wechat:
                ToastUtils.showText("复制公众号成功");
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm2.setText(mViewBinding.tvWechat.getText().toString());
                break;
            case R.id.ll_borrow_after:
                phoneNumber = mViewBinding.tvTel2.getText().toString();
                // Same flow and same request code 106 as the service line; only the stored number
                // differs.
                DialogUtils.showTwoBtnDialog("提示", "确定拨打电话：" + phoneNumber + "吗？", "取消", null, "确定",
                        v1 -> AndPermission.with(this)
                                .requestCode(106)
                                .permission(Manifest.permission.CALL_PHONE)
                                .callback(this)
                                .start());
                break;
        }
    }

    @PermissionYes(106)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Builds a tel: URI, e.g. the number 12345 gives tel:12345, and ACTION_CALL dials it
        // directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // Permission is checked again before starting ACTION_CALL, which throws SecurityException
        // without it; if it is missing, a toast asks the user to enable it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showText("请开启电话权限");
            return;
        }
        startActivity(intent);
    }


    @PermissionNo(106)
    private void getPermissionNo(List<String> grantedPermissions) {
        // Closes any open dialog before reporting the denial.
        DialogUtils.dismiss();
        // After a "don't ask again" denial, only system settings can grant the permission, so a
        // dialog leads there; any other denial just shows a toast.
        if (AndPermission.hasAlwaysDeniedPermission(this, grantedPermissions)) {
            new PermissionDialog().showgoToSetting(this, "请开启打电话权限。", 106);
        } else {
            ToastUtils.showText("开启电话权限失败");
        }
    }

}
