/*
 * One shop entry with title, icon, content, registered user count, type and link.
 */
package com.sollalia.wxb.bean;

public class Shop {

    public int id;
    public String title;
    public String icon;
    public String content;
    // 该电商注册用户数量
    public int regcount;
    // 类型
    public int type;
    // 跳转的url
    public String url;

}
