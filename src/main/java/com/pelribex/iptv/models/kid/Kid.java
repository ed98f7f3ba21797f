package com.pelribex.iptv.models.kid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Jackson model of a kids item; the app only holds it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Kid {
}
