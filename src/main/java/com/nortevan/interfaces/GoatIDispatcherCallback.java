package com.nortevan.interfaces;

public interface GoatIDispatcherCallback<T> extends GoatIDispatcher<T> {
    /**
     * The server answered with an errCode other than 0.
     */
    void onFailure(int code, String message);

    /**
     * No usable answer: HTTP error, refused connection or an empty body.
     */
    void onError(Exception e);
}
