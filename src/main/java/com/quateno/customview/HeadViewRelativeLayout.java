/*
 * Header layout whose one behaviour, setTitle, needs a tv_base_title child view inside it, or the
 * setText call fails on a null reference.
 */
package com.quateno.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.ckbzdq.R;

/** The title header of the base screens: shown with its title, hidden while the title is empty. */
public class HeadViewRelativeLayout extends RelativeLayout {

    public HeadViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_base_title)).setText(title);
        // TextUtils.isEmpty treats null like an empty string, so passing null also hides the
        // header.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
