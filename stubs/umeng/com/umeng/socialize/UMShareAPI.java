// Stand-in for the Umeng share SDK (com.umeng.socialize): UMShareAPI.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The share service of the app. No share app is ever opened, so no result comes back to hand on.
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
