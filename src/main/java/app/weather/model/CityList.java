/*
 * Wraps a single list of City objects, returned as the same reference that was set, or null.
 */
package app.weather.model;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {
    private List<City> mCities;

    public List<City> getCities() {
        return mCities;
    }

    public void setCities(List<City> mCities) {
        this.mCities = mCities;
    }
}
