package com.sollalia.wxb.bean;

/**
 * Renewal record; extime is an int while the other times are long, so they do not share one
 * format.
 */
public class Extend {

    // 申请续借单号
    public String orderno;
    // 支付流水号
    public String payno;
    // 用户id
    public int uid;
    // 续借期限
    public int period;
    // 利息
    public double interestfee;
    // 服务费
    public double servicefee;
    // 实际还款金额（不包括逾期部分）
    public double repayamount;
    // 实际支付时间
    public long paytime;
    // 续借延期到
    public int extime;
    // 还款时间
    public long repaytime;
    // 失败原因（续借成功后展示：xxxx年xx月续借成功）
    public String remark;
    // 支付类型
    public int paytype;
    // 续借申请提交时间
    public long createtime;
    // 续借状态（10申请中 20成功 30失败）
    public int status;
    // 唯一主键id
    public int id;

}
