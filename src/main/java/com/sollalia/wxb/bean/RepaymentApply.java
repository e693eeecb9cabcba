package com.sollalia.wxb.bean;

/**
 * pay_type starts at -1 because 0 already means bank card payment.
 */
public class RepaymentApply {

    // 还款流水号
    public String repayment_no;
    // 还款url
    public String repayment_url;
    // 支付方式 0 银行卡支付 1 支付宝支付 2 微信支付
    public int pay_type = -1;

}
