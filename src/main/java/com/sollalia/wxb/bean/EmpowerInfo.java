package com.sollalia.wxb.bean;

/**
 * Same shape as ZhimaAuthInfo: request id plus Alipay redirect url.
 */
public class EmpowerInfo {

    // 芝麻信用请求 id
    public String bizNo;
    // 跳转到支付宝 url
    public String authInfoUrl;

}
