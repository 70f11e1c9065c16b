/*
 * Boxes one int width in a public field, set by the constructor but still reassignable.
 */
package app.weather.ui;

public class WidthHolder {

    public int width;
    public WidthHolder(int width) {
        this.width = width;
    }
}
