/*
 * Declares no fields or methods; its instances carry nothing but their type.
 */
package app.weather.ui;

public class Marker {
}
