/*
 * Carries an access token and the long time at which it expires.
 */
package com.sollalia.wxb.bean;

public class Token {

    public String access_token;
    public long expired_time;

}
