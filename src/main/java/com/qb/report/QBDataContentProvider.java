/*
 * Serves three SQLite tables through the ContentProvider interface so that every process of the
 * app reads and writes one database. Each call maps its URI to a table by the last path segment
 * and runs the matching SQLiteDatabase operation. When rows change, observers of that URI are
 * notified. EventStore uses the events table and PropertyStore the props table.
 */
package com.qb.report;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The report SDK's data, shared by every process of the app through the authority
 * "<package>.QBDataContentProvider": queued events, properties and remote configs in SQLite. The
 * last path segment names the table; a "limit" query parameter limits a query.
 */
public class QBDataContentProvider extends ContentProvider {

    static final String TABLE_EVENTS = "events";
    static final String TABLE_PROPS = "props";
    static final String TABLE_CONFIGS = "configs";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_DATA = "data";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_VALUE = "value";

    /**
     * Created in onCreate; each call then opens the database through it on demand.
     */
    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        // Only the three known tables pass and any other segment throws, so the table name placed
        // into SQL is always one of these constants.
        if (TABLE_EVENTS.equals(table) || TABLE_PROPS.equals(table) || TABLE_CONFIGS.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder,
                uri.getQueryParameter("limit"));
        // Observers registered on this URI are told when insert, delete or update notifies it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A props row replaces the row of the same name.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        if (TABLE_PROPS.equals(table)) {
            // The name is the primary key, so replacing keeps one row per property instead of
            // failing on a second put.
            id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            id = db.insert(table, null, values);
        }
        // A failed insert returns -1; no change is notified and the caller gets null.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Notifies only when rows were actually removed; an empty delete stays silent.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Schema version 1; the tables are created once, on first open.
            super(context, "qb_report.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT never reuses an id, which keeps event ids rising for EventStore's
            // delete up to an id.
            db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_DATA + " TEXT NOT NULL)");
            db.execSQL("CREATE TABLE " + TABLE_PROPS + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_CONFIGS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ProviderUris.configColumn + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
