package com.sollalia.wxb.bean;

/**
 * 10 and 30 both mean failure; 0 means still processing.
 */
public class ExtendResult {
    // 00 续借处理中，稍后通过借款流程接口查询状态 10 续借失败 20 续借成功 30 续借失败
    public int status;
}
