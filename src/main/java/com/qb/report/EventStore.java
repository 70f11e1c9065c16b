/*
 * Wraps the provider's events table as a first-in, first-out queue of JSON text. add inserts a
 * row, fetch reads the oldest rows joined into one JSON array, and remove deletes every row up to
 * the last fetched id. Callers pair fetch with remove, passing the id that fetch returned, so only
 * records that were read leave the queue. Both add and remove report the queue's size afterwards,
 * which drives batching in EventUploader.
 */
package com.qb.report;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The queue of records waiting for upload, kept in the provider's events table so that every
 * process adds to the same queue. Records leave it oldest first.
 */
public class EventStore {

    private final ContentResolver resolver;
    private final Uri eventsUri;

    public EventStore(Context context, ProviderUris uris) {
        this.resolver = context.getContentResolver();
        this.eventsUri = uris.getEventsUri();
    }

    /**
     * Returns how many records are queued after this one.
     */
    public int add(String record) {
        ContentValues values = new ContentValues();
        values.put(QBDataContentProvider.COLUMN_DATA, record);
        // The provider gives each row an increasing AUTOINCREMENT id, which fixes the queue order.
        resolver.insert(eventsUri, values);
        return count();
    }

    /**
     * The oldest records, at most limit of them: arr[0] is the id of the last one and arr[1] the
     * records as a JSON array. Null when the queue is empty.
     */
    public String[] fetch(int limit) {
        // The limit travels as a query parameter that the provider passes to SQLite as the row
        // limit.
        Uri uri = eventsUri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        Cursor cursor = resolver.query(uri,
                new String[]{QBDataContentProvider.COLUMN_ID, QBDataContentProvider.COLUMN_DATA},
                null, null, QBDataContentProvider.COLUMN_ID + " ASC");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StringBuilder records = new StringBuilder("[");
            String lastId;
            do {
                // A comma goes before every record but the first. For rows 5, 6 and 7 with limit 2
                // the result is {"6", "[r5,r6]"}.
                if (records.length() > 1) {
                    records.append(',');
                }
                // Data is appended unquoted, so each stored value must itself be JSON text for the
                // joined array to parse.
                records.append(cursor.getString(1));
                lastId = cursor.getString(0);
            } while (cursor.moveToNext());
            records.append(']');
            return new String[]{lastId, records.toString()};
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the records up to and including lastId and returns how many are left.
     */
    public int remove(String lastId) {
        // Ids only grow and fetch reads oldest first, so deleting ids up to lastId drops exactly
        // the fetched batch, even if new records arrived since the fetch.
        resolver.delete(eventsUri, QBDataContentProvider.COLUMN_ID + " <= ?", new String[]{lastId});
        return count();
    }

    private int count() {
        // Counts by reading every id in the table, that is, the whole queue.
        Cursor cursor = resolver.query(eventsUri, new String[]{QBDataContentProvider.COLUMN_ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
