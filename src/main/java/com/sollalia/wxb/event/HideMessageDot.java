package com.sollalia.wxb.event;

/**
 * Shows or hides the unread-message dot.
 */
public class HideMessageDot {

    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
