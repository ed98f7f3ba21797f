/*
 * Holds a VOD's detail as Jackson reads it from the panel's JSON: text metadata, a description map
 * from language code to text, trailer and video links, and spans to skip during playback. Getters
 * return the fields as they are held, and fav can be changed after reading through setFav.
 */
package com.pelribex.iptv.models.vodinfo;

import android.graphics.Point;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.VideoType;

import java.util.List;
import java.util.Map;

/** Jackson model of a VOD's detail: metadata, description by language code, links and blocked spans. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodInfo {

    @JsonProperty("id")
    private String id;
    @JsonProperty("pid")
    private String pid;
    @JsonProperty("picture")
    private String picture;
    /**
     * Maps a language code to the description text; it is null when the answer lacks the key.
     */
    @JsonProperty("description")
    private Map<String, String> description;
    @JsonProperty("duration")
    private String duration;
    @JsonProperty("rate")
    private String rate;
    @JsonProperty("actors")
    private String actors;
    @JsonProperty("producer")
    private String producer;
    @JsonProperty("fav")
    private boolean fav;
    /**
     * trailerLink and videotube start empty, so a missing key gives "" rather than null; videoLink
     * has no such default and stays null.
     */
    @JsonProperty("trailerLink")
    private String trailerLink = "";
    @JsonProperty("trailerLinkType")
    private VideoType trailerLinkType;
    @JsonProperty("videotube")
    private String videotube = "";
    /**
     * Jackson fills each Point through its public x and y fields.
     */
    @JsonProperty("videoLink")
    private String videoLink;
    // Spans to skip, x to y in seconds.
    @JsonProperty("timesBlocking")
    private List<Point> timesBlocking;

    public String getId() {
        return id;
    }

    public String getPId() {
        return pid;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the held map itself, not a copy, so changes made by callers show here.
     */
    public Map<String, String> getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getRate() {
        return rate;
    }

    public String getActors() {
        return actors;
    }

    public String getProducer() {
        return producer;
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

    public String getVideotube() {
        return videotube;
    }

    public String getVideoLink() {
        return videoLink;
    }

    /**
     * Returns the held list itself, or null when the answer has no timesBlocking key.
     */
    public List<Point> gettimesBlocking() {
        return timesBlocking;
    }
}
