package com.quateno.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;

public class NotificationHelper {

    /**
     * Marks that the user is setting a live wallpaper, so coming back from the system chooser
     * shows no hot-start splash (App reads the flag and clears it on the next process start).
     */
    public static void setSettingWallpaper(boolean setting) {
        new SPUtil(AppContext.getContext(), "sugarBean").put(AppConstants.KEY_HOT_START_DISABLED, setting);
    }

    /** When the app was first installed, in ms. */
    public static long getInstallTime() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
