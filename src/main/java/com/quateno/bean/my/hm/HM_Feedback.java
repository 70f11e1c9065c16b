/*
 * Write-only request body with setters and no getters; both strings stay null unless set.
 */
package com.quateno.bean.my.hm;

/** A user's feedback text and how to reach them. */
public class HM_Feedback {

    private String content;
    private String contact;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
