// Stand-in for the Umeng share SDK (com.umeng.socialize): ShareAction.
// There is no sharing service here: open() hands the share on to Android's own share and reports
// to the listener, on the main thread, that it was made; without a screen to start it from, that it
// could not be made.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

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
     * Offers the share for the first platform of the display list: Android's share gets the title,
     * the description and the link, and the listener gets onStart and then onResult (onError when
     * there is no screen).
     */
    public void open() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA platform = displayList != null && displayList.length > 0 ? displayList[0] : null;
        final UMShareListener callback = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(platform);
            if (activity == null) {
                callback.onError(platform, new Throwable("没有安装应用: " + platform));
                return;
            }
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl()), null));
            callback.onResult(platform);
        });
    }
}
