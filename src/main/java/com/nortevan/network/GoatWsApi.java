package com.nortevan.network;

/**
 * Keeps the report websocket URL of the environment.
 */
public class GoatWsApi {
    private static String url;

    public static void init(String env) {
        url = Domain.REPORT_WS.getURL(env);
    }
}
