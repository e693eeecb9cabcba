/*
 * Hosts a WebView that shows H5 pages and lets their scripts call back into the app. The static
 * helpers resolve a relative path against ApiConstants.BASE_URL and start the activity. initFirst
 * configures the WebView, its two clients and the "webkit" JavaScript bridge, then loads url. The
 * field url keeps the address the activity was opened with, while pageUrl follows each history
 * update; isOpenedSite compares the two so that user data goes only to pages with the same scheme
 * and authority as url. A login broadcast rewrites the signId parameter in url, reloads it and,
 * through needClearHistory, drops the old back stack.
 */
package com.sollalia.wxb.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityCommonwebviewBinding;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DataCleanManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UriCheckUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.sina.helper.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wap h5页面
 *
 */
public class CommonWebViewActivity extends DataBindingBaseActivity<ActivityCommonwebviewBinding> {

    private static final String TAG = "CommonWebViewActivity";
    private BroadcastReceiver receiver;
    private String url;
    private volatile String pageUrl;//当前显示的页面地址
    /**
     * Stays empty until initFirst runs; it is then used as the geolocation, database and app-cache
     * path and is deleted in onDestroy.
     */
    private String cacheDirPath = "";//网页缓存路径
    /**
     * Set by the login broadcast; the next doUpdateVisitedHistory clears history once and resets
     * the flag, so Back cannot return to pages loaded with the old signId.
     */
    private boolean needClearHistory = false;
    /**
     * 跳转h5页面
     */
    public static void goToTarget(Context context, String url) {
        // Any address not starting with "http" (which also covers https) is treated as relative to
        // BASE_URL, and a slash is inserted when the path lacks one, e.g. "a/b.html" becomes
        // BASE_URL + "/a/b.html"; url must be non-null.
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = ApiConstants.BASE_URL + url;
            } else {
                url = ApiConstants.BASE_URL + "/" + url;
            }
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 跳转h5页面 追加参数signId
     */
    public static void goToLoginTarget(Context context, String singleUrl) {
        // Uses "&" when the address already has a query string and "?" otherwise, e.g.
        // "p.html?x=1" becomes "p.html?x=1&signId=<user id>&deviceType=1".
        if (singleUrl.contains("?")) {
            CommonWebViewActivity.goToTarget(context, singleUrl+"&signId=" + CommonDataManager.getUser().id+"&deviceType=1");
        } else {
            CommonWebViewActivity.goToTarget(context, singleUrl+"?signId="+ CommonDataManager.getUser().id+"&deviceType=1");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing url also changes the origin that isOpenedSite compares against.
        url = intent.getStringExtra("url");
        mViewBinding.mainWebview.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonwebview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initFirst() {
        setTopTitle(true, "稳信钱包");
        // Read before any page loads, so isOpenedSite has an origin to compare with.
        url = getIntent().getStringExtra("url");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Must be set before the settings below use it as a storage path.
        cacheDirPath = getFilesDir().getPath() + "/webcache";
        WebSettings settings = mViewBinding.mainWebview.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);//缩放至屏幕的大小
        settings.setSupportZoom(true);//支持缩放，默认为true。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        settings.setGeolocationEnabled(true);//启用定位
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启database storage API功能
        settings.setGeolocationDatabasePath(cacheDirPath);//地理定位
        settings.setDatabasePath(cacheDirPath); //设置数据库缓存路径
        settings.setAppCachePath(cacheDirPath);  //设置 Application Caches 缓存目录
        settings.setAppCacheEnabled(true);//开启 Application Caches 功能
        mViewBinding.mainWebview.setLongClickable(true);
        // Exposes this activity to page scripts as window.webkit; on current platform versions
        // only methods annotated with @JavascriptInterface are callable.
        mViewBinding.mainWebview.addJavascriptInterface(this, "webkit");
        mViewBinding.mainWebview.setWebViewClient(new WebViewClient() {//防止页面刷新启动系统应用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
                if(url.contains("phoneErrorInfo") && url.contains("RespCode=-1000") && url.contains("msg")){
                }
                // tel: links go to call() and are consumed; every other address defers to the
                // default handling and stays in this WebView.
                if (url.startsWith("tel:")) {
                    call(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Tracks the page actually shown, which isOpenedSite checks, rather than the
                // launch address.
                pageUrl = url;
                // Clearing here, after the reloaded page has entered history, leaves that page as
                // the only entry.
                if(needClearHistory) {
                    needClearHistory = false;
                    mViewBinding.mainWebview.clearHistory();
                }
            }
        });
        mViewBinding.mainWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the fixed title set in initFirst with the page's own title.
                setTopTitle(true, title);
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Asks the user per origin; the final false means the answer is not retained, so
                // the page will be asked again.
                DialogUtils.showTwoBtnDialogInActivity(CommonWebViewActivity.this, "位置信息", origin + " 请求获取您的位置",
                        "拒绝", v -> callback.invoke(origin, false, false), "允许", v -> callback.invoke(origin, true, false));
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mViewBinding.mainWebview.loadUrl(url);

    }
    //跳回稳信首页
    @JavascriptInterface
    public void goHydHome() {
        // Bridge methods run off the main thread, so the navigation is posted to the UI thread;
        // tab 0 is passed to MainActivity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(CommonWebViewActivity.this, MainActivity.class);
                i.putExtra("tab", 0);
                startActivity(i);
            }
        });
    }
    //分享信息(标题 内容 跳转地址 图标)
    @JavascriptInterface
    public void showInfoFromJs(String title, String desc, String link, String imgUrl) {
        // Builds a web link card from the page's title, description, link and thumbnail URL, then
        // opens the share panel limited to four platforms, with outcomes reported to
        // umShareListener; an exception while opening is logged and swallowed.
        LogUtils.d(TAG, "title:" + title + " desc:" + desc + " link:" + link + " imgUrl:" + imgUrl);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(CommonWebViewActivity.this, imgUrl));
        web.setDescription(desc);//描述
        try {
            new ShareAction(CommonWebViewActivity.this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).open();
        }catch (Exception e){
            String msg=e.getMessage();
            Log.e(TAG, "showInfoFromJs: "+msg);
        }
    }
    //分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showText("分享成功");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
            LogUtils.e(TAG, "platform:" + platform + " error:" + t.getMessage());
            ToastUtils.showText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    //获取稳信账号邀请码（只给本应用打开的网站）
    @JavascriptInterface
    public String getInviteCode() {
        // Returns "" instead of the user's mobile number when the current page's origin differs
        // from the launch address.
        if (!isOpenedSite()) return "";
        return CommonDataManager.getUser().mobile;
    }
    //获取用户信息  chkValue 校验值（只给本应用打开的网站）
    @JavascriptInterface
    public String getUserInfo() {
        JSONObject userInfoJson = new JSONObject();
        // On an origin mismatch the page gets "{}".
        if (!isOpenedSite()) return userInfoJson.toString();
        try {
            userInfoJson.put("mobile", CommonDataManager.getUser().mobile);
            // An empty string stands in when the user has no default card, so the key is still
            // present.
            userInfoJson.put("bankCard", CommonDataManager.getUser().getDefaultBankCard() != null ? CommonDataManager.getUser().getDefaultBankCard().bankCardNo : "");
            userInfoJson.put("name", CommonDataManager.getUser().name);
            userInfoJson.put("idCard", CommonDataManager.getUser().idNumber);
            // Stored photo paths are placed under "risk-service/idCard/" and expanded to full
            // addresses by UriCheckUtils.getFullUri.
            String frontImg = UriCheckUtils.getFullUri("risk-service/idCard/" + CommonDataManager.getUser().idCardPhotoPath);
            String backImg = UriCheckUtils.getFullUri("risk-service/idCard/" + CommonDataManager.getUser().idCardBackPath);
            userInfoJson.put("idCardImgFront", frontImg);
            userInfoJson.put("idCardImgSide", backImg);
            // chkValue is the MD5 hex of mobile, card number, name, id number, front URL and back
            // URL joined in that order with no separators; a verifier must join the same fields in
            // the same order, and a null field is appended as "null".
            StringBuffer sb = new StringBuffer();
            sb.append(CommonDataManager.getUser().mobile);
            sb.append(CommonDataManager.getUser().getDefaultBankCard() != null ? CommonDataManager.getUser().getDefaultBankCard().bankCardNo : "");
            sb.append(CommonDataManager.getUser().name);
            sb.append(CommonDataManager.getUser().idNumber);
            sb.append(frontImg);
            sb.append(backImg);
            userInfoJson.put("chkValue", MD5.hexdigest(sb.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "getUserInfo success");
        return userInfoJson.toString();
    }

    //当前页面与本应用打开的页面同源（协议、主机、端口）
    private boolean isOpenedSite() {
        // Null addresses parse as "", whose scheme is null, so the check returns false instead of
        // throwing; same scheme and same host with port match, while a different scheme, host or
        // port does not.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl), opened = Uri.parse(url == null ? "" : url);
        return page.getScheme() != null && page.getScheme().equals(opened.getScheme()) && TextUtils.equals(page.getAuthority(), opened.getAuthority());
    }

    //调用拨号盘，由用户拨打
    private void call(String phone) {
        LogUtils.d(TAG, "call:" + phone);
        // ACTION_DIAL only opens the dialer with the number filled in; it starts only when
        // CALL_PHONE is granted, otherwise the tap does nothing.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
    //调用拨号盘，由用户拨打
    @JavascriptInterface
    public void saveImage(String phone) {
        LogUtils.d(TAG, "call:" + phone);
        // Same as call(), except the page passes a bare number and "tel:" is prefixed here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can deliver its callbacks to umShareListener after a
        // platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String[] getBroadcastFilter() {
        // Lists the single action that onBroadcastReceive reacts to.
        return new String[]{"action_login_success"};
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        // Only addresses that already carry signId are reloaded; replaceAll swaps each signId
        // value up to the next "&", e.g. "signId=old&deviceType=1" becomes "signId=<new
        // id>&deviceType=1".
        if (TextUtils.equals(intent.getAction(), "action_login_success") && url != null && url.contains("signId=")) {
            needClearHistory = true;
            url = url.replaceAll("signId=[^&]*", "signId=" + CommonDataManager.getUser().id);
            mViewBinding.mainWebview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // url is the launch address, so the invite-page check depends on where the activity
        // started rather than on the current page; otherwise Back steps through history and closes
        // when none is left.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else if (url.contains("https://money.lender.example/user-service/invite/invite.html") || !mViewBinding.mainWebview.canGoBack()) {
            finish();
        } else {
            if (mViewBinding.mainWebview.canGoBack())
                mViewBinding.mainWebview.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the files written under cacheDirPath each time the activity is destroyed, so
        // they do not carry over to the next opening.
        DataCleanManager.cleanCustomCache(cacheDirPath);
        super.onDestroy();
    }
}
