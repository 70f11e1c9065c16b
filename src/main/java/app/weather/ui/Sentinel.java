/*
 * Declares no members at all; an instance holds no data of its own.
 */
package app.weather.ui;

public class Sentinel {
}
