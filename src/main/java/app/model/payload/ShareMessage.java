/*
 * Public title, content and City fields with no behaviour or defaults.
 */
package app.model.payload;

import app.weather.model.City;

public class ShareMessage {

    public String title;
    public String content;

    public City session;
}
