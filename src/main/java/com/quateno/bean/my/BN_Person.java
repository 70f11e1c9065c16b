/*
 * Read-only from the outside: every field has a getter but no setter, and createTime stays a
 * string, not parsed into a date.
 */
package com.quateno.bean.my;

/** The user as the server knows it: id, token, creation time, and whether it was just registered. */
public class BN_Person {

    private String uid;
    private String token;
    private String createTime;
    private boolean register;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isRegister() {
        return register;
    }
}
