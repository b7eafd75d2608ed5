/*
 * Body with the log content as one JSON string, not a nested object, plus mode.
 */
package com.nortevan.network.request;

/**
 * 上传日志，content 为日志 JSON 文本
 */
public class GoatCommonLogBody {
    private String content;

    private String mode;

    public GoatCommonLogBody(String content, String mode) {
        this.content = content;
        this.mode = mode;
    }
}
