/*
 * Used by the daily and hourly ListAdapters before Gson maps the result, so the series names
 * become the field names of DailyForecast and HourlyForecast. The output is a new array; the block
 * is only read.
 */
package com.brivario.bean.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A forecast block holds parallel series, e.g. {"temperature":[{"datetime":..,"value":..}], ...}.
 * This pairs them by index into one object per point: its time under timeKey, and under each
 * series name that point's "value", or the whole point when it has no "value".
 */
class ForecastSeries {

    static JsonArray byIndex(JsonObject block, String timeKey) {
        JsonArray points = new JsonArray();
        for (Map.Entry<String, JsonElement> series : block.entrySet()) {
            // Non-array members, such as a status string, are skipped.
            if (!series.getValue().isJsonArray()) {
                continue;
            }
            JsonArray values = series.getValue().getAsJsonArray();
            for (int i = 0; i < values.size(); i++) {
                // Points are created on demand, so the output is as long as the longest series,
                // and a point past a shorter series' end simply lacks that series' key.
                if (points.size() <= i) {
                    points.add(new JsonObject());
                }
                JsonObject point = points.get(i).getAsJsonObject();
                // Every series element must be a JSON object; a bare number here throws
                // IllegalStateException.
                JsonObject value = values.get(i).getAsJsonObject();
                // The first series to supply a time for index i sets it; later series don't
                // overwrite it.
                if (value.has(timeKey) && !point.has(timeKey)) {
                    point.add(timeKey, value.get(timeKey));
                }
                // E.g. {"temperature":[{"datetime":"t0","value":21}]} gives
                // [{"datetime":"t0","temperature":21}].
                point.add(series.getKey(), value.has("value") ? value.get("value") : value);
            }
        }
        return points;
    }
}
