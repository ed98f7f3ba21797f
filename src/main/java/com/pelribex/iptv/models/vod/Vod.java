/*
 * Video type for on-demand items; Jackson ignores unknown JSON fields here.
 */
package com.pelribex.iptv.models.vod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelribex.iptv.models.video.Video;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vod extends Video {}
