/*
 * Event for the wallpaper screens; its task id picks one of eleven actions, and the public fields
 * carry that action's data: a position, a dynamic flag, a tag value or the wallpaper itself, each
 * left at its default when unused.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;
import com.quateno.bean.wallpager.BN_Wallpager;

public class ET_WallpagerSpecialLogic extends BaseEvent {

    /**
     * The ids are the distinct values 1 to 11; receivers tell tasks apart only by taskId, so a
     * repeated value would merge two tasks.
     */
    public static final int TASKID_SELECT_TAG_ID = 1;
    public static final int TASKID_REFRESH_WALL_CATELOG = 2;
    public static final int TASKID_SHOW_MORE_DIALOG = 3;
    public static final int TASKID_WALL_REQUEST_AD = 4;
    public static final int TASKID_WALL_ITEM_COLLECT_REFRESH = 5;
    public static final int TASKID_SHOW_NEXT_ITEM = 6;
    public static final int TASKID_WALL_ITEM_COLLECT = 7;
    public static final int TASKID_WALL_ITEM_DOWNLOAD = 8;
    public static final int TASKID_WALL_ITEM_CLICK = 9;
    public static final int TASKID_WALL_ITEM_SHARE = 10;
    public static final int TASKID_DOWNLOAD_SUCCESS_INTER = 11;

    public int pos;
    public boolean dymaic;
    public String tagValue;
    public BN_Wallpager mWallpager;

    public ET_WallpagerSpecialLogic(int taskId) {
        super(taskId);
    }
}
