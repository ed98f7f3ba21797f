package com.pelribex.iptv.models.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/** Jackson model of the geolocation answer: location {lat, lng} and accuracy in metres. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Google {

    @JsonProperty("location")
    private Map<String, Double> location;
    @JsonProperty("accuracy")
    private double accuracy;

    /**
     * Null when the answer has no location object; accuracy has no getter.
     */
    public Map<String, Double> getLocation() {
        return location;
    }
}
