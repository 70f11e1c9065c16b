/*
 * Builds the category-choice screen from two grids, each backed by its own CategoryAdapter and
 * filled by its own request. A tap flips an item's selected flag in place. Enter collects the
 * selected values of each grid into one HM_SaveCatelog per kind, and opens the main screen only
 * after the save succeeds; skip opens it at once. Every request carries mLifeCycleEvents, and an
 * error only shows a toast, which leaves the user on this screen.
 */
package com.quateno.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_BtBase;
import com.quateno.activity.wallpager.adapter.CategoryAdapter;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;
import com.quateno.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

import app.core.api.common.ApiRequests;

/**
 * First-run guide: the user ticks the static and dynamic categories they like. 进入 saves the ticked
 * ones on the server and opens the main screen; 跳过 opens it without saving.
 */
public class FG_Guide_Select_Catelog extends FG_BtBase {

    private CategoryAdapter staticAdapter;
    private CategoryAdapter dynamicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bodyView = bindView(R.layout.fg_guide_select_catelog, container);
        // rootView, not bodyView, is returned, so the wrapper's header and back button are part of
        // the screen.
        View rootView = addChildView(bodyView, "");
        // The adapters start empty, so the grids show nothing until loadCategories' callbacks fill
        // them.
        staticAdapter = new CategoryAdapter(getActivity());
        dynamicAdapter = new CategoryAdapter(getActivity());
        GridView gvStatic = bodyView.findViewById(R.id.gv_static);
        GridView gvDynamic = bodyView.findViewById(R.id.gv_dynamic);
        gvStatic.setAdapter(staticAdapter);
        gvDynamic.setAdapter(dynamicAdapter);
        // Each tap toggles the item: tapping it twice leaves it unselected, as it started.
        gvStatic.setOnItemClickListener((parent, view, position, id) -> {
            toggle(staticAdapter, position);
            EventTracker.onEvent(EventTracker.NEWBIE_CHOOSE_CLASSIFICATION_STATIC);
        });
        gvDynamic.setOnItemClickListener((parent, view, position, id) -> {
            toggle(dynamicAdapter, position);
            EventTracker.onEvent(EventTracker.NEWBIE_CHOOSE_CLASSIFICATION_DYNAMIC);
        });
        bodyView.findViewById(R.id.tv_enter).setOnClickListener(v -> {
            EventTracker.onEvent(EventTracker.NEWBIE_CHOOSE_CLASSIFICATION_NEXT_STEP);
            saveCategories();
        });
        bodyView.findViewById(R.id.tv_skip).setOnClickListener(v -> {
            EventTracker.onEvent(EventTracker.NEWBIE_CHOOSE_CLASSIFICATION_SKIP);
            openMain();
        });
        // Started only after the adapters and listeners exist, so even a fast response has a grid
        // to fill.
        loadCategories();
        EventTracker.onEvent(EventTracker.NEWBIE_CHOOSE_CLASSIFICATION_SHOW);
        return rootView;
    }

    /**
     * Changes the bean held by the adapter directly, so selected() later reads the same flag.
     * notifyDataSetChanged then redraws the cell.
     */
    private void toggle(CategoryAdapter adapter, int position) {
        BN_Wallpager_Category category = adapter.getItem(position);
        category.setSelected(!category.isSelected());
        adapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        // The two loads run independently and don't wait on each other, so one grid can fill while
        // the other's request fails.
        ApiRequests.loadStaticCategories(getActivity(), new HttpCallback<List<BN_Wallpager_Category>>(getActivity()) {
            @Override
            protected void onSuccess(List<BN_Wallpager_Category> data) {
                staticAdapter.setItems(data);
            }

            @Override
            protected void onError(BN_Exception e) {
                ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
        ApiRequests.loadDynamicCategories(getActivity(), new HttpCallback<List<BN_Wallpager_Category>>(getActivity()) {
            @Override
            protected void onSuccess(List<BN_Wallpager_Category> data) {
                dynamicAdapter.setItems(data);
            }

            @Override
            protected void onError(BN_Exception e) {
                ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    private void saveCategories() {
        // Both kinds are always sent, even with nothing ticked. With no selection, the request
        // carries two entries whose value lists are empty.
        List<HM_SaveCatelog> list = new ArrayList<>();
        list.add(selected("image_static_category", staticAdapter));
        list.add(selected("image_dynamic_category", dynamicAdapter));
        ApiRequests.saveCategories(getActivity(), list, new HttpCallback<Object>(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
                // Only a successful save moves on. On error the ticks stay in place, so the user
                // can tap enter again.
                openMain();
            }

            @Override
            protected void onError(BN_Exception e) {
                ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    private HM_SaveCatelog selected(String type, CategoryAdapter adapter) {
        List<String> values = new ArrayList<>();
        // Keeps adapter order, so values go out in the order the grid shows them. For example,
        // ticked items 2 and 5 give their values in that order.
        for (BN_Wallpager_Category category : adapter.getItems()) {
            if (category.isSelected()) {
                values.add(category.getValue());
            }
        }
        HM_SaveCatelog saveCatelog = new HM_SaveCatelog();
        saveCatelog.setType(type);
        saveCatelog.setValues(values);
        return saveCatelog;
    }

    private void openMain() {
        // A callback may arrive after the fragment was detached, and without an activity there is
        // nothing to start from.
        if (getActivity() == null) {
            return;
        }
        startActivity(new Intent(getActivity(), AC_Main.class));
        // Finishing the host takes the guide out of the task, so back from the main screen does
        // not return here.
        finishActivity();
    }
}
