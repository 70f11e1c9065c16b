package com.quateno.bean.url;

/** The URL of an uploaded file. */
public class BN_Url {
}
