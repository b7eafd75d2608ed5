package com.nortevan.interfaces;

/**
 * Result of an SDK call. Only success is required; GoatIDispatcherCallback adds the failure paths.
 */
public interface GoatIDispatcher<T> {
    void onSuccess(String message, T data);
}
