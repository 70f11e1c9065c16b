/*
 * Boxes one int height in a public field that callers may reassign.
 */
package app.weather.ui;

public class SizeHolder {
    public int height;

    public SizeHolder(int height) {
        this.height = height;
    }
}
