package com.sollalia.wxb.bean;

import java.io.Serializable;

/**
 * Borrow order; status takes the codes listed below, from 8 submitted through 200 repaid or 201
 * closed. Amounts are doubles.
 */
public class BorrowOrderInfo implements Serializable {

    /**
     * Keep fixed; changing it breaks earlier serialized orders.
     */
    public static final long serialVersionUID = -1L;

    public int userId;
    public int bankId;
    // 借款金额
    public double money;
    // 手机运营商验证通过时间
    public long mobileVerifyPassTime;
    // 是否通过手机运营商校验
    public int isMobileVerify;
    // 借款期限
    public int period;
    // 服务费率
    public double serviceFeeRate;
    // 服务费 manageFee
    public double serviceFee;
    // 保证金比率
    public double depositRate;
    // 保证金
    public double deposit;
    // 还款时间
    public long repayTime;
    // 申请借款单号
    public String borrowOrderNo;
    // 合同显示路径
    public String gifPath;
    // 借款合同路径
    public String borrowPath;
    // 服务合同路径
    public String servicePath;
    // 是否通过人脸识别
    public int isFaceCheck;
    // 人脸识别通过时间
    public long faceCheckTime;
    // 是否通过白骑士认证
    public int isBqsPass;
    // 白骑士认证通过时间
    public long bqsPassTime;
    // 是否命中本地黑名单
    public int hitNativeBlacklist;
    // 是否签署三方协议 0 否 1是
    public int isContractSign;
    // 三方合同签署时间
    public long contractSignTime;
    // 银行卡名称（数据表存省略）
    public String bankName;
    // 银行卡号（数据表省略）
    public String bankCardNo;
    // 借款状态
    // 8 提交申请
    // 10 签订借款协议
    // 20 人脸识别
    // 30 上传支付宝/微信账单
    // 31 芝麻认证
    // 40 拒绝，重新申请利息
    // 50 通过呗
    // 60 拒绝，重新申请银行
    // 70 已绑卡
    // 80 未绑卡
    // 90 审核成功
    // 100 放款失败，重新绑卡
    // 110 已放款
    // 120 待还款
    // 130 已部分还款
    // 199 逾期未还款
    // 200 已还款，流程完毕
    // 201 关闭
    public int status;
    // 取消说明
    public String remark;
    // 申请时间
    public long applyTime;
    // 利息
    public double interestFee;
    // 利率
    public double interestRate;
    // 续借标志 0 否 1 是
    public int isExtend;
    // 再借标志 0 否 1 是
    public int isReborrow;
    /**
     * The nested bill must stay Serializable for this order to serialize.
     */
    public Bill bill;
}
