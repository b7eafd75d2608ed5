package com.nortevan.network.service;

/**
 * RetrofitApi 管理的服务接口标记
 */
public interface RetrofitService {
}
