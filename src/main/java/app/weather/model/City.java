/*
 * Describes a city with weather summary fields and optional child cities, forming a tree through
 * children. City and its inner Temperature are both Serializable, so a whole tree can be written
 * out when its lists are serializable too.
 */
package app.weather.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    private String cityName;
    private String code;
    private String skycon;
    private Temperature temperature;
    private String id;
    /**
     * Null unless set; the getter returns the list itself, not a copy.
     */
    private List<City> children;
    private boolean currentLocation;
    /**
     * Non-static inner class: creating one needs an enclosing City (outer.new Temperature()), and
     * serializing it also writes that enclosing City.
     */
    public class Temperature implements Serializable {
        public double avg;
        public double max;
        public double min;
    }

    public List<City> getChildren() {
        return children;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getSkycon() {
        return skycon;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }
}
