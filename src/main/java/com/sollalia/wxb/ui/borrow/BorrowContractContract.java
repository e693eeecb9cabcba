/*
 * Declares the contract between the borrow-contract screen and its presenter: the View callbacks
 * the presenter uses to report face-check and signing outcomes, and the abstract steps the
 * presenter must provide.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;

public interface BorrowContractContract {

    /**
     * Each callback is expected to close or replace the activity's progress dialog.
     */
    interface View extends BaseView {

        void faceVerifySuccess(String borrow_order_no);

        void faceVerifyFailed(String msg);

        void getZhimaAuthUrlFailed(String msg);

        void eSignSuccess();

        void eSignFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getZhimaAuthUrl(Activity activity,int requestCode);

        public abstract void faceVerifyBySesenTime(byte[] imageBytes, String bizNo, String borrow_order_no);

        public abstract void checkZhimaAuthResult(String bizNo, String borrow_order_no);

        public abstract void eSign(String borrow_order_no, String borrowPath, String servicePath);
    }
}
