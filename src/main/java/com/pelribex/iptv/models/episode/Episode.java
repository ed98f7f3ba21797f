package com.pelribex.iptv.models.episode;

import android.graphics.Point;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** Jackson model of one episode of a series: its season, name, links and blocked spans. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Episode {

    /**
     * Season is kept as the panel's text.
     */
    @JsonProperty("season")
    private String season;
    @JsonProperty("name")
    private String name;
    @JsonProperty("link")
    private String link;
    /**
     * Defaults to "" so an answer without linktube reads as empty, not null.
     */
    @JsonProperty("linktube")
    private String linktube = "";
    @JsonProperty("pid")
    private String pid;
    // Spans to skip, x to y in seconds.
    @JsonProperty("timesBlocking")
    private List<Point> timesBlocking;

    public String getSeason() {
        return season;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLinktube() {
        return linktube;
    }

    public String getPId() {
        return pid;
    }

    /**
     * Null when the answer has no timesBlocking.
     */
    public List<Point> gettimesBlocking() {
        return timesBlocking;
    }
}
