/*
 * Wallpaper detail list for collection entries that loads further pages from the static or dynamic
 * category endpoint, chosen by a flag in its arguments. loadMoreWallpagers replaces the parent's
 * loading: it stores each response body and appends its list through the parent's
 * appendWallpagers.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.api.common.ApiRequests;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.quateno.bean.wallpager.BN_WallpagerBody;

public class FG_Wallpager_Collect_Detail_Recycle extends FG_Wallpager_Detail_Recycle {

    protected boolean fromPageDynamic;

    /**
     * The position, page and category id go under the parent's keys, and the flag goes under
     * "fromPagedymaic", which onCreateView reads.
     */
    public static Bundle newArguments(int position, int page, String value,boolean fromPageDynamic) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_position", position);
        bundle.putInt("arg_page", page);
        bundle.putString("arg_cate_id", value);
        bundle.putBoolean("fromPagedymaic", fromPageDynamic);
        return bundle;
    }

    @Override
    protected void loadMoreWallpagers() {
        // The type strings match the ones the category filter saves under. cateId and page come
        // from the parent's state.
        ApiRequests.loadWallpapers(getContext(),fromPageDynamic?"image_dynamic_category":"image_static_category",
                cateId,page,
                new HttpCallback<BN_WallpagerBody>(getActivity()){
                    @Override
                    protected void onSuccess(BN_WallpagerBody data) {
                        // Each response replaces the stored body, so it always describes the
                        // latest page loaded.
                        wallpagerBody = data;
                        appendWallpagers(data.getList());
                    }

                    @Override
                    protected void onError(BN_Exception e) {
                        // On failure the list is left unchanged and only a toast is shown.
                        ToastUtil.show(AppContext.getContext(),e.getErrorDesc());
                    }
                },false,mLifeCycleEvents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is read after the parent view is created and defaults to false when the
        // argument is absent.
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fromPageDynamic = args.getBoolean("fromPagedymaic",false);
        }
        return v;
    }
}
