package com.sollalia.wxb.bean;

/**
 * Each check uses 1 not done, 2 done and 0 not needed, so 0 does not mean failure.
 */
public class CreditAuthStatus {

    /**
     * 申请运营商验证 /credits/mobile/query
     * 授权运营商验证 /credits/mobile/auth
     * 提交运营商验证结果 /credits/mobile
     */
    // 是否已通过运营商认证 1 否 2 是 0 无需
    public int hasMobileVerify;
    /**
     * 申请 /credits/jingdong/query
     * 授权 /credits/jingdong/auth
     * 回调 /credits/jingdong/notify
     * 查询 /credits/jingdong/query
     */
    // 是否运行过京东认证 1 否 2 是 0 无需
    public int jingdongCheck;

    // 是否运行过淘宝认证 1 否 2 是 0 无需
    public int taobaoCheck;

    // 是否运行过央行认证 1 否 2 是 0 无需
    public int pbankCreditCheck;

}
