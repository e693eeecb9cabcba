package com.sollalia.wxb.ui.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.CreditApplyInfo;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.ui.main.MainActivity;

/**
 * The launcher. When the result dialog of the saved credit order has not been shown, it asks for
 * that order's result first and leaves it in Constants.CREDIT_RESULT_SPLASH (0 passed, 1 refused)
 * for the home tab's first entry; then it opens the main screen.
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String creditOrderNo = PrefsUtils.getInstance().getCreditOrderNumber();
        if (TextUtils.isEmpty(creditOrderNo) || PrefsUtils.getInstance().isCreditResultDialogShowed()) {
            goMain();
            return;
        }
        HttpRequest.getInstance().checkCreditApply(creditOrderNo).subscribe(new MyObserver<CreditApplyInfo>() {
            @Override
            public void onNext(CreditApplyInfo info) {
                if (info.status == 2 || info.status == 4) {
                    Constants.CREDIT_RESULT_SPLASH = 0;
                } else if (info.status == 3 || info.status == 5) {
                    Constants.CREDIT_RESULT_SPLASH = 1;
                }
                goMain();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "checkCreditApply failed: " + e.getMessage());
                goMain();
            }
        });
    }

    private void goMain() {
        MainActivity.go(this);
        finish();
    }
}
