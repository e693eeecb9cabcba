package com.sollalia.wxb.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sollalia.wxb.event.Constants;

/**
 * Tells the user a permission is missing and offers to open the app's page in the system
 * settings, where it can be granted.
 */
public class PermissionDialog {

    /**
     * A two-button dialog with msg: "取消" closes it, "去设置" opens the app's settings page for a
     * result with requestCode and sets Constants.IS_TO_SET_PERMISSION, so the screen knows on
     * return that the user came back from the settings.
     */
    public void showgoToSetting(Activity activity, String msg, int requestCode) {
        DialogUtils.showTwoBtnDialogInActivity(activity, "权限申请", msg,
                "取消", null, "去设置", v -> goToSetting(activity, requestCode));
    }

    /**
     * The same dialog as showgoToSetting, used where a permission is asked again on its screen
     * (the rationale and the final denial of the location permission).
     */
    public void showgoToSettingReal(Activity activity, String msg, int requestCode) {
        showgoToSetting(activity, msg, requestCode);
    }

    private void goToSetting(Activity activity, int requestCode) {
        Constants.IS_TO_SET_PERMISSION = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
