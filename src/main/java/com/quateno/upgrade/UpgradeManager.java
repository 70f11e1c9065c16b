/*
 * Runs an app update end to end. checkUpgrade sends the installed version code to the server and
 * shows either the upgrade dialog or, for a manual check, a toast. The dialog's update button
 * starts a tagged download through DLManager, and a main-thread handler installs the APK through a
 * FileProvider URI once that download completes. The singleton keeps only the last context given
 * to getInstance, so each check uses whichever context was passed most recently.
 */
package com.quateno.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.devDownload.DLEvent;
import com.common.android.library_common.devDownload.DLManager;
import com.common.android.library_common.devDownload.DLUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.bean.system.BN_AppVersion;
import com.quateno.utils.EventTracker;

import java.io.File;

import app.common.FileProviderUtil;
import app.net.system.SystemRequests;

/**
 * Asks the server for a newer version. A newer one is offered in a dialog whose update button
 * downloads the APK and hands it to the installer; a manual check without one says it is the
 * latest version.
 */
public class UpgradeManager {

    /**
     * The handler ignores download events carrying any other tag, so other downloads through
     * DLManager never trigger an install.
     */
    private static final String DOWNLOAD_TAG = "app_upgrade";

    private static UpgradeManager instance;

    private Context context;

    private UpgradeManager(Context context) {
        this.context = context;
    }

    /** The last context given is the one the next check and its dialog use. */
    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        } else {
            // Later calls swap the stored context, so the context passed here stays referenced
            // until the next call replaces it.
            instance.context = context;
        }
        return instance;
    }

    /** auto is true for the check the app makes by itself, false for one the user asked for. */
    public void checkUpgrade(final boolean auto) {
        // The context is captured at call time, so a getInstance call made while the request is
        // running doesn't redirect this check's dialog or toasts.
        final Context ctx = context;
        // If the package can't be found this is 0, so any offered version counts as newer.
        final int currentVersion = versionCode(ctx);
        SystemRequests.checkAppUpgrade(ctx, String.valueOf(currentVersion), new HttpCallback<BN_AppVersion>(ctx) {
            @Override
            protected void onSuccess(BN_AppVersion version) {
                // Only a strictly higher code shows the dialog: with 12 installed, an offered 12
                // gives none; a null answer is treated like no update.
                if (version != null && version.getVersionCode() > currentVersion) {
                    showUpgradeDialog(ctx, version);
                } else if (!auto) {
                    ToastUtil.show(ctx.getApplicationContext(), ctx.getString(R.string.upgrade_latest));
                }
            }

            @Override
            protected void onError(BN_Exception e) {
                // Automatic checks stay silent on failure as well as when nothing is newer; only
                // manual checks toast.
                if (!auto) {
                    ToastUtil.show(ctx.getApplicationContext(), e.getErrorDesc());
                }
            }
        }, false, null);
    }

    private void showUpgradeDialog(final Context ctx, final BN_AppVersion version) {
        // For a forced upgrade the later button is null and outside touches don't cancel; the last
        // createDialog argument also receives !forced.
        final boolean forced = version.isForced();
        CustomDialog dialog = DialogManager.getInstance(ctx).createDialog(
                ctx.getString(R.string.upgrade_title, version.getVersionName()),
                version.getDescription(),
                ctx.getString(R.string.upgrade_now),
                forced ? null : ctx.getString(R.string.upgrade_later),
                null, null,
                v -> {
                    EventTracker.onEvent(forced ? EventTracker.FORCED_TO_UPGRADE_BUTTON_UPGRADE
                            : EventTracker.UNFORCED_UPGRADE_BUTTON_UPGRADE);
                    // The application context is used for the download, its toasts and the
                    // install, so they don't depend on the dialog's screen.
                    download(ctx.getApplicationContext(), version.getDownloadUrl());
                },
                v -> EventTracker.onEvent(EventTracker.UNFORCED_UPGRADE_BUTTON_NOT_TO_UPGRADE),
                !forced);
        dialog.setCanceledOnTouchOutside(!forced);
        dialog.show();
        EventTracker.onEvent(forced ? EventTracker.FORCED_TO_UPGRADE_VIEW : EventTracker.UNFORCED_UPGRADE_VIEW);
    }

    private void download(final Context appContext, String url) {
        ToastUtil.show(appContext, appContext.getString(R.string.upgrade_downloading));
        // The handler is set before startDownload, so no event of this download can arrive before
        // it is in place; it runs on the main thread.
        DLManager.getInstance(appContext).setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!(msg.obj instanceof DLEvent)
                        || !DOWNLOAD_TAG.equals(((DLEvent) msg.obj).getFileInfo().getTag())) {
                    return;
                }
                DLEvent event = (DLEvent) msg.obj;
                // Only complete and failed messages are acted on; all other message kinds pass
                // silently.
                if (msg.what == DLManager.WHAT_COMPLETE) {
                    install(appContext, new File(event.getFileInfo().getDirPath(), event.getFileInfo().getFileName()));
                } else if (msg.what == DLManager.WHAT_FAILED) {
                    ToastUtil.show(appContext, appContext.getString(R.string.upgrade_failed));
                }
            }
        });
        DLUtils.startDownload(appContext, url, "apk", DLUtils.getDownloadPath(appContext, "apk"), DOWNLOAD_TAG);
    }

    private void install(Context appContext, File apk) {
        // The authority is the package name plus the suffix from FileProviderUtil; getUriForFile
        // throws unless a provider with that authority is declared and covers the APK's folder.
        Uri uri = FileProvider.getUriForFile(appContext,
                appContext.getPackageName() + FileProviderUtil.getFileProviderSuffix(), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because an application context starts the installer; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
    }

    private static int versionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
