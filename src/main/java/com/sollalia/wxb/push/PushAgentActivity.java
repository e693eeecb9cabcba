package com.sollalia.wxb.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.more.message.MessageDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens what a push points to, then closes. A credit invitation (msgType 2, sent to users without
 * credit) goes to the credit centre, or to login for a guest, over the main screen when the app was
 * in the background; any other push shows its message.
 */
public class PushAgentActivity extends Activity {

    public static void goPushAgentActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PushAgentActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            if (Constants.IS_PUSH_AGENT && msgType(bundle.getString(JPushInterface.EXTRA_EXTRA)) == 2) {
                Constants.IS_PUSH_AGENT = false;
                if (Constants.APP_RUNING_BACK) {
                    MainActivity.go(this);
                }
                User user = CommonDataManager.getUser();
                if (user != null && user.id != 0) {
                    CreditActivity.go(this, 0);
                } else {
                    LoginActivity.go(this);
                }
            } else {
                MessageDetailActivity.go(this, bundle);
            }
        }
        finish();
    }

    private static int msgType(String extra) {
        try {
            return extra == null ? 0 : new JSONObject(extra).optInt("msgType");
        } catch (JSONException e) {
            return 0;
        }
    }
}
