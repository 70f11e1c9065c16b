/*
 * Looks up the bottom tab bar's views in a root view and stores them into AC_Main's fields. Taps
 * on both tab containers go to AC_Main.onClick through a debouncing listener. unbind reverses this
 * once: it clears the fields and the two listeners, and a second call throws.
 */
package com.quateno.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.ckbzdq.R;

/**
 * Binds AC_Main's bottom tab bar. Each required lookup throws if its view is missing from the layout.
 */
public class AC_Main_ViewBinding implements Unbinder {
  private AC_Main target;

  private View viewTab1;

  private View viewTab2;

  @UiThread
  public AC_Main_ViewBinding(AC_Main target) {
    // Uses the activity's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AC_Main_ViewBinding(final AC_Main target, View source) {
    this.target = target;

    View view;
    target.ll_tab_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_tab_bottom'", LinearLayout.class);
    // The container is fetched as a plain View because it serves two roles: it fills the field,
    // and it is kept in viewTab1 as the click source that unbind detaches.
    view = Utils.findRequiredView(source, R.id.ll_tab_1, "field 'll_tab_1' and method 'onClick'");
    target.ll_tab_1 = Utils.castView(view, R.id.ll_tab_1, "field 'll_tab_1'", LinearLayout.class);
    viewTab1 = view;
    // The debouncing listener filters rapid repeated taps before calling onClick, so a quick
    // double tap doesn't switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_2, "field 'll_tab_2' and method 'onClick'");
    target.ll_tab_2 = Utils.castView(view, R.id.ll_tab_2, "field 'll_tab_2'", LinearLayout.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tab_1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tv_tab_1'", TextView.class);
    target.tv_tab_2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tv_tab_2'", TextView.class);
    target.view_line_1 = Utils.findRequiredView(source, R.id.view_tab_line_1, "field 'view_line_1'");
    target.view_line_2 = Utils.findRequiredView(source, R.id.view_tab_line_2, "field 'view_line_2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AC_Main target = this.target;
    // Clearing target first marks the binding as spent. A second unbind then finds null and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_tab_bottom = null;
    target.ll_tab_1 = null;
    target.ll_tab_2 = null;
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.view_line_1 = null;
    target.view_line_2 = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
  }
}
