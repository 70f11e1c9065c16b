/*
 * Builds a collection grid for one kind, loads one page of collected wallpapers through
 * ApiRequests, and opens a tapped item in the collect-detail screen. newInstance packs the kind,
 * its display name and a dynamic flag into the fragment arguments. The inherited categoryId,
 * pageNo and dynamic fields then drive both the request and the arguments handed to the detail
 * screen. A successful load stores the body in pendingBody before passing it to onWallpagerLoaded.
 * A failed load stops the refresh and hides the load-more footer.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.wallpager.BN_WallpagerBody;

import app.core.api.common.ApiRequests;

/**
 * A page of my collections: the grid of the collected wallpapers of one kind; a tap opens them in
 * the collection detail.
 */
public class FG_Wallpager_Collect_List extends FG_Wallpager_List {

    public static FG_Wallpager_Collect_List newInstance(String kind, String kindName) {
        FG_Wallpager_Collect_List instance = new FG_Wallpager_Collect_List();
        // The arguments are set before the fragment is returned, so they are in place before the
        // system attaches it.
        instance.setArguments(newArgs(kind, kindName));
        return instance;
    }

    /** The list's own argument keys, with the kind as its category. */
    protected static Bundle newArgs(String kind, String kindName) {
        Bundle args = new Bundle();
        args.putString("cateId", kind);
        args.putString("cateName", kindName);
        // The flag is worked out from the kind here, so callers pass only the kind and its name.
        args.putBoolean("dymaic", FG_CollectHomePage.isDynamic(kind));
        return args;
    }

    @Override
    protected void loadWallpapers() {
        requestWallpapers(new HttpCallback<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody data) {
                // Both callbacks dismiss the loading dialog first, so it never stays up after a
                // response, whether good or bad.
                LoadingDialog.dismiss();
                hideNoNetworkUI();
                // The body is kept in pendingBody before onWallpagerLoaded runs, so the fragment
                // holds the latest page even if that handler returns early.
                pendingBody = data;
                onWallpagerLoaded(data);
            }

            @Override
            protected void onError(BN_Exception exception) {
                LoadingDialog.dismiss();
                // On failure the pull-to-refresh spinner and the load-more footer are both reset,
                // so neither stays in a loading state; the toast shows the error's own
                // description.
                mRecyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
                ToastUtil.show(AppContext.getContext(), exception.getErrorDesc());
            }
        });
    }

    /**
     * The method is protected and separate from loadWallpapers, so a subclass can change the
     * request while reusing the same success and error handling; categoryId fills both id
     * arguments.
     */
    protected void requestWallpapers(HttpCallback<BN_WallpagerBody> callback) {
        ApiRequests.loadWallpapers(getContext(), categoryId, categoryId, pageNo, callback, false, mLifeCycleEvents);
    }

    @Override
    protected void openDetail(int position) {
        // The page number is clamped to at least 1; for example, a pageNo of 0 before the first
        // load is sent as 1.
        startActivity(AC_ContainFGBase.createIntent(
                getActivity(),
                FG_Wallpager_Collect_Detail_Recycle.class.getName(),
                "",
                FG_Wallpager_Collect_Detail_Recycle.newArguments(position, pageNo < 1 ? 1 : pageNo, categoryId, dynamic)
        ));
    }
}
