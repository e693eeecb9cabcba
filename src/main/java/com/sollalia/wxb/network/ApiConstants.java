package com.sollalia.wxb.network;

/**
 * The server's address, without a trailing slash. The system property wxb.base_url sets it, for
 * example to a server on this machine; the settings screen switches it at run time.
 */
public class ApiConstants {

    public static String BASE_URL = System.getProperty("wxb.base_url", "https://prod.example");
    public static boolean DEBUG = false;
    public static final boolean IS_COLLECT_LOG = false;
    public static final boolean NO_SHOP = false;
}
