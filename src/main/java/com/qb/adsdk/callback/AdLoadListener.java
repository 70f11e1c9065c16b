/*
 * Callback pair for a load: one response on success, or a unit id, code and message on failure.
 */
package com.qb.adsdk.callback;

public interface AdLoadListener<T> {

    void onLoaded(T response);

    void onError(String unitId, int code, String message);
}
