/*
 * Holds one account detail record for a user and mobile number: an amount, used and expired flags,
 * the repayment number it belongs to, timestamps and a source.
 */
package com.sollalia.wxb.bean;

import java.io.Serializable;

public class AccountDetailInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    public static final long serialVersionUID =  -1L;

    public int id;
    public int userId;
    public String mobile;
    // 0未使用 1已使用
    public int usedState;
    // 0未过期 1已过期
    public int expiredState;
    public String desc1;
    public String desc2;
    public int amount;
    // 还款单号
    public String repaymentNo;
    // 过期时间
    public long expiredTime;
    // 创建时间
    public long createdTime;
    // 使用时间
    public long usedTime;
    // 来源
    public String source;
    public String used;
    public String expired;
}
