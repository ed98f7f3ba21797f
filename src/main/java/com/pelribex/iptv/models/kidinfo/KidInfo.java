package com.pelribex.iptv.models.kidinfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Jackson model of a kids item's detail; the app only holds it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KidInfo {
}
