// Stand-in for the Umeng share SDK (com.umeng.socialize): ShareAction.
// There is no sharing service and no share app here: open() reports to the listener, on the main
// thread, that the share could not be made, as the service does when the chosen app is missing.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: what to share, the platforms offered and the listener of the result.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Offers the share on the first platform of the display list; no app for it is installed, so
     * the listener gets onStart and then onError.
     */
    public void open() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA platform = displayList != null && displayList.length > 0 ? displayList[0] : null;
        final UMShareListener callback = listener;
        activity.runOnUiThread(() -> {
            callback.onStart(platform);
            callback.onError(platform, new Throwable("没有安装应用: " + platform));
        });
    }
}
