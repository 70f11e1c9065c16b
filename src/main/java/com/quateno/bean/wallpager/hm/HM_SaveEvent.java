/*
 * Write-only request body pairing an image id with an event type string; neither value is checked
 * here.
 */
package com.quateno.bean.wallpager.hm;

/** An image event log: which wallpaper and what happened to it. */
public class HM_SaveEvent {

    private String imageId;
    private String type;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
