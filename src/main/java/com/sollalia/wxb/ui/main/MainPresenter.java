/*
 * Fetches main-screen data through HttpRequest, stores each result in CommonDataManager, then
 * notifies the attached view. Each public method subscribes once with a MyObserver, calls the
 * super handler first, and touches the view only when getView() is non-null, so responses that
 * arrive with no attached view still update the shared cache. Statistics responses also decide
 * whether to show an overdue or soon-overdue prompt, rate-limited by a timestamp kept in
 * PrefsUtils.
 */
package com.sollalia.wxb.ui.main;

import android.text.TextUtils;

import com.sollalia.wxb.WXBLoanApplication;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.Statistics;
import com.sollalia.wxb.bean.SupportBanksInfo;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.ActivityManager;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.PrefsUtils;

import io.reactivex.annotations.NonNull;

public class MainPresenter extends MainContract.Presenter{
    private static final String TAG = "MainPresenter";

    @Override
    public void getVersion() {
        HttpRequest.getInstance().getVersion().subscribe(new MyObserver<Version>(){
            @Override
            public void onNext(@NonNull Version version) {
                super.onNext(version);
                // Cached before the view is told, so view code reading CommonDataManager during
                // getVersionSuccess sees the new version.
                CommonDataManager.setVersion(version);
                if(getView() != null){
                    getView().getVersionSuccess(version);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if(getView() != null){
                    getView().getVersionFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getStatistics() {
        HttpRequest.getInstance().getStatistics().subscribe(new MyObserver<Statistics>(){
            @Override
            public void onNext(@NonNull Statistics statistics) {
                super.onNext(statistics);
                CommonDataManager.setStatistics(statistics);
                // An existing overdue loan takes precedence: the soon-overdue branch is checked
                // only when hasOverdue is false, so at most one prompt is shown per response.
                if(statistics.hasOverdue){
                    // Prompts only when the foreground activity's simple class name is
                    // MainActivity and the view reports the home fragment as current.
                    if(TextUtils.equals(ActivityManager.getAppManager().currentActivity().getClass().getSimpleName(),"MainActivity") && (getView() != null && getView().currentFragmentIsHomeFragment())){
                        // Overdue prompts are not rate-limited, unlike the soon-overdue branch,
                        // which needs a stored warn time of 0 (never warned) or at least one day
                        // by DateFormatUtils.differentDays.
                        getView().hasOverDue();
                    }
                }else if(statistics.hasToBeOverdue && (PrefsUtils.getInstance().getLongByKey("wxb_warn_time") == 0L || DateFormatUtils.differentDays(PrefsUtils.getInstance().getLongByKey("wxb_warn_time"),System.currentTimeMillis()) >= 1)
                        && TextUtils.equals(ActivityManager.getAppManager().currentActivity().getClass().getSimpleName(),"MainActivity") && (getView() != null && getView().currentFragmentIsHomeFragment())){
                    // warn about soon-overdue loans at most once per day
                    getView().hasToBeOverDue();
                    // Recording the warning time here is what blocks a repeat prompt until
                    // differentDays reaches 1.
                    PrefsUtils.getInstance().saveLongByKey("wxb_warn_time",System.currentTimeMillis());
                }
                // Runs whether or not a prompt was shown, so the view refreshes on every
                // successful response.
                if(getView() != null){
                    getView().updateStatistics();
                }
            }

            // Failures go only to the MyObserver handler; the view gets no callback.
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void getUserInfo() {
        HttpRequest.getInstance().getUserInfo().subscribe(new MyObserver<User>(){
            @Override
            public void onNext(@NonNull User user) {
                super.onNext(user);
                CommonDataManager.setUser(user);
                // Called only after the user has been stored in CommonDataManager.
                WXBLoanApplication.getInstance().setAlias();
                if(getView() != null){
                    getView().getUserInfoSuccess(user);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if(getView() != null){
                    getView().getUserInfoFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getSupportBanks() {
        HttpRequest.getInstance().getSupportBanks().subscribe(new MyObserver<SupportBanksInfo>(){
            @Override
            public void onNext(@NonNull SupportBanksInfo info) {
                super.onNext(info);
                // The result is only cached; no view callback exists for supported banks, success
                // or failure.
                CommonDataManager.setSupportBanks(info);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }
        });
    }
}
