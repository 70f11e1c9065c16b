package com.quateno.bean.system;

/** The system config (<code>sys/appConfig</code>). */
public class BN_AppConfiguration {
}
