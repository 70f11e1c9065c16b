/*
 * Binds FG_WallGuestion's four view fields from a root view, routes submit clicks to
 * target.onClick, and clears everything again in unbind. The constructor looks up each view as
 * required and fails if one is missing or of the wrong type; it also keeps the submit view so
 * unbind can remove its listener.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.ckbzdq.R;

public class FG_WallGuestion_ViewBinding implements Unbinder {
  private FG_WallGuestion target;

  private View viewSubmit;

  @UiThread
  public FG_WallGuestion_ViewBinding(final FG_WallGuestion target, View source) {
    this.target = target;

    View view;
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewSubmit = view;
    // The debouncing listener ignores clicks that follow too quickly, so a fast double tap submits
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onClick();
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_WallGuestion target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mTvSubmit = null;
    target.mEtPhone = null;
    target.tv_qq = null;

    // Removes the click listener so the submit view no longer points back at the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
