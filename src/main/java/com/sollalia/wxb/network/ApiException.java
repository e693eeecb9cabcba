package com.sollalia.wxb.network;

/**
 * An answer of the server with a code other than 0; the message is the server's text.
 */
public class ApiException extends RuntimeException {

    /**
     * The review refused the user; it goes to MyObserver.onOtherError instead of onError.
     */
    public static final int CODE_REJECTED = 1001;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
