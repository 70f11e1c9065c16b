/*
 * Immutable holder of one error text, handed to HttpListener.handleError.
 */
package com.common.android.library_common.http.bean;

/** A failed request: the server's error message, or what went wrong on the way. */
public class BN_Exception {

    /**
     * Set once in the constructor; it is null when the caller passes null.
     */
    private final String errorDesc;

    public BN_Exception(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
