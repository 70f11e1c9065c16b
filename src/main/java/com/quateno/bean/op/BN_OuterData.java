package com.quateno.bean.op;

/** An entry of the app config's {@code yywtc.data} list. */
public class BN_OuterData {
}
