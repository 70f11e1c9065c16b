/*
 * Gson fills the three private fields from the response JSON; there are no setters.
 */
package com.common.android.library_common.http.bean;

/** The server's envelope: {@code {"code":0,"msg":"...","data":...}}; code 0 is success. */
public class HttpResult<T> {

    public static final int CODE_SUCCESS = 0;
    /**
     * Besides success, only these two token codes are named; any other code has no constant here.
     */
    public static final int CODE_TOKEN_INVALID = 401;
    public static final int CODE_TOKEN_LESS = 402;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
