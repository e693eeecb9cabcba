package com.sollalia.wxb.bean;

import java.util.List;

/**
 * One page of shops; a null list means there are no more.
 */
public class ShopDataInfo {

    private List<Shop> list;

    public List<Shop> getList() {
        return list;
    }
}
