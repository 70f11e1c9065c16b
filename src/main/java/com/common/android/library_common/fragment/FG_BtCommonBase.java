/*
 * One static VIP flag shared by every screen; false until assigned.
 */
package com.common.android.library_common.fragment;

/** Holds the cached VIP flag the screens read; {@code FG_Tab.getUserInfo()} refreshes it. */
public class FG_BtCommonBase {

    public static boolean ISVIP;
}
