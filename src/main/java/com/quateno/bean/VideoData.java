package com.quateno.bean;

/** A page of videos answered by the video list calls. */
public class VideoData {
}
