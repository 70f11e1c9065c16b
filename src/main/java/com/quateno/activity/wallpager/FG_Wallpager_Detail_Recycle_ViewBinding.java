/*
 * Wires the detail fragment's views when it is constructed. It looks up iv_vol, ll_back,
 * recyclerview, iv_back and iv_more in the source view. Three of them are stored in the fragment's
 * fields, and clicks on iv_vol, iv_back and iv_more all go to target.onClick. The clicked views
 * are also kept here so that unbind can detach their listeners; unbind then clears the fragment's
 * fields and this binding's target.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.brivario.ckbzdq.R;

/**
 * Binds FG_Wallpager_Detail_Recycle's pager, back bar and buttons; it also serves the collect-detail
 * subclass. Each required lookup throws if its view is missing from the layout.
 */
public class FG_Wallpager_Detail_Recycle_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind is detected.
   */
  private FG_Wallpager_Detail_Recycle target;

  /**
   * This field and the two below exist only so unbind can remove the click listeners; iv_back and
   * iv_more have no field on the fragment.
   */
  private View viewIvVol;

  private View viewIvBack;

  private View viewIvMore;

  @UiThread
  public FG_Wallpager_Detail_Recycle_ViewBinding(final FG_Wallpager_Detail_Recycle target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_vol, "field 'iv_vol' and method 'onClick'");
    target.iv_vol = Utils.castView(view, R.id.iv_vol, "field 'iv_vol'", ImageView.class);
    viewIvVol = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", IRecyclerView.class);
    // iv_back is looked up only to attach its listener; the fragment keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Wallpager_Detail_Recycle target = this.target;
    // Calling unbind twice throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_vol = null;
    target.mLlBack = null;
    target.mRecyclerview = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    viewIvVol.setOnClickListener(null);
    viewIvVol = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
  }
}
