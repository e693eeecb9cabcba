package com.sollalia.wxb.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityZhimaWebviewBinding;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;

public class ZhimaWebViewActivity extends DataBindingBaseActivity<ActivityZhimaWebviewBinding> {

    private static final String TAG = "ZhimaWebViewActivity";
    private String url;
    private WebView mWebView;

    /**
     * The result comes back to activity.onActivityResult under requestCode, and only the "url"
     * extra is set.
     */
    public static void goToTargetForResult(Activity activity, String url, int requestCode) {
        Intent target = new Intent(activity, ZhimaWebViewActivity.class);
        target.putExtra("url", url);
        activity.startActivityForResult(target, requestCode);
    }

    /**
     * This class never reads the bizNo extra itself, but it stays in getIntent(), so it goes back
     * with the intent that the backtopaydayloan branch of shouldOverrideUrlLoading returns.
     */
    public static void goToTargetForResult2(Activity activity, String url, int requestCode, String bizNo) {
        Intent target = new Intent(activity, ZhimaWebViewActivity.class);
        target.putExtra("url", url);
        target.putExtra("bizNo", bizNo);
        activity.startActivityForResult(target, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhima_webview;
    }

    @Override
    public void initFirst() {
        setTopTitle(true,"芝麻信用授权");
        // This is null if the extra is absent, and initWebView passes it straight to loadUrl.
        url = getIntent().getStringExtra("url");
        mWebView = mViewBinding.webview;

        initWebView();
    }

    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptEnabled(true);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//更早的系统上网页可经反射调用本页的任意公开方法
            // Exposes this activity to page scripts as the JavaScript object named webkit.
            mWebView.addJavascriptInterface(this, "webkit");
        }
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here: the download URL goes to whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            }
        });
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is ignored and the fixed title is set again, with its back action
                // sent through onBackPressed so it steps through the page history first.
                setTopTitle("芝麻信用授权", view1 -> onBackPressed());
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent:" + intent);
        if (intent == null)
            return;

        Uri uri = intent.getData();
        String str = intent.getDataString();

        // Redirect back into the app: hand the query parameters to the caller as the result
        if (null != str && null != uri && str.startsWith("backtopaydayloan://sollalia.com")) {
            String passed = uri.getQueryParameter("passed");
            String bizNo = uri.getQueryParameter("bizNo");
            String failedReason = uri.getQueryParameter("failedReason");

            intent.putExtra("passed", passed);
            intent.putExtra("bizNo", bizNo);
            intent.putExtra("failedReason", failedReason);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // If there is history, back goes one page back and the activity stays open. If there is
        // none, it finishes without setting a result.
        if (!mWebView.canGoBack()) {
            finish();
        } else {
            if (mWebView.canGoBack())
                mWebView.goBack();
            return;
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView handle a null URL itself.
            if (null == url)
                return false;

            LogUtils.d(TAG, "shouldOverrideUrlLoading:" + url);

            try {
                // startActivity throws when no app handles the scheme, and the catch below turns
                // that into a toast and stays on the page.
                if (url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // This matches anywhere in the URL, and the result carries no data intent.
                if (url.contains("zhima_EmpowerCallBack")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }

                // Here passed is a boolean and failedReason a fixed string, both set on the
                // launching intent, so the original url and bizNo extras are returned with them.
                if (url.startsWith("backtopaydayloan://sollalia.com")) {
                    Intent intent = getIntent();

                    intent.putExtra("passed", true);
                    intent.putExtra("failedReason", "what");

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return true;
                }

            } catch (Exception e) {
                ToastUtils.showText("用户没有安装支付宝");
                return true;
            }
            // Every other URL loads in this same WebView, and returning true keeps the WebView
            // from loading it a second time.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error shows a toast and stops the current load.
            ToastUtils.showText("网络请求失败");
            view.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load, so the page is not shown.
            handler.cancel();
        }
    }
}
