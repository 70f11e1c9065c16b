package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in shared by the ad-network stand-ins (Pangle, GroMore, Kuaishou, Baidu): the "ad" they
 * deliver is a solid placeholder with the word 广告. It reports shown when it appears, clicked when
 * the placeholder is tapped, and closed when its 关闭 is tapped, its dialog is dismissed, or (for a
 * splash) when its time is up.
 */
public final class PlaceholderAd {

    private static final int COLOR = 0xFF37474F;

    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /**
     * Runs on the main thread soon, as a network's load callback would.
     */
    public static void deliver(Runnable callback) {
        MAIN.post(callback);
    }

    /**
     * A placeholder view of the given width in dp (0 = the container's width), 16:9.
     */
    private static View createView(Context context, float widthDp, final Events events, final Runnable close) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(COLOR);
        int width = widthDp > 0 ? dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = dp(context, (widthDp > 0 ? widthDp : 360) * 9 / 16);
        root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        addLabels(context, root, close);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        return root;
    }

    /**
     * Renders into the container and reports shown; its 关闭 removes it and reports closed.
     */
    public static void render(final ViewGroup container, float widthDp, final Events events) {
        final View[] view = new View[1];
        view[0] = createView(container.getContext(), widthDp, events, new Runnable() {
            @Override
            public void run() {
                container.removeView(view[0]);
                events.onClose();
            }
        });
        container.removeAllViews();
        container.addView(view[0]);
        events.onShow();
    }

    /**
     * A splash: fills the container, reports shown, and closes itself after durationMs.
     */
    public static void showSplash(final ViewGroup container, long durationMs, final Events events) {
        final boolean[] closed = new boolean[1];
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (!closed[0]) {
                    closed[0] = true;
                    container.removeAllViews();
                    events.onClose();
                }
            }
        };
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(COLOR);
        addLabels(container.getContext(), root, close);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        MAIN.postDelayed(close, durationMs);
    }

    /**
     * A full-screen ad in a dialog over the activity; dismissing the dialog closes it.
     */
    public static Dialog showFullScreen(Activity activity, final Events events) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(COLOR);
        addLabels(activity, root, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> events.onClose());
        dialog.show();
        events.onShow();
        return dialog;
    }

    private static void addLabels(Context context, FrameLayout root, final Runnable close) {
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        int pad = dp(context, 8);
        closeView.setPadding(pad, pad, pad, pad);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
