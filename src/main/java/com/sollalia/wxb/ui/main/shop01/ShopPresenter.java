/*
 * Fetches the shop list ten at a time from HttpRequest, passes each page to the view, and groups
 * shops into two titled sections for display. pageNum is shared by the three loaders. The
 * first-load and refresh calls reset it to 0, while load-more advances it before requesting and
 * steps it back on failure. Item clicks log an analytics event and then open the shop's url with
 * an ACTION_VIEW intent.
 */
package com.sollalia.wxb.ui.main.shop01;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sollalia.wxb.base.LoadingObserver;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BorrowShop;
import com.sollalia.wxb.bean.Shop;
import com.sollalia.wxb.bean.ShopDataInfo;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.threepart.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopPresenter extends ShopContract.Presenter {

    /**
     * Index of the last page requested; page 0 is the first.
     */
    private int pageNum = 0;

    @Override
    public void getShopDataFirst(int age, int zmscore, int mobileonline) {
        pageNum = 0;
        HttpRequest.getInstance().getShopList(pageNum, 10, age, zmscore, mobileonline)
                .subscribe(new LoadingObserver<ShopDataInfo>() {
                    @Override
                    public void onNext(ShopDataInfo mListDataInfo) {
                        super.onNext(mListDataInfo);
                        // The view may be gone by the time the response arrives, so it is checked
                        // before each callback.
                        if (getView() != null)
                            getView().getShopListFirst(mListDataInfo.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void getShopDataRefresh(int age, int zmscore, int mobileonline) {
        pageNum = 0;
        HttpRequest.getInstance().getShopList(pageNum, 10, age, zmscore, mobileonline)
                .subscribe(new MyObserver<ShopDataInfo>() {
                    @Override
                    public void onNext(ShopDataInfo mListDataInfo) {
                        super.onNext(mListDataInfo);
                        if (getView() != null)
                            getView().getShopListFirst(mListDataInfo.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // No list: the view stops the spinner and keeps the rows it shows.
                        if (getView() != null)
                            getView().getShopListFirst(null);
                    }
                });
    }

    @Override
    public void getMoreShopData(int age, int zmscore, int mobileonline) {
        // Pre-increment: after page 0 has loaded, this asks for page 1.
        HttpRequest.getInstance().getShopList(++pageNum, 10, age, zmscore, mobileonline)
                .subscribe(new MyObserver<ShopDataInfo>() {
                    @Override
                    public void onNext(ShopDataInfo mListDataInfo) {
                        super.onNext(mListDataInfo);
                        if (getView() != null)
                            getView().getShopMoreData(mListDataInfo.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failed page is asked for again on the next load-more.
                        pageNum--;
                        if (getView() != null)
                            getView().getShopMoreFail();
                    }
                });

    }

    /**
     * Builds the first header, then type-1 shops, then the second header, then type-2 shops, each
     * group in input order; shops of any other type are dropped. The first header is removed when
     * it has no shops, but the second is kept even when empty. For example, shops A, B, C, D with
     * types 2, 1, 3, 2 give header1, B, header2, A, D.
     */
    public ArrayList<BorrowShop> getSectionData(List<Shop> shops) {
        ArrayList<BorrowShop> hpShops = new ArrayList<BorrowShop>();
        ArrayList<BorrowShop> jsShops = new ArrayList<BorrowShop>();
        BorrowShop shopHeader1 = new BorrowShop(true, "好评推荐");
        hpShops.add(shopHeader1);
        BorrowShop shopHeader2 = new BorrowShop(true, "极速放款");
        jsShops.add(shopHeader2);
        for (int i = 0; i < shops.size(); i++) {
            Shop shop = shops.get(i);
            // Content rows carry the fixed text "content"; only header text is displayed, through
            // convertHead.
            BorrowShop content = new BorrowShop(false, "content");
            content.t = shops.get(i);
            if (shop.type == 1) {
                hpShops.add(content);
            } else if (shop.type == 2) {
                jsShops.add(content);
            }
        }
        // A size of 1 means only the header was added.
        if (hpShops.size() == 1) {
            hpShops.clear();
        }
        hpShops.addAll(jsShops);
        return hpShops;
    }

    public void onItemClick(BorrowShop borrowShop, Activity activity) {
        // Header rows carry no shop and are ignored.
        if (!borrowShop.isHeader) {
            upUmengEvent(borrowShop.t,activity);
            // Any exception from parsing the url or starting the activity, such as no app handling
            // the intent, is caught, and the click does nothing more.
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(borrowShop.t.url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     *  umeng统计
     */
    private void upUmengEvent(Shop t,Activity activity) {
        // Records the shop's title under the key "type" in the analytics event.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", t.title);
        UmengUtils.onEvent2(activity, "1001",hashMap);
    }
}
