package com.pelribex.iptv.models.subtitle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of one subtitle track of a VOD or series: its language and file link. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subtitle {

    @JsonProperty("id")
    private String id;
    @JsonProperty("language")
    private String language;
    @JsonProperty("link")
    private String link;

    /**
     * The no-arg constructor lets Jackson build the object before setting the fields.
     */
    public Subtitle() {
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Only language can be changed after reading; id and link stay as sent.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLink() {
        return link;
    }
}
