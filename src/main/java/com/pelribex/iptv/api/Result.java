package com.pelribex.iptv.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of the panel's answer to a sent chat message. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

    /**
     * Jackson fills this private field through the annotation, without a setter.
     */
    @JsonProperty("status")
    private String status;
}
