package com.sollalia.wxb.bean;

/**
 * One key and value of the server's global configuration.
 */
public class GlobalConfig {

    public String key;
    public String value;

    public boolean isMyWant(String key) {
        return key.equals(this.key);
    }
}
