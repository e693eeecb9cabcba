/*
 * Carries one integer coupon count, zero when unset.
 */
package com.sollalia.wxb.bean;

public class CouponCountInfo {

    public int count;

}
