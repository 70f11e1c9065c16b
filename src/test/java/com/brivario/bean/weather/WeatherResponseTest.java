/*
 * Parses the sample JSON in WeatherResponse.JSON with Gson and spot-checks fields at each level:
 * realtime values, the hourly and daily forecast lists, the alerts and the minutely probabilities.
 */
package com.brivario.bean.weather;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class WeatherResponseTest {

    @Test
    public void sampleJsonParsesIntoTheResponseWithItsForecasts() {
        WeatherResponse weather = new Gson().fromJson(WeatherResponse.JSON, WeatherResponse.class);

        // A delta of 0 makes each double comparison exact, so the parsed value must equal the
        // literal.
        assertEquals(6, weather.realtime.temperature, 0);
        assertEquals(1.5, weather.realtime.apparentTemperature, 0);
        assertEquals(60, weather.realtime.airQuality.aqi.chn);
        assertEquals("湿冷", weather.realtime.lifeIndex.comfort.desc);

        assertEquals(384, weather.hourly.size());
        // Index 383 is the last of the 384 hourly entries, which checks that the list was read to
        // its end.
        HourlyForecast hour = weather.hourly.get(383);
        assertEquals("2021-01-19T23:00+08:00", hour.datetime);
        assertEquals(4.95, hour.temperature, 0);

        assertEquals(16, weather.daily.size());
        DailyForecast day = weather.daily.get(1);
        assertEquals("2021-01-05T00:00+08:00", day.date);
        assertEquals(-5.2, day.temperature.min, 0);
        assertEquals("17:08", day.astro.sunset.time);
        assertEquals("PARTLY_CLOUDY_DAY", day.skycon);

        assertEquals(1, weather.alert.size());
        assertEquals("苏州市", weather.alert.get(0).city);
        assertEquals(1609834358L, weather.alert.get(0).pubtimestamp);
        assertEquals(4, weather.minutely.probability.size());
    }
}
