/*
 * Hosts a WebView for the card-binding, repayment and extension flows and reports each flow's
 * result to the rest of the app by broadcast. goToTarget resolves relative addresses against
 * ApiConstants.BASE_URL and starts the activity for result with request code 1003, passing source.
 * Each overridden navigation stores its address in url and passes it to checkUrl, which matches
 * result pages and, depending on source, broadcasts success or failure and finishes. onBackPressed
 * also treats leaving the payment provider's success page as a completed repayment or extension.
 */
package com.sollalia.wxb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityBindcardwebviewBinding;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * wap h5
 *  绑卡、还款
 */
public class LLWebviewActivity extends DataBindingBaseActivity<ActivityBindcardwebviewBinding> {

    /**
     * Only onBackPressed checks this absolute address.
     */
    private static final String REPAYMENT_LL = "https://wap.lianlianpay.com/http/success.html";
    /**
     * These relative markers are matched with contains, so they match on any host.
     */
    private static final String REPAYMENT_SUCCESS = "fund-service/success.html";
    private static final String REPAYMENT_FAILURE = "fund-service/repayerror.html";

    /**
     * Stays 0 when the extra is missing, and in that case initFirst loads no page.
     */
    private int source = 0;//1 绑卡 2 还款 3 展期
    /**
     * Starts as the launch address and is replaced on each overridden navigation, so onBackPressed
     * sees the latest one.
     */
    private String url;
    /**
     * 跳转 绑卡或还款页面
     */
    public static void goToTarget(Activity context, String url, int source) {
        // Addresses without an "http" prefix get BASE_URL prepended, with a "/" inserted if the
        // path lacks one; url must be non-null.
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = ApiConstants.BASE_URL + url;
            } else {
                url = ApiConstants.BASE_URL + "/" + url;
            }
        }
        Intent intent = new Intent(context, LLWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("source", source);
        // Callers can identify this flow in onActivityResult by request code 1003.
        context.startActivityForResult(intent, 1003);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra("url");
        mViewBinding.mainWebview.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindcardwebview;
    }

    @Override
    public void initFirst() {
        WebSettings settings = mViewBinding.mainWebview.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//缩放至屏幕的大小
        settings.setSupportZoom(true);//支持缩放，默认为true。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        settings.setGeolocationEnabled(true);//启用定位
        settings.setTextSize(WebSettings.TextSize.NORMAL );
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启database storage API功能

        mViewBinding.mainWebview.setWebViewClient(new WebViewClient(){//防止页面刷新启动系统应用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtils.showText("网络请求超时");
                view.stopLoading();
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This callback does not fire for the initial loadUrl, so checkUrl sees only later
                // navigations; returning the default keeps them inside the WebView.
                LLWebviewActivity.this.url = url;
                checkUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });
        mViewBinding.mainWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Source 3 is not handled here, so it keeps the title set in initFirst.
                if (source == 1)
                    setTopTitle("绑卡", v -> onBackPressed());
                else if (source == 2)
                    setTopTitle("连连支付", v -> onBackPressed());
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                DialogUtils.showTwoBtnDialogInActivity(LLWebviewActivity.this, "位置信息", origin + " 请求获取您的位置",
                        "拒绝", v -> callback.invoke(origin, false, false), "允许", v -> callback.invoke(origin, true, false));
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        url = getIntent().getStringExtra("url");
        source = getIntent().getIntExtra("source", 0);
        // Sets the title before the first page reports its own; a source outside 1 to 3 gets no
        // title.
        if (source == 1)
            setTopTitle("绑卡", v -> onBackPressed());
        else if (source == 2)
            setTopTitle("连连支付", v -> onBackPressed());
        else if (source == 3)
            setTopTitle("连连支付", v -> onBackPressed());
        // Nothing loads when url is empty or source is 0.
        if(!TextUtils.isEmpty(url) && source!=0)
            mViewBinding.mainWebview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Leaving from the provider's success page counts as success for repayment (2) and
        // extension (3); for other sources Back steps through history and closes when none is
        // left.
        if (source == 2 && url.contains(REPAYMENT_LL)) {
            BroadCastReceiverUtil.sendBroadcast(LLWebviewActivity.this, "action_repayment_h5_success");
            finish();
        } else if (source == 3 && url.contains(REPAYMENT_LL)) {
            BroadCastReceiverUtil.sendBroadcast(LLWebviewActivity.this, "action_extension_h5_success");
            finish();
        } else if (!mViewBinding.mainWebview.canGoBack()) {
            finish();
        }else if(mViewBinding.mainWebview.canGoBack())
                mViewBinding.mainWebview.goBack();
    }

    /**
     * 根据跳转地址判断绑卡、还款、展期的结果
     */
    private void checkUrl(String url) {
        LogUtils.d("LLWebviewActivity", "************" + DateFormatUtils.getYYMMDDHHmmss(System.currentTimeMillis()) + "************");
        LogUtils.d("LLWebviewActivity", "************" + url + "************");
        // The branches are tested top to bottom and only the first match runs, so a source-3 page
        // containing the repayment success marker stops here with no action.
        if(url.contains(REPAYMENT_SUCCESS)){
            if (source == 2) {
                BroadCastReceiverUtil.sendBroadcast(this,"action_repayment_h5_success");
                finish();
            }
        }else if(url.contains(REPAYMENT_FAILURE) && source != 3){
            if (source == 2) {
                BroadCastReceiverUtil.sendBroadcast(this,"action_ll_h5_failure");
                finish();
            }
        }else if(url.contains("status=0000")&&url.contains("result=succ")&&url.contains("bankcard-service/success.html")){
            if (source == 1) {
                BroadCastReceiverUtil.sendBroadcast(this, "action_bindcard_h5_success");
                finish();
            }
        }else if(url.contains("result=")&&url.contains("bankcard-service/success.html")){
            if (source == 1) {
                LogUtils.d("LLWebviewActivity", "#################");
                try {//失败结果
                    // Takes everything after "result=" (7 characters) to the end, URL-decodes it
                    // twice and keeps the text before the first "[", e.g. "msg[code]" gives "msg";
                    // with no "[" the toast is empty, and a decoding error skips only the toast,
                    // not the failure broadcast.
                    String result=url.substring(url.indexOf("result=")+7,url.length());
                    String urlcodeStr = URLDecoder.decode(result, "utf-8");
                    String urlcodeStr2= URLDecoder.decode(urlcodeStr, "utf-8");
                    String content = urlcodeStr2.indexOf("[") < 0 ? "" : urlcodeStr2.substring(0, urlcodeStr2.indexOf("["));
                    ToastUtils.showTextWithIcon(content, R.drawable.icon_warn);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                    BroadCastReceiverUtil.sendBroadcast(this, "action_ll_h5_failure");
                    finish();
            }
        }else if(source == 3){
            // For extension, any address containing success.html counts as success.
            if(url.contains("success.html")) {
                BroadCastReceiverUtil.sendBroadcast(this, "action_extension_h5_success");
                finish();
            }else if(url.contains(REPAYMENT_FAILURE)){
                BroadCastReceiverUtil.sendBroadcast(this,"action_ll_h5_failure");
                finish();
            }
        }
    }
}
