package com.quateno.bean.pay.hm;

/** The WeChat sign-in data sent to <code>login/v2/loginByWx</code>. */
public class HM_WxInfo {
}
