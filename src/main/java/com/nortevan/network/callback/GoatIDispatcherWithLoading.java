/*
 * Wraps a GoatIDispatcher so a progress HUD covers the whole request. The constructor shows
 * ProgressHUD on the activity, and each of the three result callbacks dismisses it before
 * forwarding the result to GoatIDispatcherManager. Failures and errors also show a short toast
 * with their message. Create one instance per request.
 */
package com.nortevan.network.callback;

import android.app.Activity;
import android.widget.Toast;

import com.nortevan.base.view.ProgressHUD;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;

public class GoatIDispatcherWithLoading<T> implements GoatIDispatcherCallback<T> {

    private Activity activity;

    private GoatIDispatcher<T> iDispatcher;

    public GoatIDispatcherWithLoading(Activity activity, GoatIDispatcher<T> iDispatcher) {
        this.iDispatcher  = iDispatcher;
        this.activity = activity;
        // The HUD is visible from construction onward, so it stays up until one of the three
        // callbacks runs.
        ProgressHUD.show(activity);
    }

    @Override
    public void onSuccess(String message, T data) {
        ProgressHUD.dismiss(activity);
        GoatIDispatcherManager.getInstance().onSuccess(iDispatcher, message, data);
    }

    @Override
    public void onFailure(int errCode, String message) {
        ProgressHUD.dismiss(activity);
        toast(message);
        GoatIDispatcherManager.getInstance().onFailure(iDispatcher, errCode, message);
    }

    @Override
    public void onError(Exception e) {
        ProgressHUD.dismiss(activity);
        toast(e.getMessage());
        GoatIDispatcherManager.getInstance().onError(iDispatcher, e);
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
