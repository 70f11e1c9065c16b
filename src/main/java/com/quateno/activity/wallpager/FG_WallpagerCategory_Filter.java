/*
 * Shows the wallpaper categories as a draggable grid in a dialog pinned to the top of the screen.
 * onCreateDialog reads the arguments (current tag id, category list as JSON, dynamic flag), builds
 * the window, lets initViews create the adapter and listeners, then has loadCategories parse the
 * JSON and mark the current category. Tapping a cell posts a select event with that position and
 * closes the dialog. Ending a drag uploads the new order and, once the server accepts it, posts a
 * refresh event carrying the selected category's new index.
 */
package com.quateno.activity.wallpager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_DialogBase;
import com.quateno.activity.wallpager.adapter.CategoryAdapter;
import app.core.api.common.ApiRequests;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;
import com.quateno.utils.EventTracker;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 分类筛选 */
public class FG_WallpagerCategory_Filter extends FG_DialogBase
    implements OnClickListener {

  /**
   * Only the close button is routed here; clicks from any other id fall through and do nothing.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_close:
        dismiss();
        break;
    }
  }

  protected String tagId;
  protected String tagJson;
  /**
   * Picks the static or dynamic kind: it sets the tracker source on item click and the category
   * type sent when saving the order.
   */
  protected boolean dymaic;
  protected ImageView closeButton;
  protected CategoryAdapter categoryAdapter;

  /**
   * The keys must match the ones read in onCreateDialog.
   */
  public static Bundle newArguments(String tagId, String tagJson, boolean dymaic) {
    Bundle bundle = new Bundle();
    bundle.putString("tagId", tagId);
    bundle.putString("tagJson", tagJson);
    bundle.putBoolean("dymaic", dymaic);
    return bundle;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // With no arguments at all, tagJson stays null. When arguments exist but carry no JSON, "[]"
    // is used instead, which parses to an empty list and leaves the grid empty.
    Bundle args = getArguments();
    if (args != null) {
      tagId = args.getString("tagId");
      dymaic = args.getBoolean("dymaic", false);
      tagJson = args.getString("tagJson", "[]");
    }

    final Dialog dialog = new Dialog(
        getActivity(),
        R.style.TransparentDialog_No_Dim);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.fg_category_filter);
    dialog.setCanceledOnTouchOutside(true);
    // Must run before loadCategories, because showCategories writes into the adapter that
    // initViews creates.
    initViews(dialog);
    loadCategories();
    // The window is laid out full width at the top and animated with the top-dialog style.
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.TOP;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.windowAnimations = R.style.TopDialogAnimation;
    window.setAttributes(params);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  /**
   * Gson returns null for a null string, and showCategories skips both null and empty lists.
   */
  protected void loadCategories() {
    Gson gson = new Gson();
    List<BN_Wallpager_Category> categories = gson.fromJson(tagJson,
        new TypeToken<List<BN_Wallpager_Category>>() {
        }.getType());
    showCategories(categories);
  }

  private void showCategories(
      List<BN_Wallpager_Category> categories) {
    // Only the first category whose value equals tagId is marked. For values [a, b, c] with tagId
    // "b", index 1 is selected and the loop stops there.
    if (categories != null && categories.size() > 0) {
      for (int i = 0, size = categories.size(); i < size; i++) {
        BN_Wallpager_Category category = categories.get(i);
        if (category.getValue().equals(tagId)) {
          category.setSelected(true);
          break;
        }
      }
      categoryAdapter.setItems(categories);
    }
  }

  protected void initViews(Dialog dialog) {
    closeButton = dialog.findViewById(R.id.iv_close);
    DragGrid gv_catelogy = dialog.findViewById(R.id.gv_catelogy);
    categoryAdapter = new CategoryAdapter(getActivity());
    gv_catelogy.setAdapter(categoryAdapter);

    closeButton.setOnClickListener(this);

    gv_catelogy.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's current list. The home page receives it and moves its
        // pager to the same index.
        BN_Wallpager_Category category = categoryAdapter.getItems().get(position);
        ET_WallpagerSpecialLogic msg = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_SELECT_TAG_ID);
        msg.pos = position;
        msg.tagValue = category.getValue();
        EventBus.getDefault().post(msg);
        EventTracker.onEventWithSourceAndType("home_more_classification_clinck_type", dymaic ? AppConstants.DYNAMIC_WALLPAPER : AppConstants.STATIC_WALLPAPER, category.getCategory());
        dismiss();
      }
    });
    gv_catelogy.setDragEndListener(new DragGrid.DragEndListener() {
      @Override
      public void onDragEnd() {
        //  保存拖动后的分类顺序
        List<HM_SaveCatelog> list = new ArrayList<>();
        List<BN_Wallpager_Category> items = categoryAdapter.getItems();
        List<String> values = new ArrayList<>();
        // selectedIndex becomes the index of the selected category in the reordered list. It stays
        // 0 when none is selected, and the last one wins if several are.
        int selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
          BN_Wallpager_Category cate = items.get(i);
          if (cate.isSelected()) {
            selectedIndex = i;
          }
          values.add(cate.getValue());
        }
        HM_SaveCatelog saveCatelog = new HM_SaveCatelog();
        // Both type strings are the ones the collect detail list uses to load wallpapers for each
        // kind.
        saveCatelog.setType(dymaic ? "image_dynamic_category" : "image_static_category");
        saveCatelog.setValues(values);
        list.add(saveCatelog);

        // The callback can only capture an effectively final copy of selectedIndex.
        final int finalSelectedIndex = selectedIndex;
        // On success, the home page of the matching kind rebuilds and opens finalSelectedIndex. If
        // the selected category was dragged from index 1 to index 4, it receives pos 4.
        ApiRequests.saveCategories(getActivity(), list, new HttpCallback(getActivity()) {
          @Override
          protected void onSuccess(Object o) {
            ET_WallpagerSpecialLogic msg = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_REFRESH_WALL_CATELOG);
            msg.dymaic = dymaic;
            msg.pos = finalSelectedIndex;
            EventBus.getDefault().post(msg);
          }

          @Override
          protected void onError(BN_Exception e) {
            // On failure only a toast is shown, and the grid keeps the dragged order.
            ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
          }
        }, false, null);
      }
    });
  }
}
