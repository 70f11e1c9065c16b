/*
 * A full-page RecyclerView adapter over BaseTAdapter's data list. Rows with an express or
 * draw-video ad render that ad into a FrameLayout root. All other rows show the collect state, a
 * small-image thumbnail and four buttons. Button clicks are turned into EventBus events that carry
 * the holder's current adapter position, so a subscriber can look up the item without a reference
 * to this adapter.
 */
package com.quateno.activity.wallpager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_Base;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.ttldx.base.BaseTAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The full-screen detail pager: one page per wallpaper, with the thumbnail shown until the detail
 * screen binds the selected page, and its buttons (collect, download, set, share) posted as
 * ET_WallpagerSpecialLogic with the page's position. Rows carrying an express or draw ad render the
 * ad across the page.
 */
public class AD_Wallpager_Recycle extends BaseTAdapter<BN_Wallpager> {

    /**
     * The row kinds returned by getItemViewType.
     */
    private static final int TYPE_WALLPAGER = 0;
    private static final int TYPE_AD = 1;

    public AD_Wallpager_Recycle(AC_Base activity, List<BN_Wallpager> data, int pageIdentity) {
        super(activity, data);
    }

    @Override
    public int getItemViewType(int position) {
        BN_Wallpager wallpager = mDataList.get(position);
        // Either ad object makes the row an ad page.
        return wallpager.mExpressAd != null || wallpager.mDrawVideoAd != null ? TYPE_AD : TYPE_WALLPAGER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(mInflater.inflate(R.layout.item_wallpager_detail_ad, parent, false));
        }
        // The button listeners are attached once, when the holder is created, and read the
        // position only at click time through post; this stays correct after the holder is
        // recycled to another position.
        final WallpagerHolder holder = new WallpagerHolder(mInflater.inflate(R.layout.item_wallpager_detail, parent, false));
        holder.mIvCollect.setOnClickListener(v -> post(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT, holder));
        holder.mTvDownload.setOnClickListener(v -> post(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_DOWNLOAD, holder));
        // The set-wallpaper button posts the CLICK task id.
        holder.mTvSetWallpaper.setOnClickListener(v -> post(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_CLICK, holder));
        holder.mTvShare.setOnClickListener(v -> post(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_SHARE, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BN_Wallpager wallpager = mDataList.get(position);
        if (holder instanceof AdHolder) {
            FrameLayout container = ((AdHolder) holder).mFlAd;
            // Clears the ad left over from the holder's previous item before rendering the new
            // one.
            container.removeAllViews();
            if (wallpager.mExpressAd != null) {
                // When both ads are present, only the express ad is rendered.
                wallpager.mExpressAd.render(container);
            } else {
                wallpager.mDrawVideoAd.render(container);
            }
            return;
        }
        WallpagerHolder wallpagerHolder = (WallpagerHolder) holder;
        // The collect icon is recomputed on every bind from isCollected, so a recycled holder
        // shows the right state.
        wallpagerHolder.mIvCollect.setImageResource(wallpager.isCollected() ? R.drawable.icon_collected : R.drawable.icon_uncollect);
        // The play button and guide are hidden and the image is made visible on every bind, so a
        // recycled holder carries none of the previous page's state.
        wallpagerHolder.mIvPlay.setVisibility(View.GONE);
        wallpagerHolder.mRlGuide.setVisibility(View.GONE);
        wallpagerHolder.mIvWallpager.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(wallpager.getSmallUrl()).centerCrop().into(wallpagerHolder.mIvWallpager);
    }

    private void post(int taskId, RecyclerView.ViewHolder holder) {
        // Read at click time, so the event names the item that the holder currently shows.
        int position = holder.getAdapterPosition();
        // NO_POSITION, for example after the item was removed and before the next layout, sends no
        // event.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ET_WallpagerSpecialLogic event = new ET_WallpagerSpecialLogic(taskId);
        // The subscriber uses pos to find the wallpaper in its own copy of the list.
        event.pos = position;
        EventBus.getDefault().post(event);
    }

    static class WallpagerHolder extends RecyclerView.ViewHolder {
        final ImageView mIvWallpager;
        final View mIvPlay;
        final ImageView mIvCollect;
        final TextView mTvDownload;
        final TextView mTvShare;
        final TextView mTvSetWallpaper;
        final View mRlGuide;

        WallpagerHolder(View itemView) {
            super(itemView);
            mIvWallpager = itemView.findViewById(R.id.iv_wallpager);
            mIvPlay = itemView.findViewById(R.id.iv_play);
            mIvCollect = itemView.findViewById(R.id.iv_collect);
            mTvDownload = itemView.findViewById(R.id.tv_download);
            mTvShare = itemView.findViewById(R.id.tv_share);
            mTvSetWallpaper = itemView.findViewById(R.id.tv_set_wallpaper);
            mRlGuide = itemView.findViewById(R.id.rl_guide);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout mFlAd;

        AdHolder(View itemView) {
            super(itemView);
            // The root of item_wallpager_detail_ad must be a FrameLayout, or this cast throws.
            mFlAd = (FrameLayout) itemView;
        }
    }
}
