package com.sollalia.wxb.event;

/**
 * Posted when new statistics are cached.
 */
public class UpdateStatisitcs {
}
