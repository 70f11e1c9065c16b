/*
 * Holds the upload settings and parses them from the JSON read out of the configs provider. The
 * settings are an enable flag, the upload interval in seconds, the batch size, a secret and the
 * names of events to send immediately. setData overwrites each field from the JSON and uses
 * defaults for missing keys. The setters are used by ReportCore.setRemoteConfig, which then writes
 * the same values back as JSON.
 */
package com.qb.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

//    open 是否开启SDK上报功能 不传默认打开
//    internal 数据上报的间隔，单位秒，不传默认10
//    batch 单次数据上报批次大小 不传默认50
//    secret 密钥
    private boolean open = true;
    /**
     * Stored in seconds; ReportCore.getInternalInterval converts it to milliseconds.
     */
    private int internalInterval = 10;
    private int batchSize = 50;
    private String secret;
    /**
     * ReportCore checks each event name against this list to decide whether the event is sent in
     * real time.
     */
    private List<String> realtimeEvents = new ArrayList<>();

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * Empty or null content, or text that fails to parse, leaves every current value untouched. A
     * valid object resets missing keys to their defaults: "{}" gives open=true, interval 10, batch
     * 50, an empty secret and an empty list.
     */
    public void setData(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (JSONException e) {
            ReportLog.error(e, "RemoteConfig setData json");
        }
        if (null == obj) {
            return;
        }

        this.open = obj.optBoolean("open", true);
        this.internalInterval = obj.optInt("internal", 10);
        this.batchSize = obj.optInt("batch", 50);
        this.secret = obj.optString("secret", "");

        // The list is cleared before it is refilled, so repeated loads do not pile up entries;
        // empty items are skipped. If setRealtimeEvents installed a caller's list, that same list
        // object is cleared here.
        this.realtimeEvents.clear();
        JSONArray array = obj.optJSONArray("realtime_event");
        if (array != null) {
            for (int i = 0, size = array.length(); i < size; i++) {
                String item = array.optString(i, "");
                if (!TextUtils.isEmpty(item)) {
                    realtimeEvents.add(array.optString(i));
                }
            }
        }
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public void setRealtimeEvents(List<String> realtimeEvents) {
        this.realtimeEvents = realtimeEvents;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInternalInterval() {
        return internalInterval;
    }

    public void setInternalInterval(int internalInterval) {
        this.internalInterval = internalInterval;
    }

    public List<String> getRealtimeEvents() {
        return realtimeEvents;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        // The secret is masked, so the logged form shows only whether one exists, never its value.
        return "RemoteConfig{" +
                "open=" + open +
                ", internal=" + internalInterval +
                ", batch=" + batchSize +
                ", secret='" + (TextUtils.isEmpty(secret) ? "" : "***") + '\'' +
                ", realtimeEvents=" + realtimeEvents +
                '}';
    }
}
