/*
 * Carries one log record whose value can be of any type, set once through the constructor and
 * without getters.
 */
package com.nortevan.event;

/**
 * 一条日志：事件名、时间（秒）和内容
 */
public class LogEntity<T> {
    private String event;

    private int time;

    private T value;

    public LogEntity(String event, int time, T value) {
        this.event = event;
        this.time = time;
        this.value = value;
    }
}
