/*
 * Gson maps the realtime block straight onto this nested tree, with no adapter; fields follow the
 * JSON keys, and snake_case keys are mapped through @SerializedName. Each nested class is one
 * level of JSON object, so a missing object leaves its field null and a missing number leaves 0.
 */
package com.brivario.bean.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 实况天气: the realtime block; humidity and cloudrate are fractions.
 */
public class RealtimeWeather implements Serializable {
    public String status;
    public double temperature;
    @SerializedName("apparent_temperature")
    public double apparentTemperature;
    public double humidity;
    public double cloudrate;
    public String skycon;
    public double visibility;
    public double dswrf;
    public double pressure;
    public Wind wind;
    public Precipitation precipitation;
    @SerializedName("air_quality")
    public AirQuality airQuality;
    @SerializedName("life_index")
    public LifeIndex lifeIndex;

    public static class Wind implements Serializable {
        public double speed;
        public double direction;
    }

    public static class Precipitation implements Serializable {
        /**
         * local and nearest share one shape, PrecipitationSource, so both are read the same way.
         */
        public PrecipitationSource local;
        public PrecipitationSource nearest;
    }

    public static class PrecipitationSource implements Serializable {
        public String status;
        public String datasource;
        public double distance;
        public double intensity;
    }

    public static class AirQuality implements Serializable {
        public double pm25;
        public double pm10;
        public double o3;
        public double so2;
        public double no2;
        public double co;
        public Aqi aqi;
        public AqiDescription description;
    }

    public static class Aqi implements Serializable {
        /**
         * Two integer AQI readings side by side under the keys chn and usa, with the matching text
         * in AqiDescription under the same keys.
         */
        public int chn;
        public int usa;
    }

    public static class AqiDescription implements Serializable {
        public String chn;
        public String usa;
    }

    public static class LifeIndex implements Serializable {
        public LifeIndexItem ultraviolet;
        public LifeIndexItem comfort;
    }

    public static class LifeIndexItem implements Serializable {
        /**
         * index is read as an int, so a fractional JSON number fails to parse.
         */
        public int index;
        public String desc;
    }
}
