/*
 * Holds a configuration snapshot as five lists. Three are lists of JumpItem entries (top, main and
 * bottom). One is a list of Group sections, each carrying its own JumpItem children. The last is a
 * list of AppLink name and URL pairs. Every list starts as null. The getters return the stored
 * list objects themselves and the setters keep the caller's reference, so a change made through
 * either side shows on the other.
 */
package app.book;

import java.util.List;

public class ConfigResponse {
    private List<JumpItem> topItems;
    private List<JumpItem> items;
    private List<Group> groups;
    private List<JumpItem> bottomItems;
    private List<AppLink> links;

    public List<AppLink> getLinks() {
        return links;
    }

    public List<JumpItem> getBottomItems() {
        return bottomItems;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<JumpItem> getItems() {
        return items;
    }

    public List<JumpItem> getTopItems() {
        return topItems;
    }

    /**
     * Stores the reference, not a copy, and accepts null, which later reads back from getLinks.
     */
    public void setLinks(List<AppLink> mLinks) {
        this.links = mLinks;
    }

    public void setBottomItems(List<JumpItem> mBottomItems) {
        this.bottomItems = mBottomItems;
    }

    public void setGroups(List<Group> mGroups) {
        this.groups = mGroups;
    }

    public void setItems(List<JumpItem> mItems) {
        this.items = mItems;
    }

    public void setTopItems(List<JumpItem> mTopItems) {
        this.topItems = mTopItems;
    }

    /**
     * One section with a title, an optional subtitle, its own JumpItem list and an untyped extra
     * value; every field starts null and the setters store references as given.
     */
    public static class  Group {
        private String title;
        private String subtitle;
        private List<JumpItem> children;
        private Object extra;

        public String getSubtitle() {
            return this.subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public Object getExtra() {
            return this.extra;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public List<JumpItem> getChildren() {
            return children;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public void setChildren(List<JumpItem> children) {
            this.children = children;
        }
    }

}
