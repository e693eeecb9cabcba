/*
 * Runs the "More" settings screen: it shows the installed version with a badge when a newer one is
 * known, and it offers a version check, a password reset, logout and, in debug builds only, a
 * switch between the test and production servers. initFirst sets up the views from cached data in
 * CommonDataManager and wires the click handlers. Clicks then lead to server calls whose results
 * update that cache or clear it. Logout runs through a confirm dialog, a server logout and then a
 * local cleanup that clears the cached user data and restarts MainActivity. The environment switch
 * changes the static fields in ApiConstants and also restarts MainActivity.
 */
package com.sollalia.wxb.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.databinding.ActivityMoreBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.AppVersionUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UpdateVersionManager;
import com.sollalia.wxb.ui.login.forget.ForgetActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.utils.Rx;

import io.reactivex.annotations.NonNull;

public class MoreActivity extends DataBindingBaseActivity<ActivityMoreBinding> implements View.OnClickListener {

    /**
     * Opens this screen from the given activity; no extras are passed, because initFirst reads
     * everything from the cache.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "更多");

        // The cached Version is the one that checkVersion stored last; if none is cached yet, the
        // badge stays hidden.
        Version version = CommonDataManager.getVersion();
        if (version != null && version.app_code > AppVersionUtils.getVersionCode()) {
            mViewBinding.tvVersionNew.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.tvVersionNew.setVisibility(View.GONE);
        }

        // A version name such as 2.1.0 is shown as "V2.1.0".
        mViewBinding.tvVersion.setText("V" + AppVersionUtils.getVersionName());

        mViewBinding.tvReset.setOnClickListener(this);
        mViewBinding.llVersion.setOnClickListener(this);
        mViewBinding.tvGo.setOnClickListener(this);
        // The button is only restyled here; onClick checks the same logged-in condition again
        // before it acts.
        updateButtonStatus();

        checkChange();
        bindListener();
    }

    /**
     * Shows the environment toggle only when ApiConstants.DEBUG is set. The target is chosen from
     * the current label: if the label mentions production ("生产"), the base URL moves to production
     * and the label flips to offer the test server, and otherwise the reverse happens.
     * MainActivity is then restarted so the screens pick up the new base URL.
     */
    private void checkChange() {
        if (ApiConstants.DEBUG) {
            mViewBinding.tvChange.setVisibility(View.VISIBLE);
            mViewBinding.tvChange.setOnClickListener(v -> {
                if (mViewBinding.tvChange.getText().toString().contains("生产")) {
                    ApiConstants.BASE_URL = "https://prod.example";
                    mViewBinding.tvChange.setText("切换到测试环境");
                } else {
                    ApiConstants.BASE_URL = "http://staging.example:9990";
                    mViewBinding.tvChange.setText("切换到生产环境");
                }
                MainActivity.goAndClearTask(this);
            });
        } else {
            mViewBinding.tvChange.setVisibility(View.GONE);
        }
    }

    private void updateButtonStatus() {
        User user = CommonDataManager.getUser();
        // A missing user and a user with id 0 both count as logged out.
        if (user == null || user.id == 0) {
            mViewBinding.tvGo.setBackground(getResources().getDrawable(R.drawable.btn_login_no));
            mViewBinding.tvGo.setTextColor(getResources().getColor(R.color.color_used));
        } else {
            mViewBinding.tvGo.setBackground(getResources().getDrawable(R.drawable.btn_login_out));
            mViewBinding.tvGo.setTextColor(getResources().getColor(R.color.color_unused));
        }
    }

    /**
     * Also handles taps on tvChange. It flips DEBUG, releases the current HttpRequest instance so
     * the old client is not reused, and derives BASE_URL from the new DEBUG value. It then
     * restarts MainActivity and closes this screen.
     */
    private void bindListener() {
        Rx.click(mViewBinding.tvChange, aVoid -> {
            ApiConstants.DEBUG = !ApiConstants.DEBUG;
            HttpRequest instance = HttpRequest.getInstance();
            // getInstance may return null here, so release is only called on an existing instance.
            if (instance != null) {
                instance.release();
            }
            ApiConstants.BASE_URL = ApiConstants.DEBUG ? "http://staging.example:9990" : "https://prod.example";
            MainActivity.goAndClearTask(this);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_version:
                checkVersion();
                break;
            case R.id.tv_go:
                // Logged-out users get no dialog, so the tap does nothing. Cancel only dismisses
                // the dialog; confirm calls logout.
                if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
                    DialogUtils.showTwoBtnDialog("是否退出当前账号", "", "取消", view -> DialogUtils.dismiss(), "确认", view -> logout());
                }
                break;
            case R.id.tv_reset:
                ForgetActivity.go(this, "", Constants.PWD_RESET);
                break;
        }
    }

    /**
     * Fetches the latest Version and caches it, so initFirst can show the badge next time. If its
     * app_code is above the installed version code, the badge is shown and the update flow is
     * handed to UpdateVersionManager. Otherwise the badge is hidden and an "already up to date"
     * toast is shown. Errors go to MyObserver's default handling.
     */
    private void checkVersion() {
        HttpRequest.getInstance().getVersion()
                .subscribe(new MyObserver<Version>() {
                    @Override
                    public void onNext(@NonNull Version version) {
                        super.onNext(version);
                        CommonDataManager.setVersion(version);
                        if (version != null && version.app_code > AppVersionUtils.getVersionCode()) {
                            mViewBinding.tvVersionNew.setVisibility(View.VISIBLE);
                            new UpdateVersionManager(version, MoreActivity.this).checkUpdate();
                        } else {
                            mViewBinding.tvVersionNew.setVisibility(View.GONE);
                            ToastUtils.showText("已是最新版本");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * IS_LOGINOUT is set before the request so that onError can tell a logout failure apart from
     * other errors. While the flag is true, a failed server logout still clears the local session,
     * just as a successful one does.
     */
    private void logout() {
        Constants.IS_LOGINOUT = true;
        HttpRequest.getInstance().logout()
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String msg) {
                        super.onNext(msg);
                        setClearUserAndCloseApp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(Constants.IS_LOGINOUT) {
                            setClearUserAndCloseApp();
                        }else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Clears the cached user, password and statistics, and then removes the alias through the
     * application instance. Only then does it return to MainActivity through goAndClearTask, so
     * the new screens find no logged-in user.
     */
    private void setClearUserAndCloseApp() {
        CommonDataManager.setUser(null);
        CommonDataManager.setPwd(null);
        CommonDataManager.setStatistics(null);
        WXBLoanApplication.getInstance().deleteAlias();
        MainActivity.goAndClearTask(this);
    }
}
