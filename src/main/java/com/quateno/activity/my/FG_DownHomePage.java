/*
 * Reuses the collect home page's pager screen but supplies its own adapter and header title, and
 * closes its activity when a top-tab-change event arrives. The parent's setup calls createAdapter,
 * and refreshData later pushes the same pageItems list into that adapter. Event bus handling is
 * switched on in onCreate so the main-thread subscriber at the end receives events.
 */
package com.quateno.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.util_common.StateUtil;
import com.quateno.activity.my.adapter.AD_Down_Page;
import com.quateno.activity.wallpager.FG_CollectHomePage;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_DownHomePage extends FG_CollectHomePage {

    @Override
    protected void createAdapter() {
        // Called from the parent class's setup, so the adapter is built from the same pageItems
        // list that refreshData later pushes into it.
        mAdapter = new AD_Down_Page(getActivity(), getChildFragmentManager(), pageItems);
    }


    @Override
    protected void refreshData() {
        StateUtil.reset();
        hideNoNetworkUI();
        // Tabs are refreshed before the adapter is handed pageItems, and only then does the pager
        // jump back to page 0 with smooth scrolling.
        refreshTabs();
        mAdapter.updateData(pageItems);
        mVpRingPage.setCurrentItem(0, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into the base class's event bus handling, which the @Subscribe method
        // below depends on.
        setNeedEventBus(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so the header built there exists before its title is
        // replaced.
        mHeadViewRelativeLayout.setTitle(getResources().getString(R.string.my_hint_2));
        return view;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic et) {
        // Only TASKID_CHANGE_TOP_TAB closes the screen; events with any other task id are ignored.
        if (et.taskId == ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB) {
            finishActivity();
        }

    }

}
