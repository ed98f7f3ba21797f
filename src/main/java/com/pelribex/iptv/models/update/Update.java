package com.pelribex.iptv.models.update;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of the panel's update answer: the newest version ("1.2.3") and its download URL. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Update {

    @JsonProperty("version")
    private String version;
    @JsonProperty("path")
    private String path;

    /**
     * Text such as "1.2.3": compare part by part, since as text "1.10.0" sorts before "1.9.0".
     */
    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }
}
