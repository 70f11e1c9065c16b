/*
 * Request body for one category set; setValues stores the given list itself, so later changes to
 * that list show in the body.
 */
package com.quateno.bean.wallpager.hm;

import java.util.List;

/** One category set to save: its type and the category values in the user's order. */
public class HM_SaveCatelog {

    private String type;
    private List<String> values;

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
