/*
 * Defines the home screen's MVP contract. The Presenter issues requests for global config,
 * banners, Distribute data and top messages, and the View receives their results through its
 * callbacks; only the global config has a separate failure callback.
 */
package com.sollalia.wxb.ui.main.home;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.bean.Distribute;
import com.sollalia.wxb.bean.MessageList;

import java.util.List;

public interface HomeContract {
    interface View extends BaseView {
        void getGlobalConfigSuccess(int min, int max);

        void getGlobalConfigFailed(String msg);

        void getBannerSuccess(List<Banner> banner);

        void getDistributeResult(Distribute result);

        void getTopMessage(MessageList messageList);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGlobalConfig();

        public abstract void getBanner();

        public abstract void getDistribute();

        public abstract void getTopMessage();

        public abstract void getTopMessageFirst();

    }
}
