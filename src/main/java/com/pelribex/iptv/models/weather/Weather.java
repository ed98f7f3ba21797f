package com.pelribex.iptv.models.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/** Jackson model of the weather-by-city answer: the city name and main {temp, ...}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather {

    @JsonProperty("name")
    private String name;
    /**
     * No getters: Jackson sets these private fields; main maps names like "temp" to numbers.
     */
    @JsonProperty("main")
    private Map<String, Double> main;
}
