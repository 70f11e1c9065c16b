/*
 * Holds one integer level that defaults to zero, with no bounds check.
 */
package app.book;

public class Priority {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
