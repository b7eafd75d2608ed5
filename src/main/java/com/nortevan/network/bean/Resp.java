/*
 * Generic envelope for every server answer, with T as the data type, such as None for no data.
 * errCode has no setter, so only parsing sets it.
 */
package com.nortevan.network.bean;

/**
 * 服务器统一返回格式 {"errCode":0,"message":"","data":...}
 */
public class Resp<T> {
    private int errCode;

    private String message;

    private T data;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
