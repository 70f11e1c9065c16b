/*
 * Reuses the collection list's paging and grid, and changes only where the items come from and
 * where a tap leads. Items come from the download request for categoryId and pageNo, and the
 * detail screen receives the tapped position together with that page.
 */
package com.quateno.activity.my;

import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.wallpager.FG_Wallpager_Collect_List;
import com.quateno.activity.wallpager.FG_Wallpager_Detail_Recycle;
import com.quateno.bean.wallpager.BN_WallpagerBody;

import app.core.api.common.ApiRequests;

/**
 * A page of my downloads: the grid of the downloaded wallpapers of one kind, from the download
 * log; a tap opens them in the wallpaper detail.
 */
public class FG_Wallpager_Down_List extends FG_Wallpager_Collect_List {

    public static FG_Wallpager_Down_List newInstance(String kind, String kindName) {
        FG_Wallpager_Down_List instance = new FG_Wallpager_Down_List();
        instance.setArguments(newArgs(kind, kindName));
        return instance;
    }

    @Override
    protected void requestWallpapers(HttpCallback<BN_WallpagerBody> callback) {
        // Uses the same callback as the parent, so the paging and the empty and error handling
        // stay with the collection list.
        ApiRequests.loadDownloadedWallpapers(getContext(), categoryId, pageNo, callback, false, mLifeCycleEvents);
    }

    @Override
    protected void openDetail(int position) {
        // A pageNo below 1 is sent as 1, so 0 or -1 become 1 while 3 stays 3.
        startActivity(AC_ContainFGBase.createIntent(
                getActivity(),
                FG_Wallpager_Detail_Recycle.class.getName(),
                "",
                FG_Wallpager_Detail_Recycle.newArgs(position, pageNo < 1 ? 1 : pageNo, categoryId)
        ));
    }
}
