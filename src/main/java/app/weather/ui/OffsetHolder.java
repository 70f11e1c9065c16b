/*
 * Boxes one int offset in a public, mutable field set by the constructor.
 */
package app.weather.ui;

public class OffsetHolder {
    public int offset;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }
}
