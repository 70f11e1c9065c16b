/*
 * Gives dialog fragments a keyboard-view hook that returns null unless a subclass overrides it.
 */
package com.quateno.activity;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. Subclasses that build their content as a keyboard panel
 * return it from {@link #createKeyboardView()}.
 */
public class FG_DialogBase extends DialogFragment {

    protected View createKeyboardView() {
        return null;
    }
}
