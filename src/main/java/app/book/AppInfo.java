package app.book;

/**
 * The app-info holder AppConfig keeps; nothing reads a field of it.
 */
public class AppInfo {
}
