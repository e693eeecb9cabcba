/*
 * Item type for a sectioned list: each item is either a titled header or a wrapped Shop.
 */
package com.sollalia.wxb.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BorrowShop extends SectionEntity<Shop> {

    public BorrowShop(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BorrowShop(Shop shop) {
        super(shop);
    }
}
