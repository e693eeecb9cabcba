/*
 * Groups global configuration entries, banners and a message list into one object.
 */
package com.sollalia.wxb.bean;

import java.util.List;

public class HomeDateEntity {

    //系统参数信息

    private List<GlobalConfig> globalConfigs;
    //轮播
    private List<Banner> banners;
    //消息
    private MessageList messageList;

    /**
     * Getters return the stored references without copying, so a caller's changes alter this
     * object's lists.
     */
    public List<GlobalConfig> getGlobalConfigs() {
        return globalConfigs;
    }

    public void setGlobalConfigs(List<GlobalConfig> globalConfigs) {
        this.globalConfigs = globalConfigs;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public MessageList getMessageList() {
        return messageList;
    }

    public void setMessageList(MessageList messageList) {
        this.messageList = messageList;
    }
}
