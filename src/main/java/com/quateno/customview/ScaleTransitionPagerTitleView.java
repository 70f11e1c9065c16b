/*
 * Title view for a magicindicator navigator: the parent class blends the text colour, and each
 * override here calls super first and then adds scaling or the bold switch. Both setters only
 * change fields, so they take effect from the next callback.
 */
package com.quateno.customview;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A category title that blends its colour and grows from minScale to full size as the pager moves
 * onto it, and can show its text in bold while selected.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;
    private boolean mBoldTextWhenSelected;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // With the flag off, neither selection callback touches the typeface, so whatever face was
        // set stays.
        if (mBoldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (mBoldTextWhenSelected) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows linearly from mMinScale at 0 to full size at 1: with 0.75 and enterPercent 0.4 the
        // scale is 0.75 + 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, from full size at 0 down to mMinScale at 1: with 0.75 and
        // leavePercent 0.4 it is 1 - 0.25 * 0.4 = 0.9.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setBoldTextWhenSelected(boolean boldTextWhenSelected) {
        mBoldTextWhenSelected = boldTextWhenSelected;
    }
}
