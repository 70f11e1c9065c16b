/*
 * Single-method listener that hands implementers an index as an int.
 */
package app.callback;

public interface IndexCallback {

    void onIndexChanged(int index);
}
