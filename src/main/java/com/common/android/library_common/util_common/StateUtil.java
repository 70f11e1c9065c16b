/*
 * reset only closes the shared LoadingDialog and clears its reference.
 */
package com.common.android.library_common.util_common;

/** Clears the transient UI state the library keeps between pages: a loading dialog left open. */
public class StateUtil {

    public static void reset() {
        LoadingDialog.dismiss();
    }
}
