/*
 * A tab-style fragment that inflates the set-success layout through the base-class helpers and
 * finishes the hosting activity when its content is tapped.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quateno.activity.FG_Tab;
import com.brivario.ckbzdq.R;

public class FG_SetSuccessDialog extends FG_Tab {
    public static final String TAG = "FG_SetSuccessDialog";

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FG_SetSuccessDialog newInstance() {

        Bundle args = new Bundle();

        FG_SetSuccessDialog fragment = new FG_SetSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View content = bindView(R.layout.layout_dialog_set_success, container);

        // The view returned by addChildView replaces content, so the tap listener is set on that
        // returned view.
        content = addChildView(content, "");

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the content closes the whole hosting activity, not just this
                // fragment.
                finishActivity();
            }
        });

        return content;
    }

}
