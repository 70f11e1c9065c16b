/*
 * Sends retention events at fixed offsets after the app's first recorded start: 1 min, 5 min, 15
 * min, 1 h, 3 h and 6 h. The first start time and the last committed offset are kept in
 * SharedPreferences so progress survives restarts. start reads both values and calls findRange to
 * pick the next pending offset. Offsets that have already passed are tracked at once as catch-up,
 * and the next future one is posted on a main-thread handler. Each posted callback commits its
 * offset and schedules the following one, until the 6 h offset has been committed.
 */
package com.qb.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class RetentionTracker {

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Offsets in milliseconds from the first start. They must stay ascending, because indexOfDelay
     * and buildRange scan them in order.
     */
    private long[] delays = {
            60 * 1000,
            5 * 60 * 1000,
            15 * 60 * 1000,
            60 * 60 * 1000,
            3 * 60 * 60 * 1000,
            6 * 60 * 60 * 1000
    };
    /**
     * Event names parallel to delays, one per offset, in the same order.
     */
    private String[] retentionKeys = {
            "$user_retention_1m",
            "$user_retention_5m",
            "$user_retention_15m",
            "$user_retention_1h",
            "$user_retention_3h",
            "$user_retention_6h"
    };

    /**
     * fromIndex is the first offset not yet committed. toIndex is the first offset still in the
     * future, or delays.length when all have passed. delayTime is the time in milliseconds until
     * toIndex is due, and it is 0 or less when none remain.
     */
    public static class RetentionRange {
        public int fromIndex;
        public int toIndex;
        public long delayTime;

        public String toString() {
            return "Data{" +
                    "fromIndex=" + fromIndex +
                    ", toIndex=" + toIndex +
                    ", delayTime=" + delayTime +
                    '}';
        }
    }

    /**
     * Maps a committed offset back to its index, with 0 meaning nothing committed yet (-1). For
     * example, 5 min gives 1; a value between two offsets maps to the lower one.
     */
    private int indexOfDelay(long milli) {
        if (0 == milli) {
            return -1;
        }
        int n = delays.length;
        if (milli >= delays[n - 1]) {
            return n - 1;
        }
        int i = n - 1;
        while (i >= 0 && milli < delays[i]) {
            i--;
        }
        return i;
    }

    /**
     * Walks forward from index until an offset lies after the elapsed milli; an offset exactly
     * equal to milli counts as passed. For example, 20 min elapsed from index 0 gives fromIndex 0,
     * toIndex 3 (1 h) and delayTime 40 min.
     */
    private RetentionRange buildRange(long milli, int index) {
        RetentionRange ret = new RetentionRange();
        ret.fromIndex = index;
        int n = delays.length;
        long when = delays[index];
        for (; ; ) {
            ret.delayTime = when - milli;
            if (ret.delayTime > 0) {
                ret.toIndex = index;
                return ret;
            }
            index++;
            if (index >= n) {
                ret.toIndex = n;
                return ret;
            }
            when = delays[index];
        }
    }

    private void scheduleRetention(final Context context,
                                   final long firstStart,
                                   long now,
                                   long saved) {
        final RetentionRange range = findRange(firstStart, now, saved);
        if (null == range) {
            return;
        }

        scheduleNext(context, range, firstStart);
    }

    /**
     * Returns null once the last offset has been committed. Otherwise the search starts one past
     * the committed index.
     */
    public RetentionRange findRange(long firstStart, long now, long saved) {
        int index = indexOfDelay(saved);
        int n = delays.length;
        if (index >= n - 1) {
            return null;
        }
        index++;
        long milli = now - firstStart;
        return buildRange(milli, index);
    }

    private void scheduleNext(final Context context, RetentionRange range, final long firstStart) {
        final SharedPreferences settings = getPrefs(context);

        // Offsets fromIndex through toIndex-1 are already due, and toIndex is the next one to wait
        // for.
        int n = (range.toIndex - range.fromIndex) + 1;
        if (n <= 0) {
            return;
        }

        if (n == 1) {
            if (range.delayTime <= 0) {
                return;
            }
            handler.postDelayed(() -> commitAndReport(range, settings, context, firstStart), range.delayTime);
        } else {
            //补上报
            for (int i = 0; i < n - 1; i++) {
                // Catch-up goes through track, so it ignores the open flag. In the 20 min example,
                // the 1 min, 5 min and 15 min events are sent here.
                ReportCore.getInstance().track(retentionKeys[range.fromIndex + i], null);
            }
            // Records the last caught-up offset, so a restart before the delayed post fires does
            // not resend them. When all six have passed, toIndex-1 is 5 and the 6 h offset is
            // stored, which ends tracking.
            settings.edit().putLong("commit_retention_time", delays[range.toIndex - 1]).apply();

            if (range.delayTime <= 0) {
                return;
            }

            handler.postDelayed(() -> commitAndReportNext(range, settings, context, firstStart), range.delayTime);
        }
    }

    /**
     * Tracks the due event, commits its offset, then computes the next range from the current
     * time. commitAndReportNext does the same.
     */
    private void commitAndReport(RetentionRange range, SharedPreferences settings, Context context, long firstStart) {
        ReportCore.getInstance().track(retentionKeys[range.toIndex], null);
        settings.edit().putLong("commit_retention_time", delays[range.toIndex]).apply();
        scheduleRetention(context, firstStart, System.currentTimeMillis(), delays[range.toIndex]);
    }

    private void commitAndReportNext(RetentionRange range, SharedPreferences settings, Context context, long firstStart) {
        ReportCore.getInstance().track(retentionKeys[range.toIndex], null);
        settings.edit().putLong("commit_retention_time", delays[range.toIndex]).apply();
        scheduleRetention(context, firstStart,
                System.currentTimeMillis(), delays[range.toIndex]);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("qb_report_retention", Context.MODE_PRIVATE);
    }

    public void start(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // The first start is recorded only when none is stored, and all offsets are measured from
        // it.
        long firstStart = prefs.getLong("first_app_start", 0);
        long now = System.currentTimeMillis();
        if (firstStart == 0) {
            firstStart = now;
            prefs.edit().putLong("first_app_start", firstStart).apply();
        }

        // 0 means no offset has been committed yet, so the 1 min offset is pending.
        long commitTime = prefs.getLong("commit_retention_time", 0);
        scheduleRetention(context, firstStart, now, commitTime);
    }
}
