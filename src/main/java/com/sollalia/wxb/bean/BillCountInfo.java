package com.sollalia.wxb.bean;

/**
 * Number of bills the user has had; 0 means a new user.
 */
public class BillCountInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
