package com.sollalia.wxb.bean;

/**
 * Keep polling on 0 or 10; only 1 is success.
 */
public class RepayResult {
    // 0 还款单等待处理中，继续轮询 1 还款成功 12 还款失败，需显示原因 ，重新生成还款单 10 处理中
    public int pay_status;
}
