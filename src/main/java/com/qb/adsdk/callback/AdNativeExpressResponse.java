/*
 * Native express response shown inside a container; its dismiss callback names the response, so
 * one listener can serve several ads.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdNativeExpressResponse extends AdResponse {

    void show(ViewGroup container, AdNativeExpressInteractionListener listener);

    interface AdNativeExpressInteractionListener extends AdResponse.AdInteractionListener {
        void onAdDismiss(AdNativeExpressResponse response);
    }
}
