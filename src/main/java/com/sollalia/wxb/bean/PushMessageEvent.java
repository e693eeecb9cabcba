package com.sollalia.wxb.bean;

/**
 * The extra JSON of a push message.
 */
public class PushMessageEvent {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
