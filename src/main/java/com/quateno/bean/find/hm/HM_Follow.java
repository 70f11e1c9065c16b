package com.quateno.bean.find.hm;

/** The content element to follow or unfollow. */
public class HM_Follow {
}
