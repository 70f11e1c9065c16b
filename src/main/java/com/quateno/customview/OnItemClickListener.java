/*
 * Single-method callback, so a lambda can implement it; v is the tapped view.
 */
package com.quateno.customview;

import android.view.View;

/**
 * Tap on a list item; pos is the item's index in the adapter's data list.
 */
public interface OnItemClickListener {

    void onItemClick(View v, int pos);
}
