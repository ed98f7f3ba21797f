package com.pelribex.iptv.models.fav;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of one favourite in the panel's answer to a favourite change. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavItem {

    /**
     * No getters or setters: Jackson fills these private fields through the annotations.
     */
    @JsonProperty("itemtype")
    private int itemtype;
    @JsonProperty("itemid")
    private int itemid;
}
