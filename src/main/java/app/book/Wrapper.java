/*
 * Holds one Payload reference, null until setInner stores one.
 */
package app.book;

public class Wrapper {
    private Payload inner;

    public Payload getInner() {
        return inner;
    }

    public void setInner(Payload inner) {
        this.inner = inner;
    }
}
