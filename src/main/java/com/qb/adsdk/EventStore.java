/*
 * Stores each ad event as a text row with an auto-increment id and hands events out oldest first.
 * add inserts, fetch reads a batch, and remove deletes up to the last fetched id, each returning
 * the remaining count where relevant. Because ids only grow, removing up to the fetched id drops
 * the fetched rows and leaves newer ones.
 */
package com.qb.adsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad-event queue, kept in SQLite until the server has taken each batch.
 */
public class EventStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "qb_ad_events.db";
    private static final String TABLE = "events";

    private static EventStore instance;

    /**
     * Keeps only the application context, so the shared helper never holds on to the caller's
     * activity.
     */
    public static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    private EventStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused, which the id cut-off in remove relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    /**
     * Schema version 1 has no upgrade steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the event and returns how many are stored.
     */
    public int add(String event) {
        ContentValues values = new ContentValues();
        values.put("data", event);
        getWritableDatabase().insert(TABLE, null, values);
        // Returns the count after the insert, so a caller can compare it with a batch size right
        // away.
        return count();
    }

    /**
     * The oldest events, at most limit: the id of the last one and the events as a JSON array, or
     * null when none is stored.
     */
    public String[] fetch(int limit) {
        // Sorts by _id ascending and caps the result at limit rows, giving the oldest events
        // first.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "data"}, null, null,
                null, null, "_id", String.valueOf(limit))) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StringBuilder events = new StringBuilder("[");
            String lastId;
            // Row text is joined as-is, so the result is a valid JSON array only if each stored
            // event is itself JSON. Example: rows 7 "{a}" and 8 "{b}" give ["8", "[{a},{b}]"].
            do {
                if (events.length() > 1) {
                    events.append(',');
                }
                events.append(cursor.getString(1));
                lastId = cursor.getString(0);
            } while (cursor.moveToNext());
            return new String[]{lastId, events.append(']').toString()};
        }
    }

    /**
     * Removes the events up to and including the fetched id; returns how many are left.
     */
    public int remove(String lastId) {
        // Deletes every row whose id is at or below the fetched one, so events added after the
        // fetch survive.
        getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{lastId});
        return count();
    }

    private int count() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
