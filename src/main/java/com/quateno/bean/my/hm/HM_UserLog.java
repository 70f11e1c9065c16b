/*
 * Write-only request body; type and contentId are plain strings with no check on their values.
 */
package com.quateno.bean.my.hm;

/** A user content log: the kind of content and its id. */
public class HM_UserLog {

    private String type;
    private String contentId;

    public void setType(String type) {
        this.type = type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
