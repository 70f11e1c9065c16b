/*
 * Holds one city's display name and code as two independent strings, both null until set.
 */
package app.weather.city;

public class CityItem {

    private String  name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
