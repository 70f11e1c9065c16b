/*
 * Binds FG_Setting's version text and its four clickable rows. Each row is cast to its field, kept
 * in a private field, and given a debouncing listener that passes the clicked view to onClick,
 * which then switches on its id. unbind nulls the fragment's fields and detaches all four
 * listeners, and a second call throws.
 */
package com.quateno.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.ckbzdq.R;

public class FG_Setting_ViewBinding implements Unbinder {
  private FG_Setting target;

  private View viewUpdate;

  private View viewUserProtocl;

  private View viewPrivate;

  private View viewPrivate2;

  @UiThread
  public FG_Setting_ViewBinding(final FG_Setting target, View source) {
    this.target = target;

    View view;
    // A required lookup: it throws during construction if the id is absent or the view is not a
    // TextView.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // The same view object serves both as the field and as the click source, so one lookup covers
    // both.
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'onClick'");
    target.ll_update = Utils.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    // Stored so unbind can remove this listener later.
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked row, and FG_Setting.onClick picks its branch from p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_protocl, "field 'mLlUserProtocl' and method 'onClick'");
    target.mLlUserProtocl = Utils.castView(view, R.id.ll_user_protocl, "field 'mLlUserProtocl'", LinearLayout.class);
    viewUserProtocl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private, "field 'mLlPrivate' and method 'onClick'");
    target.mLlPrivate = Utils.castView(view, R.id.ll_private, "field 'mLlPrivate'", LinearLayout.class);
    viewPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private_2, "field 'mLlPrivate2' and method 'onClick'");
    target.mLlPrivate2 = Utils.castView(view, R.id.ll_private_2, "field 'mLlPrivate2'", LinearLayout.class);
    viewPrivate2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Setting target = this.target;
    // Clearing target before anything else makes repeated unbind calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.ll_update = null;
    target.mLlUserProtocl = null;
    target.mLlPrivate = null;
    target.mLlPrivate2 = null;

    // Each anonymous listener captures the final target, so removing them drops the views' path
    // back to the fragment.
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewUserProtocl.setOnClickListener(null);
    viewUserProtocl = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
    viewPrivate2.setOnClickListener(null);
    viewPrivate2 = null;
  }
}
