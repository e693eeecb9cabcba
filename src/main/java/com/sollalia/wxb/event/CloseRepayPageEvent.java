package com.sollalia.wxb.event;

/**
 * Asks the repayment list to close.
 */
public class CloseRepayPageEvent {
}
