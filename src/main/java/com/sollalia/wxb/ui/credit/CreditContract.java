/*
 * Defines the contract between the credit screen and its presenter: the Presenter starts
 * authorization and credit-application requests, and the View receives their outcomes.
 */
package com.sollalia.wxb.ui.credit;

import android.app.Activity;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;

public interface CreditContract {
    interface View extends BaseView{
        void getZhimaUriSuccess(String uri);
        void getZhimaUriFailed(String msg);
        void applyCommitSuccess(double creditMoney);
        void applyCommitMandoing();
        void applyCommitFailed(String msg);
        /**
         * authType uses the 0 to 4 codes that the activity maps onto the user's check fields.
         */
        void checkStatusResult(int authType, int status);
    }
    abstract class Presenter extends BasePresenter<CreditContract.View>{
        public abstract void applyCommit(String bqsFinger, String tdFinger);
        public abstract void certificationZhima();
        public abstract void certificationJingdong(Activity activity);
        public abstract void certificationTaobao(Activity activity);
        public abstract void certificationRenhang(Activity activity);
        public abstract void searchZhimaResult();
    }
}
