package com.sollalia.wxb.base;

/**
 * Marker for the view side of a contract.
 */
public interface BaseView {
}
