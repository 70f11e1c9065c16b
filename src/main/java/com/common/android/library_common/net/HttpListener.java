/*
 * T is the payload type inside HttpResult, so implementations see the data rather than code and
 * msg.
 */
package com.common.android.library_common.net;

import com.common.android.library_common.http.bean.BN_Exception;

/** What a request delivers to, on the main thread: the unwrapped data or the failure. */
public interface HttpListener<T> {

    void handleSuccess(T data);

    void handleError(BN_Exception e);
}
