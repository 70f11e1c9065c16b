package com.quateno.bean;

import java.io.Serializable;

/** A recommended video (<code>video/getUserRecommendVideo</code>), passed between screens as an extra. */
public class VideoBean implements Serializable {
}
