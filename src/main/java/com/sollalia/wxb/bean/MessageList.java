/*
 * Wraps a list of Message entries.
 */
package com.sollalia.wxb.bean;

import java.io.Serializable;
import java.util.List;

public class MessageList {
    public List<Message> list;

    /**
     * Non-static inner class, so creating a Message needs an enclosing MessageList instance.
     */
    public class Message implements Serializable {
        public String title;
        public String content;
        public String type;
        public long createtime;
    }
}
