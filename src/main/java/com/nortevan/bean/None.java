package com.nortevan.bean;

/**
 * 无数据的返回
 */
public class None {
}
