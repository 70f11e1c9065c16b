/*
 * Single public field, set directly; it is null until assigned.
 */
package com.quateno.bean.wallpager.hm;

/** The wallpaper a collect, uncollect or download log is about. */
public class HM_Wallpager_Id {

    public String imageId;
}
