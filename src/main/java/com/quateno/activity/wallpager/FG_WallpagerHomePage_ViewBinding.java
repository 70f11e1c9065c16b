/*
 * Binds the home page's views from its inflated layout and routes taps on the more button to its
 * onClick through a debouncing listener. unbind clears those fields and the listener, and may be
 * called only once.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.ckbzdq.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FG_WallpagerHomePage_ViewBinding implements Unbinder {
  private FG_WallpagerHomePage target;

  private View viewIvMore;

  @UiThread
  public FG_WallpagerHomePage_ViewBinding(final FG_WallpagerHomePage target, View source) {
    this.target = target;

    View view;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    // The more button is both a bound field and a click target, so the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mVpRingPage = Utils.findRequiredViewAsType(source, R.id.vp_ring_page, "field 'mVpRingPage'", ViewPager.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.iv_add_bg = Utils.findRequiredViewAsType(source, R.id.iv_add_bg, "field 'iv_add_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_WallpagerHomePage target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mIvMore = null;
    target.mVpRingPage = null;
    target.mLlContainer = null;
    target.iv_add_bg = null;

    // Removing the listener stops the view from holding the fragment.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
  }
}
