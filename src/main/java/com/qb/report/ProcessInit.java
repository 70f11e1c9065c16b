/*
 * Points PropertyStore at this app's props table so that puts persist and gets fall back to it
 * across processes.
 */
package com.qb.report;

import android.content.Context;
import android.net.Uri;

/**
 * Per-process setup: from here on PropertyStore also keeps its values in the provider's props
 * table, which every process of the app shares.
 */
public class ProcessInit {

    public static void init(Context context) {
        // Must match the authority QBDataContentProvider answers to.
        Uri propsUri = Uri.parse("content://" + context.getPackageName() + ".QBDataContentProvider/props");
        PropertyStore.attach(context.getApplicationContext().getContentResolver(), propsUri);
    }
}
