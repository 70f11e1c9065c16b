package com.quateno.bean.wallpager;

/** The answer of {@code listCustomerWallPaperCategories}. */
public class BN_WallpagerCatelogAllBody {
}
