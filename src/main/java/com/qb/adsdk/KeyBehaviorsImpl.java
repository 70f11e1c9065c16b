/*
 * A process-wide singleton that decides once whether a user has reached a key ad behaviour, then
 * runs a success callback that by default sends a Umeng custom event. show checks the ClickTracker
 * for a click on the unit first, then the PriceTracker against the unit's floor price and the
 * stored app open time. The first hit sets reportSuccess and saves it to preferences, so later
 * calls in this launch and in later launches return early. ensureInitialized creates both trackers
 * lazily and restores that flag, and every public entry point calls it before doing anything else.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

public class KeyBehaviorsImpl implements KeyBehaviorsApi {

    private KeyBehaviorsImpl() {
        // Private constructor to prevent instantiation
    }

    public static KeyBehaviorsApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once.
     */
    private static final class Holder {
        private static final KeyBehaviorsImpl INSTANCE = new KeyBehaviorsImpl();
    }

    private PriceTracker priceTracker;
    private ClickTracker clickTracker;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private boolean reportSuccess = false;

    /**
     * The default callback sends the event only when AdManager already holds a context; with no
     * context it does nothing.
     */
    private Runnable successCallback = new Runnable() {
        @Override
        public void run() {
            if (AdManager.getInstance().getContext() != null) {
                QBAdLog.d("KeyBehaviors#show: success sendEvent __cust_event_1...");
                MobclickAgent.onEvent(AdManager.getInstance().getContext(), "__cust_event_1");
            }
        }
    };

    @Override
    public void setSuccessCallback(Runnable r) {
        // A null callback is accepted. show then logs a warning instead of running anything, but
        // it still records success, so the event is never retried.
        this.successCallback = r;
    }

    @Override
    public void show(Context context, AdPolicyConfig.VendorUnitConfig unitConfig) {
        if (unitConfig == null) {
            return;
        }
        QBAdLog.d("KeyBehaviors#show: unitConfig {}/[{}] {}/{}", unitConfig.toString());

        // This must run before the reportSuccess check, because it restores the flag from
        // preferences on first use.
        ensureInitialized(context);

        String unitId = unitConfig.getUnitId();

        if (reportSuccess) {
            return;
        }

        // A click on the unit is checked before the price, and either one alone counts as success.
        boolean clicked = clickTracker.isClicked(unitId);
        if (clicked) {
            reportSuccess = true;
            PrefsHelper.put("qb_ad_key_behaviors"
                    , context, "is_report_success", true
            );
            QBAdLog.d("KeyBehaviors#show: success count sendEvent...");
            if (successCallback != null) {
                successCallback.run();
            } else {
                QBAdLog.w("KeyBehaviors#show: failure sendEvent Runnable null...");
            }
            return;
        }

        int adFloorPrice = unitConfig.getAdFloorPrice();
        // If the app open time was never stored, this is 0.
        long openTime = PrefsHelper.get(context
                , "qb_ad_key_behaviors", "app_open_time", 0L
        );
        boolean priceReached = priceTracker.isPriceReached(adFloorPrice, openTime);
        if (priceReached) {
            reportSuccess = true;
            PrefsHelper.put("qb_ad_key_behaviors"
                    , context, "is_report_success", true
            );
            QBAdLog.d("KeyBehaviors#show: success price sendEvent...");
            if (successCallback != null) {
                successCallback.run();
            } else {
                QBAdLog.w("KeyBehaviors#show: failure sendEvent Runnable null...");
            }
        }
    }

    @Override
    public PriceTracker getPriceTracker(Context context) {
        ensureInitialized(context);
        return this.priceTracker;
    }

    @Override
    public ClickTracker getClickTracker(Context context) {
        ensureInitialized(context);
        return this.clickTracker;
    }

    private void ensureInitialized(Context context) {
        if (priceTracker == null) {
            priceTracker = new PriceTracker(context);
        }
        if (clickTracker == null) {
            clickTracker = new ClickTracker(context);
        }
        // This runs once per process. The tracker init calls and the restore of the saved success
        // flag happen only here.
        if (!initialized.get()) {
            initialized.set(true);
            reportSuccess = PrefsHelper.get(context
                    , "qb_ad_key_behaviors", "is_report_success", false
            );
            clickTracker.init("", 0, true);
            priceTracker.init("", "", true);
        }
    }
}
