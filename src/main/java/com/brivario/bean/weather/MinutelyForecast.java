/*
 * A plain Gson model read straight from the minutely block with no adapter; each list keeps the
 * server's order and length, and a missing key leaves its list null.
 */
package com.brivario.bean.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分钟级预报: the minutely block; each series is independent of the others' lengths.
 */
public class MinutelyForecast implements Serializable {
    public String status;
    public String datasource;
    public String description;
    @SerializedName("precipitation_2h")
    public List<Double> precipitation2h;
    public List<Double> precipitation;
    public List<Double> probability;
}
