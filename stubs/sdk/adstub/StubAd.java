package adstub;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for a loaded ad of the Kuaishou, Baidu and GroMore ad SDKs (each names it under its own package): a solid
 * placeholder with the word 广告 (see {@link PlaceholderAd}). A full-screen video reports its video complete when
 * closed, a reward video also its reward.
 */
public class StubAd {

    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_FULL_VIDEO = 3;
    public static final int TYPE_REWARD_VIDEO = 4;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_DRAW = 6;

    private static final long SPLASH_MS = 3000;

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onReward();
    }

    private final int type;
    private final float widthDp;

    protected StubAd(int type, float widthDp) {
        this.type = type;
        this.widthDp = widthDp;
    }

    public void showSplash(ViewGroup container, InteractionListener listener) {
        PlaceholderAd.showSplash(container, SPLASH_MS, events(listener));
    }

    public void show(Activity activity, InteractionListener listener) {
        PlaceholderAd.showFullScreen(activity, events(listener));
    }

    public void render(ViewGroup container, InteractionListener listener) {
        PlaceholderAd.render(container, widthDp, events(listener));
    }

    private PlaceholderAd.Events events(final InteractionListener listener) {
        return new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                if (type == TYPE_FULL_VIDEO || type == TYPE_REWARD_VIDEO) {
                    listener.onVideoComplete();
                }
                if (type == TYPE_REWARD_VIDEO) {
                    listener.onReward();
                }
                listener.onAdClose();
            }
        };
    }
}
