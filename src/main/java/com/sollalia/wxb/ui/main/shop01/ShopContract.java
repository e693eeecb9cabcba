/*
 * Contract between the shop list screen and its presenter. The view gets a first page, a next page
 * or a next-page failure. Every presenter load takes the same three filter values, which the
 * fragment sends as -1 when unset.
 */
package com.sollalia.wxb.ui.main.shop01;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;
import com.sollalia.wxb.bean.Shop;

import java.util.List;

public interface ShopContract {
    interface View extends BaseView {
        void getShopListFirst(List<Shop> shops);

        void getShopMoreData(List<Shop> shops);

        void getShopMoreFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getShopDataFirst(int age, int zmscore, int mobileonline);

        public abstract void getShopDataRefresh(int age, int zmscore, int mobileonline);

        public abstract void getMoreShopData(int age, int zmscore, int mobileonline);
    }

}
