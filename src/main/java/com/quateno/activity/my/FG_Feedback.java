/*
 * Feedback form: the body layout is inflated under a titled header, and the two input fields get
 * matching shaped backgrounds. Every text change in either field posts an event asking to remove
 * the touch window. Submitting checks content and phone in a fixed order, shows a toast for the
 * first failure and stops. Only when all checks pass does it call ApiRequests.submitFeedback;
 * success toasts and closes the activity, and failure toasts the error description.
 */
package com.quateno.activity.my;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.quateno.activity.FG_BtBase;
import com.quateno.utils.EventTracker;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;

/**
 * description :意见反馈
 */
public class FG_Feedback extends FG_BtBase {
    /**
     * Filled in by FG_Feedback_ViewBinding during bindView, so these are null before that call.
     */
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // bindView must run before setupInputBackgrounds, which uses the bound EditText fields.
        View bodyView = bindView(R.layout.fg_feedback, container);
        View view = addChildView(bodyView, getResources().getString(R.string.feedback_hint_4));
        setupInputBackgrounds();
        return view;
    }

    private void setupInputBackgrounds() {
        // Each field gets its own drawable instance instead of sharing one object between the two
        // views.
        GradientDrawable etFeedback = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_04), 1f, 5f);
        mEtFeedback.setBackgroundDrawable(etFeedback);

        GradientDrawable etPhone = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_05),
                getResources().getColor(R.color.color_04), 1f, 5f);
        mEtPhone.setBackgroundDrawable(etPhone);

        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including programmatic ones, and posts a fresh event
                // each time.
                EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.tv_submit)
    public void onClick() {

        EventTracker.onEvent(getActivity(), "feedback_button_submit");
        String phone = mEtPhone.getText().toString();
        String content = mEtFeedback.getText().toString();
        // Checks run in order: empty content, empty phone, then length limits. For example, 300
        // characters of content with an empty phone shows the phone message, not the length
        // message.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_7));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_6));
            return;
        }
        // Length counts UTF-16 chars: 255 passes, 256 is rejected.
        if (content.length() > 255) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_9));
            return;
        }
        // Phone is already known to be non-empty here; 50 characters pass and 51 are rejected.
        if (!TextUtils.isEmpty(phone) && phone.length() > 50) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_8));
            return;
        }
        ApiRequests.submitFeedback(getActivity(), content, phone, new HttpCallback(getActivity(), true) {
            @Override
            protected void onSuccess(Object result) {
                ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.feedback_hint_10));
                // Closes only on success; on error the inputs stay filled, so the user can press
                // submit again.
                finishActivity();
            }

            @Override
            protected void onError(BN_Exception e) {
                // Shows the server-side description carried by the exception.
                ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }
}
