package com.sollalia.wxb.event;

/**
 * Posted when a new user is cached.
 */
public class UpdateUserInfo {
}
