/*
 * Holds a series' detail as Jackson reads it from the panel's JSON. The description is a map from
 * language code to text, and callers choose the entry for the wanted language. fav can be changed
 * after reading through setFav.
 */
package com.pelribex.iptv.models.seriesinfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.VideoType;

import java.util.Map;

/** Jackson model of a series' detail: description by language code, poster and trailer. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesInfo {

    @JsonProperty("id")
    private String id;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("description")
    private Map<String, String> description;
    @JsonProperty("fav")
    private boolean fav;
    /**
     * Starts empty so that a missing trailerLink key gives "" rather than null.
     */
    @JsonProperty("trailerLink")
    private String trailerLink = "";
    @JsonProperty("trailerLinkType")
    private VideoType trailerLinkType;
    @JsonProperty("videoLink")
    private String videoLink;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the map held by this object, not a copy, so a change to it changes this model; it is
     * null when the answer has no description.
     */
    public Map<String, String> getDescription() {
        return description;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public String getTrailerLink() {
        return trailerLink;
    }

    public VideoType getTrailerLinkType() {
        return trailerLinkType;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
