package com.sollalia.wxb.event;

/**
 * Posted when the user has logged in or the user's state changed.
 */
public class LoginSuccessEvent {
}
