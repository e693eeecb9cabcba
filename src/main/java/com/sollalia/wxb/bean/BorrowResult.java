package com.sollalia.wxb.bean;

/**
 * The default 0 equals the pending code, so an unset status reads as still pending.
 */
public class BorrowResult {
    // 借款审批结果 0 未返回结果（状态自动继续前端异步轮询审批，最多轮询一分钟） 1 审批通过 2 审批未通过
    public int status;
}
