/*
 * Holds one user's bank card binding: holder name and ID number, card number, reserved mobile,
 * bank and branch location, the bind request with its status and times, the bank order number, a
 * default flag and embedded BankBaseInfo details. Java serialization also writes the nested
 * bank_base_info, so BankBaseInfo must stay Serializable.
 */
package com.sollalia.wxb.bean;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Record identifier, distinct from the owning userId.
     */
    public int id;
    /**
     * 用户id
     **/
    public int userId;
    /**
     * 姓名
     **/
    public String name;
    /**
     * 身份证号
     **/
    public String idNumber;
    /**
     * 银行帐号
     **/
    public String bankCardNo;
    /**
     * 银行预留的手机号码
     **/
    public String mobile;
    /**
     * 银行名称
     **/
    public String bankName;
    /**
     * 开户银行
     **/
    public String depositBank;
    /**
     * 省
     **/
    public String province;
    /**
     * 城市
     **/
    public String city;
    /**
     * 本记录产生时间
     **/
    public long bindTime;
    /**
     * 绑定状态，0：申请绑定，1：绑定成功，2：绑定失败
     */
    public int bindStatus;
    /**
     * 请求ID
     **/
    public String requestId;
    /**
     * 绑卡APP端返回的token
     */
    public String userToken;
    /**
     * 绑卡申请时间
     */
    public long applyTime;
    /**
     * 绑卡结果返回时间
     */
    public long createTime;
    /**
     * 银行订单号
     **/
    public String bankOrderNo;
    /**
     * 是否默认银行卡
     **/
    public boolean isDefault;
    /**
     * (非表字段)银行
     */
    public BankBaseInfo bank_base_info;

}
