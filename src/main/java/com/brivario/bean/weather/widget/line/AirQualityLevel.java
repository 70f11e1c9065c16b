/*
 * Six air quality grades whose ordinal values follow the declared order, from 0 for EXCELLENT to 5
 * for POISONOUS.
 */
package com.brivario.bean.weather.widget.line;

import java.io.Serializable;

public enum AirQualityLevel implements Serializable {
    EXCELLENT,
    GOOD,
    LIGHT,
    MIDDLE,
    HIGH,
    POISONOUS
}
