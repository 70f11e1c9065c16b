/*
 * Key-press callback; it returns nothing, so it cannot mark a key as handled itself.
 */
package com.common.android.library_common.util_ui;

import android.view.KeyEvent;

/** Receives the key presses of the {@link AC_ContainFGBase} it is registered on. */
public interface OnKeyDownListener {
    void onKeyDown(int keyCode, KeyEvent event);
}
