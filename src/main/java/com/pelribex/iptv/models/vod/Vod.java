package com.pelribex.iptv.models.vod;

import com.pelribex.iptv.models.video.Video;

/**
 * A video-on-demand item with no behaviour beyond Video.
 */
public class Vod extends Video {}
