/*
 * A RecyclerView adapter over BaseTAdapter's data list. Each row is either a wallpaper thumbnail
 * or an ad, depending on whether the item carries an express or draw-video ad. Ad rows render the
 * ad into a FrameLayout root, and wallpaper rows load the small image with Glide. Every row, ads
 * included, reports taps to the listener with its data-list index.
 */
package com.quateno.activity.wallpager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_Base;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.customview.OnItemClickListener;
import com.quateno.ttldx.base.BaseTAdapter;

import java.util.List;

/**
 * The category grid: a thumbnail per wallpaper, and rows carrying an express or draw ad, which
 * render the ad across the whole width. A tap reports the row's index in the data list.
 */
public class AD_Wallpager_List extends BaseTAdapter<BN_Wallpager> {

    /**
     * The view-type ids used in getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_WALLPAGER = 0;
    private static final int TYPE_AD = 1;

    private final OnItemClickListener mListener;

    public AD_Wallpager_List(AC_Base activity, List<BN_Wallpager> data, OnItemClickListener listener) {
        super(activity, data);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        BN_Wallpager wallpager = mDataList.get(position);
        // An item counts as an ad row if either ad object is set.
        return wallpager.mExpressAd != null || wallpager.mDrawVideoAd != null ? TYPE_AD : TYPE_WALLPAGER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(mInflater.inflate(R.layout.item_wallpager_list_ad, parent, false));
        }
        return new WallpagerHolder(mInflater.inflate(R.layout.item_wallpager_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BN_Wallpager wallpager = mDataList.get(position);
        if (holder instanceof AdHolder) {
            FrameLayout container = ((AdHolder) holder).mFlAd;
            // Holders are recycled, so the ad views from an earlier binding are removed before the
            // new ad renders.
            container.removeAllViews();
            if (wallpager.mExpressAd != null) {
                // When both ads are set, the express ad wins and the draw-video ad is not shown.
                wallpager.mExpressAd.render(container);
            } else {
                wallpager.mDrawVideoAd.render(container);
            }
        } else {
            // centerCrop fills the thumbnail cell and trims the overflow.
            Glide.with(mContext).load(wallpager.getSmallUrl()).centerCrop()
                    .into(((WallpagerHolder) holder).mIvThumb);
        }
        // The position is captured when the row is bound, and a new listener replaces the old one
        // on each bind; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    static class WallpagerHolder extends RecyclerView.ViewHolder {
        final ImageView mIvThumb;

        WallpagerHolder(View itemView) {
            super(itemView);
            mIvThumb = itemView.findViewById(R.id.iv_wallpager_thumb);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout mFlAd;

        AdHolder(View itemView) {
            super(itemView);
            // The root of item_wallpager_list_ad must be a FrameLayout; any other root throws
            // ClassCastException here.
            mFlAd = (FrameLayout) itemView;
        }
    }
}
