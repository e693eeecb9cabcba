package com.sollalia.wxb.bean;

/**
 * Renewal preview values; amounts are doubles and repaytime is a long timestamp.
 */
public class PreExtend {

    // 续借期数
    public int period;
    // 续借金额
    public double amount;
    // 续借服务费
    public double extendfee;
    // 续借到期还款日
    public long repaytime;

}
