// Stand-in for the Umeng share SDK (com.umeng.socialize): UMShareAPI.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The share service of the app. Shares go to Android's own share, which gives no result back, so
 * there is none to hand on.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Takes the result a share app gives back to the sharing activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
