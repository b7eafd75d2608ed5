package com.nortevan.interfaces;

/**
 * A dispatcher that only wants the success result; failures and errors are not delivered to it.
 */
public interface GoatIDispatcherSuccess<T> extends GoatIDispatcher<T> {
}
