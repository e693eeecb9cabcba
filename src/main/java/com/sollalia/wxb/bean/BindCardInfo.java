package com.sollalia.wxb.bean;

/**
 * Response for starting card binding; fields keep snake_case names.
 */
public class BindCardInfo {

    // 银行订单号
    public String bank_order_no;
    // 绑卡 url
    public String bind_card_url;

}
