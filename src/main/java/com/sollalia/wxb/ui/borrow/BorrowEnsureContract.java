/*
 * Links the order confirmation screen with its presenter. View lists the callbacks through which
 * the presenter reports results, most of them in success and failure pairs, and Presenter lists
 * the requests the screen starts.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.bean.Version;

public interface BorrowEnsureContract {
    /**
     * The order-number callbacks carry the order forward: mobile check success feeds reBorrow,
     * borrow success feeds getContract, and getContractSuccess gets the number back for the
     * contract screen.
     */
    interface View extends BaseView {
        void borrowFailedNeedCheckMobile(String borrow_order_id);           // 可发起运营商验证

        void mobileCheckSuccess(String borrow_order_id);                 // 验证接口成功

        void borrowFailed(String msg);

        void borrowSuccess(String borrow_order_id);                     // 申请借款成功

        void getContractSuccess(Contract contract, String borrow_order_id);          // 获取合同地址成功

        void getContractFailed(String msg);

        void mobileCheckFailed(String msg);

        void getZhimaUriSuccess(String uri);

        void getZhimaUriFailed(String errorMsg);

        void checkStatusResult(int type, int status);    // 是否通过了芝麻验证

        /**
         * The screen's handler treats a count of zero as a new user and a positive count as an
         * existing one.
         */
        void getBillCountSuccess(int count);

        void getBillCountFailed();

        void getVersionSuccess(Version version);

        void getVersionFailed(String msg);
    }

    /**
     * A concrete presenter is tied to its View through BasePresenter and implements each request
     * listed below.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void certificationZhima();                                          // 获取芝麻认证URI

        public abstract void searchZhimaResult();                                           // 查询芝麻认证结果

        /**
         * Takes the principal in yuan, the period in days and the repayment card id.
         */
        public abstract void borrow(double money, int days, int bankId);      // 申请借款接口

        public abstract void mobileCheck(Activity act, String borrow_order_id);             // 运营商验证接口调用

        public abstract void reBorrow(String borrow_order_id);                              // 运营商验证接口调用的成功回调中要用到

        public abstract void getContract(String borrow_order_id);

        public abstract void getBillCount();

        public abstract void getVersion();
    }
}
