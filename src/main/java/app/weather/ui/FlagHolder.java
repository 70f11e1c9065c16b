/*
 * Pairs a public index from the constructor with an enabled flag that stays false until
 * setEnabled.
 */
package app.weather.ui;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(int index) {
        this.index = index;
    }

    public int index;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
