/*
 * ListAdapter reshapes the hourly block with ForecastSeries.byIndex keyed on "datetime", and Gson
 * maps each point's series values onto these fields by name. Because byIndex unwraps each point's
 * "value", every field is a scalar; a series missing from the block, or shorter than the longest,
 * leaves its field at 0 or null for those hours.
 */
package com.brivario.bean.weather;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 逐小时预报: one hour of the hourly block, its series paired by index.
 */
public class HourlyForecast implements Serializable {
    public String datetime;
    public double temperature;
    public double precipitation;
    public double humidity;
    public double cloudrate;
    public String skycon;
    public double pressure;
    public double visibility;
    public double dswrf;

    /**
     * Reads the hourly block into one entry per hour.
     */
    public static class ListAdapter implements JsonDeserializer<List<HourlyForecast>> {
        @Override
        public List<HourlyForecast> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return context.deserialize(ForecastSeries.byIndex(json.getAsJsonObject(), "datetime"),
                    new TypeToken<List<HourlyForecast>>() {}.getType());
        }
    }
}
