/*
 * A BaseAdapter that draws each category as a rounded TextView chip. Selected chips use one colour
 * for both text and border. setItems keeps the caller's list itself, not a copy, so moveItem
 * reorders that same list in place, and getItems hands back the reordered list.
 */
package com.quateno.activity.wallpager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_common.shape.ShapeUtil;
import com.quateno.bean.wallpager.BN_Wallpager_Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The category chips of the filter dialog; the selected category is drawn in the accent colour.
 * The drag grid reorders the items through {@link #moveItem}.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private List<BN_Wallpager_Category> mItems = new ArrayList<>();

    public CategoryAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<BN_Wallpager_Category> items) {
        // The list is stored by reference; the caller and this adapter then see the same order
        // after a move.
        mItems = items;
        notifyDataSetChanged();
    }

    public List<BN_Wallpager_Category> getItems() {
        return mItems;
    }

    /** Takes the item at from out of the list and puts it back at to. */
    public void moveItem(int from, int to) {
        // remove shifts later items left, so to counts positions after the removal; for example,
        // [A,B,C,D] with moveItem(0, 2) becomes [B,C,A] and then [B,C,A,D]; an out-of-range index
        // throws IndexOutOfBoundsException.
        BN_Wallpager_Category item = mItems.remove(from);
        mItems.add(to, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BN_Wallpager_Category getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; the root of item_category must be a TextView for this cast to
        // work.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false));
        BN_Wallpager_Category category = mItems.get(position);
        tv.setText(category.getCategory());
        // A selected chip takes color_06 for both text and border; an unselected chip uses
        // color_01 text with a color_04 border; the fill is always color_05.
        int textColor = ContextCompat.getColor(mContext, category.isSelected() ? R.color.color_06 : R.color.color_01);
        int strokeColor = ContextCompat.getColor(mContext, category.isSelected() ? R.color.color_06 : R.color.color_04);
        tv.setTextColor(textColor);
        // A new background drawable is built on every getView call, so a recycled chip always gets
        // the colours of its current item.
        tv.setBackground(ShapeUtil.createShape(mContext, ShapeUtil.Shape.RECTANGLE,
                ContextCompat.getColor(mContext, R.color.color_05), strokeColor, 1f, 18));
        return tv;
    }
}
