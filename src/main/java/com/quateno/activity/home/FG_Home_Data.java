/*
 * Registers on the event bus in onCreate and turns each ET_HomePageDataSpecailLogic event into one
 * server call chosen by its taskId. Results are ignored, because EmptyCallback does nothing on
 * success or on error. A taskId matching none of the three branches sends nothing.
 */
package com.quateno.activity.home;

import android.os.Bundle;

import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.bean.wallpager.hm.HM_SaveEvent;
import com.quateno.bean.wallpager.hm.HM_Wallpager_Id;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.api.common.ApiRequests;

/**
 * Lives with the main screen without a view and sends the statistics the other screens post:
 * report logs, image event logs and download logs.
 */
public class FG_Home_Data extends FG_Tab {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomePageDataSpecailLogic event) {
        // The requests need the activity as their context, so an event delivered after detach is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        if (event.taskId == ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS) {
            HM_ReportLog reportLog = new HM_ReportLog();
            reportLog.setKey(event.key);
            reportLog.setValue(event.value);
            // Sends only the event's key and value; the other event fields are not used here.
            ApiRequests.reportLog(getActivity(), reportLog, new EmptyCallback(), false, mLifeCycleEvents);
        } else if (event.taskId == ET_HomePageDataSpecailLogic.TASKID_ADD_EVENT) {
            HM_SaveEvent saveEvent = new HM_SaveEvent();
            saveEvent.setImageId(event.imageid);
            saveEvent.setType(event.type);
            ApiRequests.saveImageEvent(getActivity(), saveEvent, new EmptyCallback(), false, mLifeCycleEvents);
        } else if (event.taskId == ET_HomePageDataSpecailLogic.TASKID_ADD_DOWNLOAD_LOG) {
            HM_Wallpager_Id id = new HM_Wallpager_Id();
            // Only the image id goes into the download log, so event.type is not sent on this
            // path.
            id.imageId = event.imageid;
            ApiRequests.addDownloadLog(getActivity(), id, new EmptyCallback(), false, mLifeCycleEvents);
        }
    }

    /**
     * An inner class, so its constructor can pass the fragment's activity to super. A new instance
     * is made for each request, after the null check above has passed.
     */
    private class EmptyCallback extends HttpCallback<Object> {

        EmptyCallback() {
            super(getActivity());
        }

        @Override
        protected void onSuccess(Object data) {
        }

        @Override
        protected void onError(BN_Exception e) {
        }
    }
}
