/*
 * Category record whose selected flag is the only settable field, so the client can mark the
 * current choice in place; name and value are read-only.
 */
package com.quateno.bean.wallpager;

/** A wallpaper category: its display name and its value (the id lists are asked by). */
public class BN_Wallpager_Category {

    private String category;
    private String value;
    private boolean selected;

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
