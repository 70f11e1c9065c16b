/*
 * A flat Gson model of one alert: field names, or @SerializedName for request_status, must match
 * the JSON keys, and keys with no matching field are ignored. Lists of alerts are read through
 * ListAdapter, which skips the block wrapper and reads only its content array.
 */
package com.brivario.bean.weather;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 天气预警: one entry of the alert block's content.
 */
public class AlertItem implements Serializable {
    public String alertId;
    public String title;
    public String description;
    public String status;
    public String code;
    public String source;
    public long pubtimestamp;
    public String province;
    public String city;
    public String county;
    public String location;
    public String adcode;
    public String regionId;
    public List<Double> latlon;
    @SerializedName("request_status")
    public String requestStatus;

    /**
     * Reads the alert block's content list.
     */
    public static class ListAdapter implements JsonDeserializer<List<AlertItem>> {
        @Override
        public List<AlertItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The block must be a JSON object or getAsJsonObject throws; with no "content" key the
            // result is null, not an empty list.
            return context.deserialize(json.getAsJsonObject().get("content"),
                    new TypeToken<List<AlertItem>>() {}.getType());
        }
    }
}
