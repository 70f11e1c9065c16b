/*
 * getList returns the mapped list itself, or null when the answer has no list.
 */
package com.quateno.bean.wallpager;

import java.util.List;

/** One page of wallpapers: {@code {"list":[...]}}. */
public class BN_WallpagerBody {

    private List<BN_Wallpager> list;

    public List<BN_Wallpager> getList() {
        return list;
    }
}
