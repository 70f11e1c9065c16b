/*
 * Carries a flat set of weather, air-quality, place, timing and status values, plus several
 * untyped object slots, between other parts of the program. Every field has a plain getter and
 * setter with no checks, conversion or copying, so what one caller stores is exactly what the next
 * one reads, including null. With no constructor declared, a new instance starts with all fields
 * null and is filled one setter at a time. No field depends on another, so the setters can be
 * called in any order.
 */
package app.book;

/**
 * Instances are not synchronized, so sharing one across threads needs outside coordination; the
 * class is also not Serializable.
 */
public class Payload {
    /**
     * Typed as Object, so the getters hand back whatever reference was stored and callers must
     * cast it themselves; a wrong cast fails only at that caller, with a ClassCastException.
     */
    private Object extra;
    private Object payload;
    /**
     * Source descriptors kept as free text; nothing here restricts them to a known set of values.
     */
    private String channel;
    private String region;
    private String provider;
    /**
     * Sun times are held as strings, so their format is whatever the setter received, and
     * comparing them means parsing them outside this class.
     */
    private String sunrise;
    private String sunset;
    /**
     * Measured values from humidity down to precip are strings, not numbers: no unit, range or
     * numeric parsing is enforced, and an empty string and null stay distinct.
     */
    private String humidity;
    private String windSpeed;
    private String windDir;
    private String pressure;
    private String visibility;
    private String dewPoint;
    private String uvIndex;
    /**
     * Air-quality figures are kept alongside the weather readings; aqi and airQuality are separate
     * fields, and neither is derived from the other or from pm25 and pm10.
     */
    private String aqi;
    private String pm25;
    private String pm10;
    private String airQuality;
    /**
     * High, low and felt temperatures are independent strings; nothing keeps tempLow at or below
     * tempHigh.
     */
    private String tempHigh;
    private String tempLow;
    private String feelsLike;
    private String precip;
    /**
     * Link text is stored verbatim; no URL parsing or format check happens here.
     */
    private String url;
    private String title;
    /**
     * Place fields from city down to address are independent strings, so a caller may fill any
     * subset and the rest stay null.
     */
    private String city;
    private String country;
    private String district;
    private String province;
    private String address;
    private String phone;
    /**
     * These five slots hold arbitrary references stored as-is, so the object passed in stays
     * shared with the caller, and anything holding this instance keeps it reachable.
     */
    private Object listener;
    private Object adapter;
    private Object callback;
    private Object handler;
    private Object context;
    /**
     * Time values are plain strings; lastUpdate, publishTime and updateTime are set separately,
     * and nothing keeps them in step or in order.
     */
    private String lastUpdate;
    private String publishTime;
    private String desc;
    private String icon;
    private String iconUrl;
    private String wind;
    private String weatherText;
    private String weatherCode;
    private String updateTime;
    /**
     * Outcome fields: status and message are text, while result is an untyped reference like the
     * object slots above.
     */
    private String status;
    private Object result;
    private String message;
    private String token;

    public String getToken() {
        return token;
    }
    /**
     * Address text is accepted as given, including null or an empty string.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDistrict() {
        return district;
    }

    public String getSunset() {
        return sunset;
    }

    public String getAddress() {
        return address;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returns the stored reference itself, or null if setListener was never called.
     */
    public Object getListener() {
        return listener;
    }

    public String getAqi() {
        return aqi;
    }

    public String getWindDir() {
        return windDir;
    }

    public String getPressure() {
        return pressure;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public Object getCallback() {
        return callback;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }

    /**
     * Overwrites any earlier result; only the last value set is kept.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public void setHandler(Object handler) {
        this.handler = handler;
    }

    public Object getContext() {
        return context;
    }

    /**
     * Replaces the payload reference; the previous object is not touched or released in any other
     * way.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTitle() {
        return title;
    }

    public Object getHandler() {
        return handler;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getPayload() {
        return payload;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getPrecip() {
        return precip;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getStatus() {
        return status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getChannel() {
        return channel;
    }

    public String getRegion() {
        return region;
    }

    public String getProvider() {
        return provider;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getHumidity() {
        return humidity;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getDesc() {
        return desc;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public Object getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getWind() {
        return wind;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setPrecip(String precip) {
        this.precip = precip;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getTempHigh() {
        return tempHigh;
    }
}
