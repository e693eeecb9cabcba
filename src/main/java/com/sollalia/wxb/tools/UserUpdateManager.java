/*
 * Refreshes the cached user from the server when someone is logged in, and otherwise sends the
 * current activity to the login screen. updateUserInfo checks the cached user; getUserInfo fetches
 * and stores the new User, then notifies the optional listener.
 */
package com.sollalia.wxb.tools;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.ui.login.LoginActivity;

import io.reactivex.annotations.NonNull;

public class UserUpdateManager {

    public static void updateUserInfo(GetUserInfoListener getUserInfoListener) {
        // A null user or an id of 0 counts as logged out. Login is opened only if an activity is
        // current; otherwise nothing happens.
        if (CommonDataManager.getUser() != null && CommonDataManager.getUser().id != 0) {
            getUserInfo(getUserInfoListener);
        } else {
            if (ActivityManager.getAppManager().currentActivity() != null) {
                //当前用户已退出
                LoginActivity.go(ActivityManager.getAppManager().currentActivity());
            }
        }
    }

    private static void getUserInfo(final GetUserInfoListener getUserInfoListener) {
        HttpRequest.getInstance().getUserInfo().subscribe(new MyObserver<User>() {
            @Override
            public void onNext(@NonNull User user) {
                super.onNext(user);
                // The listener, which may be null, is called only after the new user is stored.
                CommonDataManager.setUser(user);

                if (getUserInfoListener != null)
                    getUserInfoListener.getUserInfoSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // On failure the cached user is kept and the listener is not called;
                // DialogUtils.dismiss is called instead.
                DialogUtils.dismiss();
            }
        });
    }

    public interface GetUserInfoListener {
        void getUserInfoSuccess();
    }
}
