/*
 * Boxes one int count in a public, mutable field set by the constructor.
 */
package app.weather.ui;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
