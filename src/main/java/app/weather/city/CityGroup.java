/*
 * Pairs a group name with its list of city entries; HOT_CITIES is a shared public name constant
 * that other code can use for one group.
 */
package app.weather.city;

import java.util.List;

public class CityGroup {

    public static final String HOT_CITIES="hotCities";
    private String name;
    private List<CityItem>cities;

    public String getName() {
        return name;
    }

    public List<CityItem> getCities() {
        return cities;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCities(List<CityItem> cities) {
        this.cities = cities;
    }
}
