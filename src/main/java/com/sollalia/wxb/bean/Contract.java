/*
 * Holds the borrow contract path and the service contract path.
 */
package com.sollalia.wxb.bean;

public class Contract {

    public String borrowPath;

    public String servicePath;

}
