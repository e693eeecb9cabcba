package com.sollalia.wxb.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.sollalia.wxb.bean.Version;

/**
 * Offers the server's newer version of the app and downloads and installs it.
 */
public class UpdateVersionManager {

    private final Version version;
    private final Activity activity;

    public UpdateVersionManager(Version version, Activity activity) {
        this.version = version;
        this.activity = activity;
    }

    /**
     * Shows the update dialog when the server's version is newer than the installed one; nothing
     * otherwise. A forced version has only the update button and stays up; an optional one can be
     * put off with "以后再说".
     */
    public void checkUpdate() {
        if (version == null || version.app_code <= AppVersionUtils.getVersionCode()) {
            return;
        }
        String title = "发现新版本" + (TextUtils.isEmpty(version.app_version) ? "" : " V" + version.app_version);
        String msg = version.version_desc;
        if (version.forced) {
            DialogUtils.showLastingDialogInActivity(activity, title, msg, "立即更新", v -> download());
        } else {
            DialogUtils.showTwoBtnDialogInActivity(activity, title, msg, "以后再说", null, "立即更新", v -> download());
        }
    }

    /**
     * Downloads the package to wxb_update/wxb_&lt;app_code&gt;.apk in the app's external files and opens
     * the installer when it is there.
     */
    private void download() {
        ToastUtils.showText("正在下载新版本，完成后将自动安装");
        DownloadManager downloadManager = new DownloadManager(version.download_url, "wxb_update",
                "wxb_" + version.app_code + ".apk", false);
        downloadManager.setSynchronized(false);
        downloadManager.setmContext(activity.getApplicationContext());
        downloadManager.setNeedOpen(true);
        downloadManager.downloadFile();
    }
}
