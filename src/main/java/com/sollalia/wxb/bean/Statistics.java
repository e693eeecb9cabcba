/*
 * Observable repayment summary for data binding: overdue flags, the remaining amount and whether
 * the quota can be raised.
 */
package com.sollalia.wxb.bean;

import android.databinding.BaseObservable;

public class Statistics extends BaseObservable {

    /**
     * 当前账单已经逾期
     */
    public boolean hasOverdue;
    /**
     * 当前账单 1-3 天逾期
     */
    public boolean hasToBeOverdue;
    /**
     * 剩余还款金额
     */
    public double remainRepayAmount;
    /**
     * 账单已经还完，额度可提升
     */
    public boolean canRaiseQuota;

    /**
     * Copies all four fields, then notifyPropertyChanged(0) signals BR._all so every bound view
     * refreshes; a null argument throws NullPointerException.
     */
    public void updateStatistics(Statistics statistics) {
        hasOverdue = statistics.hasOverdue;
        hasToBeOverdue = statistics.hasToBeOverdue;
        remainRepayAmount = statistics.remainRepayAmount;
        canRaiseQuota = statistics.canRaiseQuota;
        notifyPropertyChanged(0);
    }

}
