/*
 * Shows the service phone, post-loan phone, QQ and WeChat contacts plus the app version, and links
 * to messages, feedback, help and company info. initFirst fills the text views, wires the click
 * handlers and sets the unread-message dot from stored preferences. Both call rows store the
 * tapped number in phoneNumber, confirm in a dialog, then request CALL_PHONE through AndPermission
 * with request code 106. The result comes back to the two methods annotated with 106, which dial
 * or report the denial. The QQ row tries to open a chat and otherwise copies the number to the
 * clipboard.
 */
package com.sollalia.wxb.ui.aboutus;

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
import com.sollalia.wxb.databinding.ActivityAboutUsBinding;
import com.sollalia.wxb.event.HideMessageDot;
import com.sollalia.wxb.tools.AppVersionUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.ui.more.AboutActivity;
import com.sollalia.wxb.ui.more.FeedBackActivity;
import com.sollalia.wxb.ui.more.help.HelpCenterActivity;
import com.sollalia.wxb.ui.more.message.MessageListActivity;
import com.sollalia.wxb.utils.OtherClientUtils;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.utils.RxBus.RxBus;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

public class AboutUsActivity extends DataBindingBaseActivity<ActivityAboutUsBinding> {
    /**
     * Shared by both call rows and getPermissionYes: each row overwrites it just before requesting
     * permission, so the granted callback dials whichever row was tapped last.
     */
    private String phoneNumber = "";

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "关于我们");
        setConnectPhone();
        bindListener();
        checkMessageDot();
    }

    /**
     * 给手机、微信等赋值
     */
    private void setConnectPhone() {
        // The call, QQ and WeChat handlers later read these views' text rather than
        // CommonDataManager, so whatever is shown here is what gets dialled or copied.
        String servicePhone = CommonDataManager.getServicePhone();
        String postLoanPhone = CommonDataManager.getPostLoanPhone();
        String serviceQQ = CommonDataManager.getServiceQQ();
        String serviceWeChat = CommonDataManager.getServiceWeChat();
        mViewBinding.tvTel.setText(servicePhone);
        mViewBinding.tvTel2.setText(postLoanPhone);
        mViewBinding.tvQq.setText(serviceQQ);
        mViewBinding.tvWechat.setText(serviceWeChat);
        mViewBinding.tvName.setText(AppVersionUtils.getVersionName());
    }

    private void bindListener() {
        // Opens the message list, then records messages as read in prefs, hides this screen's dot
        // and posts a HideMessageDot with show=false on the default RxBus for any other subscriber
        // showing the same dot.
        Rx.click(mViewBinding.tvMessage, aVoid -> {//我的消息
            MessageListActivity.go(this);
            mViewBinding.messageDot.setVisibility(View.GONE);
            PrefsUtils.getInstance().setMessageReadStatus(true);
            HideMessageDot messageDot = new HideMessageDot();
            messageDot.setShow(false);
            RxBus.getDefault().post(messageDot);  //通知隐藏小红点
        });
        Rx.click(mViewBinding.tvFeedback, aVoid -> FeedBackActivity.go(AboutUsActivity.this));//意见反馈
        Rx.click(mViewBinding.tvHelp, aVoid -> HelpCenterActivity.go(AboutUsActivity.this));
        Rx.click(mViewBinding.tvCompanyInfo, aVoid -> AboutActivity.go(AboutUsActivity.this));

        // The number is captured before the dialog, and only the confirm button starts the
        // permission request; callback(this) routes the result to the methods annotated with code
        // 106.
        Rx.click(mViewBinding.llTel, aVoid -> { //联系我们,拨打售前电话
            phoneNumber = mViewBinding.tvTel.getText().toString();
            DialogUtils.showTwoBtnDialog("提示", "确定拨打电话：" + phoneNumber + "吗？", "取消", null, "确定", view -> {
                AndPermission.with(this).requestCode(106).permission(Manifest.permission.CALL_PHONE).callback(this).start();
            });
        });

        // Same flow as the pre-sales row but with the post-loan number; both use code 106, so they
        // share the same grant and denial handlers.
        Rx.click(mViewBinding.llBorrowAfter, aVoid -> { //拨打贷后电话
            phoneNumber = mViewBinding.tvTel2.getText().toString();
            DialogUtils.showTwoBtnDialog("提示", "确定拨打电话：" + phoneNumber + "吗？", "取消", null, "确定", view -> {
                AndPermission.with(this).requestCode(106).permission(Manifest.permission.CALL_PHONE).callback(this).start();
            });
        });

        Rx.click(mViewBinding.llQq, aVoid -> { //qq
            // isQQClientAvailable检测设备有没有安装QQ
            if (OtherClientUtils.isQQClientAvailable(AboutUsActivity.this) == true) {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mViewBinding.tvQq.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.e("debug", e.getMessage());
                    ToastUtils.showText("复制QQ号成功 ");
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mViewBinding.tvQq.getText().toString());
                }
            } else {
                ToastUtils.showText("复制QQ号成功 ");
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mViewBinding.tvQq.getText().toString());

            }
        });
        // WeChat has no launch attempt: the displayed account name is always just copied to the
        // clipboard.
        Rx.click(mViewBinding.llWechat, aVoid -> { //微信公众号
            //复制到系统剪切板
            ToastUtils.showText("复制公众号成功");
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mViewBinding.tvWechat.getText().toString());
        });
    }

    /**
     * 检测消息状态
     */

    private void checkMessageDot() {
        // True means read, hiding the dot; it becomes true when the message row is tapped.
        boolean messageReadStatus = PrefsUtils.getInstance().getMessageReadStatus();
        if (messageReadStatus) {
            mViewBinding.messageDot.setVisibility(View.GONE);
        } else {
            mViewBinding.messageDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by AndPermission when code 106 is granted. It re-checks CALL_PHONE with
     * ActivityCompat, shows a toast and returns if the permission is still missing, and otherwise
     * starts ACTION_CALL on the stored phoneNumber.
     */
    @PermissionYes(106)
    private void getPermissionYes(List<String> grantPermissions) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showText("请开启电话权限");
            return;
        }
        startActivity(intent);
    }

    /**
     * Called when code 106 is denied. It closes the current DialogUtils dialog, then offers a
     * dialog leading to settings only when AndPermission reports the permission as always denied;
     * otherwise it just shows a toast.
     */
    @PermissionNo(106)
    private void getPermissionNo(List<String> deniedPermissions) {
        DialogUtils.dismiss();
        if (AndPermission.hasAlwaysDeniedPermission(AboutUsActivity.this, deniedPermissions)) {
            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.showgoToSetting(AboutUsActivity.this, "请开启打电话权限。", 106);
        } else {
            ToastUtils.showText("开启电话权限失败");
        }
    }
}
