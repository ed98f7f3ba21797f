package com.pelribex.iptv.models.Series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelribex.iptv.models.video.Video;

/** Jackson model of one series in the panel's list; its fields are those of Video. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Series extends Video {}
