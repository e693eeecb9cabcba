package com.sollalia.wxb.bean;

/**
 * Same shape as EmpowerInfo: request id plus Alipay redirect url.
 */
public class ZhimaAuthInfo {

    // 芝麻信用请求 id
    public String bizNo;
    // 跳转到支付宝 url
    public String authInfoUrl;

}
