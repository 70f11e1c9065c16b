package com.quateno.bean.find;

/** An entry of the discover page (<code>operate/getOperate</code>). */
public class BN_Operate {
}
