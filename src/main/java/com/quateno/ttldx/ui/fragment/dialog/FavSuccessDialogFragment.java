/*
 * Shows a full-screen, non-cancelable confirmation dialog that also renders a native express ad.
 * onCreateDialog inflates the layout and keeps the ad container and both buttons.
 * onActivityCreated, which runs after it, wires both buttons to dismiss and requests one ad, which
 * is rendered into the container. The ad is released in onDestroy, or at once if it arrives after
 * the dialog is gone.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.DensityUtil;
import com.quateno.activity.FG_DialogBase;
import com.quateno.ttldx.callback.AdBatchCallback;
import com.qb.adsdk.AdManager;
import com.brivario.ckbzdq.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FavSuccessDialogFragment extends FG_DialogBase {

    public static final String TAG = "FavSuccessDialogFragment";
    private ViewGroup adContainer;
    private ImageView closeButton;
    private TextView okButton;
    /**
     * The rendered ad, kept so onDestroy can release it; null until one loads.
     */
    private AdManager.ExpressAd nativeAd;

    @SuppressLint("LongLogTag")
    private void loadNativeAd() {
        // 广告宽度：屏幕宽度减去左右各 30dp 边距，换算为 dp
        float width = UIUtil.getScreenWidth(getActivity());
        float margin = DensityUtil.dp2px(getActivity(), 30.0F);
        // Example: a 1080 px wide screen at density 3 gives 90 px margins and 1080 - 180 = 900 px,
        // which converts to 300 dp.
        float adWidth =  DensityUtil.px2dp(getActivity(), width - margin * 2.0F);
        // Requests a single ad for "l507" at that width; only the first ad of the returned list is
        // used.
        AdManager.getInstance().loadExpressAds(getActivity(), "l507", adWidth, 1,new AdBatchCallback() {
            @Override
            public void onLoaded(List<AdManager.ExpressAd> ads) {
                Log.d(TAG, "NativeExpressAd onAdLoad");
                // An ad that arrives after the dialog has gone is released at once.
                if (!isAdded()) {
                    ads.get(0).destroy();
                    return;
                }
                // The ad is stored only after the isAdded check, so onDestroy releases exactly the
                // ad that was rendered.
                nativeAd = ads.get(0);
                nativeAd.render(adContainer);
            }
        });
    }

    public static FavSuccessDialogFragment newInstance() {
        FavSuccessDialogFragment fg = new FavSuccessDialogFragment();
        Bundle args = new Bundle();
        fg.setArguments(args);
        return fg;
    }

    /**
     * The buttons were assigned in onCreateDialog, which the DialogFragment lifecycle runs before
     * this method, so they are non-null here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View.OnClickListener clickListener= v -> {
            dismissAllowingStateLoss();
        };
        closeButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        loadNativeAd();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        @SuppressLint("InflateParams") View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_fav_success, null);
        adContainer = root.findViewById(R.id.frame_ad_container);
        closeButton = root.findViewById(R.id.iv_close);
        okButton = root.findViewById(R.id.tv_ok);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is not cancelable and key-down of back is consumed, so only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() ==KeyEvent.ACTION_DOWN)
                {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where no ad loaded. Setting the field to null keeps a second destroy
        // from reaching the same ad.
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
