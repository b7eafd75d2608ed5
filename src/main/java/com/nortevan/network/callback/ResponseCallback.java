/*
 * Adapts Retrofit's callback for Resp-wrapped bodies to the three GoatIDispatcher outcomes,
 * routing each through GoatIDispatcherManager. An HTTP success with a null body becomes an error.
 * A nonzero errCode becomes a failure carrying that code and message. errCode 0 is first stored
 * through AccessUserStorage under the request URL and then dispatched as success. Non-2xx
 * responses and transport failures both become errors. A null dispatcher turns every callback into
 * a no-op.
 */
package com.nortevan.network.callback;

import android.content.Context;

import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.storage.AccessUserStorage;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback<T> implements Callback<Resp<T>> {

    /**
     * One shared instance serves every null-body error, so its stack trace points at class
     * initialisation, not at the failing call.
     */
    private static NullPointerException bodyIsNull = new NullPointerException("Body is NULL");

    private GoatIDispatcher<T> callback;

    private Context context;

    public ResponseCallback(Context context, GoatIDispatcher<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Resp<T>> call, Response<Resp<T>> response) {
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            Resp<T> body = response.body();
            if (body == null) {
                //第一种error 服务器处理时异常
                GoatIDispatcherManager.getInstance().onError(callback, bodyIsNull);
            } else if (body.getErrCode() != 0) {
                //根据错误码进行错提示，进行错误分发
                GoatIDispatcherManager.getInstance().onFailure(callback, body.getErrCode(), body.getMessage());
            } else {
                // Storage runs before dispatch, so success handlers already see the stored data.
                String url = call.request().url().toString();

                // 首先将数据存储到本地
                AccessUserStorage.upsertFromNetwork(context, url, response);

                // 将请求实际数据分发出去
                GoatIDispatcherManager.getInstance().onSuccess(callback, body.getMessage(), body.getData());
            }
        } else {
            //第二种error 获取数据失败
            Exception e;
            // The error body text becomes the exception message. If reading that body throws, the
            // IOException itself is dispatched. Without an error body, the HTTP status message is
            // used.
            if (response.errorBody() != null) {
                try {
                    e = new Exception(response.errorBody().string());
                } catch (IOException io) {
                    e = io;
                }
            } else {
                e = new Exception(response.message());
            }
            GoatIDispatcherManager.getInstance().onError(callback, e);
        }
    }

    @Override
    public void onFailure(Call<Resp<T>> call, Throwable t) {
        if (callback == null) {
            return;
        }
        // Only t's message is kept; the new Exception drops the original type and cause.
        GoatIDispatcherManager.getInstance().onError(callback, new Exception(t.getMessage()));
    }
}
