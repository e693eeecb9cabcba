/*
 * Describes a bank: code, card type, name, icon, status, single, daily and monthly limits, and a
 * delete flag with create, update and delete times; BankCardInfo embeds one as bank_base_info.
 */
package com.sollalia.wxb.bean;

import java.io.Serializable;

/**
 * 银行基本信息
 */

public class BankBaseInfo implements Serializable {

    /**
     * Keep this value stable, or stored serialized copies no longer load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * (非表字段)银行代码
     */
    public String bankCode;
    /**
     * (非表字段)银行卡类型
     */
    public int cardType;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * 银行卡图标
     */
    public String bankIcon;
    /**
     * 银行状态,0：正常,1：禁止
     */
    public int bankStatus;
    /**
     * 银行单笔限额
     */
    public int singleAmt;
    /**
     * 银行日限额
     */
    public int dayAmt;
    /**
     * 银行月限额
     */
    public int monthAmt;
    /**
     * 删除标识
     */
    public boolean isDelete;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * 删除时间
     */
    public long deleteTime;
}
