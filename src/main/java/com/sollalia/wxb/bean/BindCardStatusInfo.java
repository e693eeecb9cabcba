/*
 * Carries one integer bind status, where 1 means the user has bound a card.
 */
package com.sollalia.wxb.bean;

public class BindCardStatusInfo {

    // 用户是否绑卡 // 1 是
    public int bind_status;

}
