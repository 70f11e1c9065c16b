/*
 * Empty class with no fields or methods, so instances differ only by identity.
 */
package app.weather.ui;

public class Divider {
}
