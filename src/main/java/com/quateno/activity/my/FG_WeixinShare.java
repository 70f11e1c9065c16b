/*
 * Builds a bottom sheet dialog from the four string arguments that createArgs sets. It shows the
 * title and description, shows an image only when a URL is given, and wires up share and cancel.
 * Share sends a plain-text ACTION_SEND through a chooser and then dismisses; cancel and a touch
 * outside only dismiss. The window is stretched to full width and anchored at the bottom, with its
 * own animation.
 */
package com.quateno.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivario.ckbzdq.R;
import com.quateno.activity.FG_DialogBase;

/**
 * Bottom share dialog: shows what will be shared, and its share button hands the title, the
 * description and the link to the system share sheet.
 */
public class FG_WeixinShare extends FG_DialogBase {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_DESC = "arg_desc";
    private static final String ARG_IMAGE_URL = "arg_image_url";
    private static final String ARG_URL = "arg_url";

    /**
     * A null value stored here reads back as an empty string in onCreateDialog, because
     * Bundle.getString with a default also replaces an explicit null.
     */
    public static Bundle createArgs(String title, String desc, String imageUrl, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_URL, url);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so every field reads as empty text
        // instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String title = args.getString(ARG_TITLE, "");
        final String desc = args.getString(ARG_DESC, "");
        String imageUrl = args.getString(ARG_IMAGE_URL, "");
        final String url = args.getString(ARG_URL, "");

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_weixin_share, null);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_share_desc)).setText(desc);
        // Without an image URL the image view keeps its layout visibility and nothing is loaded
        // into it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView ivImage = view.findViewById(R.id.iv_share_image);
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(imageUrl).centerCrop().into(ivImage);
        }
        view.findViewById(R.id.tv_share_confirm).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            // The link goes on its own line after the description. With a description D and a link
            // L the text is D, a line break, then L; an empty link leaves a trailing line break.
            send.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
            startActivity(Intent.createChooser(send, title));
            // dismissAllowingStateLoss avoids the exception that a plain dismiss raises when the
            // state has already been saved, which can happen once the chooser covers this screen.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Changes to the attributes take effect only once they are passed back through
        // setAttributes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(wl);
        return dialog;
    }
}
