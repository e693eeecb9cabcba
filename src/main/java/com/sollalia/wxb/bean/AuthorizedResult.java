/*
 * Carries a single flag that says whether authorization passed.
 */
package com.sollalia.wxb.bean;

public class AuthorizedResult {
    // 是否授权
    public boolean passed;
}
