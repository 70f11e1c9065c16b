package com.quateno.bean.ring;

/** A page of ringtones. */
public class BN_RingBody {
}
