package com.sollalia.wxb.bean;

/**
 * One banner entry with image, link, type, state, ordering, timestamps, icon and user state.
 */
public class Banner {

    public int id;
    public String img;
    public String url;
    public String type;
    public int state;
    public int ord;
    public long createtime;
    public long expiretime;
    public String icon;
    public int userstate;
}
