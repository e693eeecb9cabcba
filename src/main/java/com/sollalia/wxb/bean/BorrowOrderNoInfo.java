/*
 * Wraps a single borrow order number string in snake_case naming.
 */
package com.sollalia.wxb.bean;

public class BorrowOrderNoInfo {

    // 单号
    public String borrow_order_no;

}
