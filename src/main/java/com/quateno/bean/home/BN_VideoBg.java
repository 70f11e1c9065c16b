/*
 * Its two fields have no getters or setters here.
 */
package com.quateno.bean.home;

/** A video background entry of {@code getLimitVideoInfo}, kept as the server's JSON. */
public class BN_VideoBg {

    private String id;
    private String videoUrl;
}
