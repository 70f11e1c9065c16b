package com.quateno.bean.op;

/** The guide banners (<code>op/index/banner</code>). */
public class BN_BannerArrayVo {
}
