package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK's ad loading: any unit id loads (an empty one fails), delivering
 * count placeholder ads on the main thread.
 */
public class BDAdLoader {

    public interface LoadListener {
        void onAdLoaded(List<BDAd> ads);

        void onAdLoadFail(int code, String message);
    }

    public static void load(Context context, final String unitId, final int type, final int count,
                            final float widthDp, final LoadListener listener) {
        PlaceholderAd.deliver(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdLoadFail(1, "empty unit id");
                    return;
                }
                List<BDAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new BDAd(type, widthDp));
                }
                listener.onAdLoaded(ads);
            }
        });
    }
}
