package com.sollalia.wxb.bean;

/**
 * Payment serial plus redirect url returned when a renewal payment starts.
 */
public class ExtendApply {

    // 支付流水号
    public String payno;
    // 支付跳转 url
    public String url;

}
