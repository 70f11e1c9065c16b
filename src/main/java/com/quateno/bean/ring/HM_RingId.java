package com.quateno.bean.ring;

/** The ringtone to collect or uncollect. */
public class HM_RingId {
}
