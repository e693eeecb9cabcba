/*
 * Takes all behavior from the Umeng library's WXCallbackActivity and adds no members.
 */
package com.sollalia.wxb.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
