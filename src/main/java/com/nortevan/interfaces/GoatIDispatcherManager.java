/*
 * A lazily created singleton posts each result to a Handler on the main looper. Callbacks
 * therefore run on the UI thread after the calling method has returned, in the order they were
 * posted. It also holds one shared GoatListener for the process.
 */
package com.nortevan.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.nortevan.open.interfaces.GoatListener;

/**
 * Delivers results on the main looper. A null dispatcher is skipped, and failures and errors
 * reach only a GoatIDispatcherCallback.
 */
public class GoatIDispatcherManager {

    private static GoatIDispatcherManager INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private GoatListener goatListener;

    private GoatIDispatcherManager() {
    }

    public static GoatIDispatcherManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (INSTANCE == null) {
            synchronized (GoatIDispatcherManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatIDispatcherManager();
                }
            }
        }
        return INSTANCE;
    }

    public <T> void onSuccess(final GoatIDispatcher<T> dispatcher, final String message, final T data) {
        if (dispatcher != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // message and data are captured when posted, so changes made to a mutable data
                    // object before the post runs are seen by the callback.
                    dispatcher.onSuccess(message, data);
                }
            });
        }
    }

    public <T> void onFailure(final GoatIDispatcher<T> dispatcher, final int code, final String message) {
        // instanceof is false for null and for a plain GoatIDispatcher or GoatIDispatcherSuccess,
        // so those get nothing on failure or on error.
        if (dispatcher instanceof GoatIDispatcherCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((GoatIDispatcherCallback<T>) dispatcher).onFailure(code, message);
                }
            });
        }
    }

    public <T> void onError(final GoatIDispatcher<T> dispatcher, final Exception e) {
        if (dispatcher instanceof GoatIDispatcherCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((GoatIDispatcherCallback<T>) dispatcher).onError(e);
                }
            });
        }
    }

    public GoatListener getGoatListener() {
        return goatListener;
    }

    /**
     * One listener for the whole process, and a second call replaces the first.
     */
    public void setGoatListener(GoatListener goatListener) {
        this.goatListener = goatListener;
    }
}
