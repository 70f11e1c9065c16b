package com.quateno.bean.ring;

/** A page of ringtone categories. */
public class BN_RingCataorgyBody {
}
