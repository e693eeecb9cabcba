/*
 * Declares the main screen's presenter–view contract: the presenter loads version, statistics,
 * user and supported-bank data, and reports back through View callbacks, mostly as success/failure
 * pairs, with statistics driving overdue prompts and a refresh.
 */
package com.sollalia.wxb.ui.main;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;

public interface MainContract {
    interface View extends BaseView{

        void getVersionSuccess(Version version);
        void getVersionFailed(String msg);

        void getUserInfoSuccess(User user);
        void getUserInfoFailed(String msg);


        void updateStatistics();
        void hasToBeOverDue();
        void hasOverDue();
        /**
         * Lets the presenter show overdue prompts only while the home fragment is displayed.
         */
        boolean currentFragmentIsHomeFragment();
    }

    abstract  class Presenter extends BasePresenter<View>{
        public abstract void getVersion();
        public abstract void getStatistics();
        public abstract void getUserInfo();
        public abstract void getSupportBanks();
    }
}
