package com.sollalia.wxb.event;

/**
 * A credit result found by the background check: 0 failed, 1 passed.
 */
public class CreditResultEvent {

    private int resultStatus;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
