/*
 * One help entry: title, content, a show flag, and who created and last changed it, with times.
 */
package com.sollalia.wxb.bean;

public class HelpCenter {

    public int id;
    //创建时间
    public long createTime;
    //创建人
    public String createUser;
    //修改时间
    public long updateTime;
    //修改人
    public String updateUser;
    //是否展示
    public boolean isShow;

    public String title;
    public String content;
}
