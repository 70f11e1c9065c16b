package com.quateno.bean.find;

/** A followed content element (<code>user/getFollowList</code>). */
public class ContentElementResponseListBean {
}
