/*
 * Looks up the list fragment's recycler view and its no-data layout, image and text in the given
 * root view, and stores them in the fragment's fields. No listeners are attached, so unbind only
 * sets those fields back to null. The first unbind also clears the target, which makes any later
 * call throw.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.brivario.ckbzdq.R;

/**
 * Binds FG_Wallpager_List_2's list and its empty state. Each required lookup throws if its view is missing from
 * the layout.
 */
public class FG_Wallpager_List_2_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  private FG_Wallpager_List_2 target;

  @UiThread
  public FG_Wallpager_List_2_ViewBinding(FG_Wallpager_List_2 target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception thrown when the id is missing or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mLlNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.ll_no_data_recommend, "field 'mLlNoDataRecommend'", LinearLayout.class);
    target.mIvNoDataRecommend = Utils.findRequiredViewAsType(source, R.id.iv_no_data_recommend, "field 'mIvNoDataRecommend'", ImageView.class);
    target.mTvNoCommentData = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_data, "field 'mTvNoCommentData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Wallpager_List_2 target = this.target;
    // A second unbind throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the fragment does not keep a destroyed layout
    // alive.
    target.mRecyclerView = null;
    target.mLlNoDataRecommend = null;
    target.mIvNoDataRecommend = null;
    target.mTvNoCommentData = null;
  }
}
