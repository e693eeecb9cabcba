/*
 * Holds one loan bill. Ids tie it to its loan, borrow order and user, and status marks it as
 * current or historical. It records overdue days and charges, principal and interest due, and the
 * paid, remaining and total amounts. It also keeps the billing period, the actual pay time, and
 * extension and re-borrow flags. Amounts are doubles, so sums of them can carry floating-point
 * rounding.
 */
package com.sollalia.wxb.bean;

import java.io.Serializable;

public class Bill implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * The bill number is text, unlike the integer ids below it.
     */
    public String billNo;
    public int loanId;
    public int borrowId;
    public int userId;
    /**
     * 账单状态，0：历史账单，1：当前账单
     */
    public int status;
    /**
     * 已实际还款总额
     */
    public double hasRepayAmount;
    /**
     * 逾期天数
     */
    public int overdueDays;
    /**
     * 逾期利息
     */
    public double overdueInterests;
    /**
     * 逾期管理费(服务费)
     */
    public double overdueManFee;
    /**
     * 还本金额
     */
    public double payPrincipal;
    /**
     * 还息金额(利息)
     */
    public double payInterest;
    /**
     * 剩余还款金额
     */
    public double remainRepayAmount;
    /**
     * 总计还款金额
     */
    public double totalRepayAmount;
    /**
     * 此期仍应还款金额
     */
    public double repayAmount;
    /**
     * 实际还款时间
     */
    public long actualPayTime;
    /**
     * 账单开始时间
     */
    public long beginTime;
    /**
     * 账单结束时间
     */
    public long endTime;
    /**
     * 是否续借，0：否，1：是
     */
    public int isExtend;
    /**
     * 是否再借一笔，0：否，1：是
     */
    public int isReborrow;
    /**
     * 备注
     */
    public String remark;
}
