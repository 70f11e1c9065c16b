package app.weather.ui;

public class SizeHolder {
    public int height;

    /**
     * The size argument is stored in the field named height.
     */
    public SizeHolder(int size) {
        this.height = size;
    }
}
