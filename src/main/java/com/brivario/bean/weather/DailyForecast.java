/*
 * Gson reads the daily block through ListAdapter, which first pairs the block's parallel arrays by
 * index with ForecastSeries.byIndex, keyed by each point's "date", and then maps each paired
 * object onto these fields. Series whose points carry a "value" arrive as that value; the others,
 * such as astro or temperature, keep their whole point object, which is why they are nested types.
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
 * 每日天气预报: one day of the daily block, its series paired by index.
 */
public class DailyForecast implements Serializable {
    public String date;
    public Astro astro;
    public Range precipitation;
    public Range temperature;
    public String skycon;
    /**
     * The two skycon series for the day and night halves map here through their JSON names.
     */
    @SerializedName("skycon_08h_20h")
    public String skyconDay;
    @SerializedName("skycon_20h_32h")
    public String skyconNight;

    public static class Astro implements Serializable {
        public Time sunrise;
        public Time sunset;
    }

    public static class Time implements Serializable {
        public String time;
    }

    public static class Range implements Serializable {
        public double max;
        public double min;
        public double avg;
    }

    /**
     * Reads the daily block into one entry per day.
     */
    public static class ListAdapter implements JsonDeserializer<List<DailyForecast>> {
        @Override
        public List<DailyForecast> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // "date" comes from the first series, in block order, whose point has it, e.g. the
            // first temperature point's date becomes the first entry's date.
            return context.deserialize(ForecastSeries.byIndex(json.getAsJsonObject(), "date"),
                    new TypeToken<List<DailyForecast>>() {}.getType());
        }
    }
}
