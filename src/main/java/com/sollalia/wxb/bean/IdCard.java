/*
 * Carries an identity card number and the holder's name.
 */
package com.sollalia.wxb.bean;

public class IdCard {
    // 身份证号
    public String id_card_number;
    // 姓名
    public String name;
}
