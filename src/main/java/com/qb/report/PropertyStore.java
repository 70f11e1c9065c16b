/*
 * Resolves a string property by key through three layers, in order: a registered provider, the
 * values put in this process, then the shared props table once attach has set a resolver. A miss
 * in every layer returns the caller's default. Writes always go to memory and, once attached, also
 * to the table, replacing the row of that name. Config is read once from the application's
 * manifest meta-data and is cached after ReportCore has a context.
 */
package com.qb.report;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Named string properties of the report SDK. A registered provider answers for its key. Values
 * put in this process are kept in memory; once ProcessInit has run they are also written to the
 * provider's props table, where other processes and later runs read them.
 */
public class PropertyStore {

    private static final String META_APP_ID = "com.qb.report.android.AppId";
    private static final String META_CHANNEL = "com.qb.report.android.Channel";

    /**
     * Synchronized maps let puts, gets and registrations come from any thread.
     */
    private static final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, PropertyProvider> providers = Collections.synchronizedMap(new HashMap<String, PropertyProvider>());

    /**
     * Both stay null until attach; until then put writes only to memory and get skips the table.
     */
    private static volatile ContentResolver resolver;
    private static volatile Uri propsUri;
    private static volatile Config config;

    static {
        // The channel is configured as manifest meta-data, not put.
        register("$channel", new PropertyProvider() {
            @Override
            public String getValue() {
                // Every lookup of "$channel" returns the manifest channel, whatever was put under
                // that key.
                return getConfig().getChannel();
            }
        });
    }

    public abstract static class PropertyProvider {
        public abstract String getValue();
    }

    /**
     * The report app id and channel, shipped with the app as manifest meta-data.
     */
    public static class Config {
        private final String appId;
        private final String channel;

        Config(String appId, String channel) {
            this.appId = appId;
            this.channel = channel;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }
    }

    static void attach(ContentResolver contentResolver, Uri uri) {
        // Written before the resolver that put and get test, so a thread that sees the volatile
        // resolver also sees the URI.
        propsUri = uri;
        resolver = contentResolver;
    }

    public static void put(String key, String value) {
        // The memory copy is written first and kept even if the table write below fails.
        values.put(key, value);
        ContentResolver cr = resolver;
        if (cr == null) {
            // Values put before attach are not copied to the table later.
            return;
        }
        try {
            ContentValues row = new ContentValues();
            row.put(QBDataContentProvider.COLUMN_NAME, key);
            row.put(QBDataContentProvider.COLUMN_VALUE, value);
            cr.insert(propsUri, row);
        } catch (Exception e) {
            ReportLog.error(e, "PropertyStore#put {}", key);
        }
    }

    public static String get(String key, String def) {
        PropertyProvider provider = providers.get(key);
        if (provider != null) {
            // A provider's answer is returned even when it is null; stored values for its key are
            // never read.
            return provider.getValue();
        }
        String value = values.get(key);
        // A value put in this process wins over the table, even if another process has since
        // written the same key.
        if (value != null) {
            return value;
        }
        ContentResolver cr = resolver;
        if (cr == null) {
            return def;
        }
        Cursor cursor = null;
        try {
            cursor = cr.query(propsUri, new String[]{QBDataContentProvider.COLUMN_VALUE},
                    QBDataContentProvider.COLUMN_NAME + " = ?", new String[]{key}, null);
            // A missing row and a NULL value both fall through to the default.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ReportLog.error(e, "PropertyStore#get {}", key);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return def;
    }

    public static void register(String key, PropertyProvider provider) {
        providers.put(key, provider);
    }

    /**
     * Read with ReportCore's context, so it is known once init has set that context. Missing
     * meta-data gives empty values.
     */
    public static Config getConfig() {
        if (config != null) {
            return config;
        }
        Context context = ReportCore.getInstance().getContext();
        if (context == null) {
            // Without a context the result is an empty config that is not cached, so a later call
            // can still read the manifest.
            return new Config("", "");
        }
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ReportLog.error(e, "");
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        Object appId = metaData.get(META_APP_ID);
        Object channel = metaData.get(META_CHANNEL);
        // String.valueOf also turns meta-data that is not a string, such as a number, into text.
        config = new Config(appId == null ? "" : String.valueOf(appId), channel == null ? "" : String.valueOf(channel));
        return config;
    }
}
