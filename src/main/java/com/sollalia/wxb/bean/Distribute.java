/*
 * Pairs a message text with a URL.
 */
package com.sollalia.wxb.bean;

public class Distribute {

    public String message;
    public String url;

}
