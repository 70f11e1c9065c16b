/*
 * Mutable pair of a name string and a URL string; both start null, and the setters store any
 * value, null included.
 */
package app.book;

public class AppLink {
    private String name;
    private String url;

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
