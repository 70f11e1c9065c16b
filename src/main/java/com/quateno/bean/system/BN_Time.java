package com.quateno.bean.system;

/** The server time (<code>sys/time</code>). */
public class BN_Time {
}
