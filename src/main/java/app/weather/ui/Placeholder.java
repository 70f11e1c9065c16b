/*
 * Empty class with no state, so every instance is interchangeable apart from identity.
 */
package app.weather.ui;

public class Placeholder {
}
