/*
 * Adapts HttpListener to two hooks: BaseRequest calls handleSuccess or handleError on the main
 * thread, and they forward to onSuccess and onError.
 */
package com.common.android.library_common.callback;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.net.HttpListener;

/** A request's callback: {@link #onSuccess} gets the data, {@link #onError} the failure. */
public abstract class HttpCallback<T> implements HttpListener<T> {

    public HttpCallback(Context context) {
        this(context, false);
    }

    public HttpCallback(Context context, boolean showLoading) {
    }

    protected abstract void onSuccess(T data);

    protected void onError(BN_Exception e) {
    }

    /**
     * Final, so subclasses override onSuccess instead; onError does nothing unless overridden, so
     * errors are dropped by default.
     */
    @Override
    public final void handleSuccess(T data) {
        onSuccess(data);
    }

    @Override
    public final void handleError(BN_Exception e) {
        onError(e);
    }
}
