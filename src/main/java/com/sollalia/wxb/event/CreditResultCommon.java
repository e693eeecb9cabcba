package com.sollalia.wxb.event;

/**
 * A credit result for the home popup: 0 passed, 1 failed.
 */
public class CreditResultCommon {

    private int resultStatus;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
