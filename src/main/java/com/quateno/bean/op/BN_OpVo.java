package com.quateno.bean.op;

/** An operations item handed to {@code AppUtils.handleOpData}. */
public class BN_OpVo {
}
