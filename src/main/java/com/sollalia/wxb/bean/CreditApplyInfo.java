package com.sollalia.wxb.bean;

/**
 * Only status 1 allows borrowing; 0 and -1 require querying /credits before deciding.
 */
public class CreditApplyInfo {

    // 授信申请单号
    public String credit_order_no;
    // 初始额度随机生成 状态为3 成功借款将值赋到借款单内 需保留
    public double final_credit_amount;
    /**
     * 0请求已异步发送到风控，但风控尚未处理完请求，需调接口/credits直接从数据表查询授信单状态
     * 1授信风控审批通过 可借款 - 1 授信结果未知 需要用户手动调接口 /credits查询授信结果（最长轮询30秒，若轮询30秒后拿不到审查结果，再次尝试时应重新申请授信）-3 审批拒绝，需要24小时后才能再次申请授信
     * -2 风控返回参数异常，需重新申请授信
     */
    public int status;

}
