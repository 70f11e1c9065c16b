package com.common.android.library_common.http.bean;

/** The payload of the calls whose answer carries no data. */
public class BN_BaseObj {
}
