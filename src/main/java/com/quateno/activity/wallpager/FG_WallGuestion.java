/*
 * A wish-list form in which the user types the wallpaper they want and a contact. Submit validates
 * both fields and sends them through ApiRequests.submitFeedback. On success a toast is shown and
 * the activity finishes; on failure the error description is shown and the form stays open.
 * onCreateView binds the views before initBackground, which uses the bound EditText fields.
 */
package com.quateno.activity.wallpager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.api.common.ApiRequests;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.shape.ShapeUtil;
import com.quateno.activity.FG_BtBase;
import com.quateno.utils.EventTracker;
import com.brivario.ckbzdq.R;

/**
 * 类描述:心愿单页面 <br>
 */
public class FG_WallGuestion extends FG_BtBase {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;

    /**
     * Gives both inputs a rectangle built from the same colors and sizes, with a separate drawable
     * instance for each field; it must run after the views are bound.
     */
    private void initBackground(){
        GradientDrawable feedbackBackground = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_04), 1f, 5);
        mEtFeedback.setBackgroundDrawable(feedbackBackground);
        GradientDrawable phoneBackground = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_04), 1f, 5);
        mEtPhone.setBackgroundDrawable(phoneBackground);
    }

    /**
     * Checks run in order: contact empty, wish empty, then a 64-character cap, and only the first
     * failure is shown. For example, a 65-character wish with a contact shows the length hint and
     * sends nothing; exactly 64 characters is accepted.
     */
    @OnClick(R.id.tv_submit)
    public void onClick() {
        // The submit event is logged on every tap, including taps that fail validation.
        EventTracker.onEvent("fill_in_the_desired_wallpaper_submit");
        String feedback = mEtFeedback.getText().toString();
        String contact = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_6));
        } else if (TextUtils.isEmpty(feedback)) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_7));
        } else if (feedback.length() > 64) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_14));
        } else {
            // Sends the wish text and contact together; nothing is sent unless all three checks
            // pass.
            ApiRequests.submitFeedback(getActivity(), feedback, contact, new HttpCallback(getActivity(), true) {
                @Override
                protected void onSuccess(Object data) {
                    // A thanks toast is shown, and finishActivity closes the page.
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_10));
                    finishActivity();
                }

                @Override
                protected void onError(BN_Exception e) {
                    // Shows the error description from BN_Exception and keeps the typed text so
                    // the user can retry.
                    ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                }
            }, false, mLifeCycleEvents);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The page title comes from feedback_hint_13, and the bound layout is wrapped by
        // addChildView.
        View content = addChildView(bindView(R.layout.fg_wall_feedback, container), getResources().getString(R.string.feedback_hint_13));
        initBackground();
        return content;
    }

}
