/*
 * Generic wrapper that pairs a list of items with an integer count.
 */
package com.sollalia.wxb.bean;

import java.util.List;

public class ListDataWrap<T> {

    public int count;
    public List<T> list;

}
