package com.pelribex.iptv.models.channel;

import android.content.Context;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.data.SharedKit;

import java.util.ArrayList;
import java.util.List;

/** Jackson model of one live channel in the panel's list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("number")
    private String number;
    @JsonProperty("fav")
    private boolean fav;
    @JsonProperty("link")
    private String link;
    @JsonProperty("multiAudio")
    private boolean multiAudio;
    @JsonProperty("logo")
    private String logo;
    @JsonProperty("category")
    private String category;
    @JsonProperty("language")
    private String language;
    @JsonProperty("epg")
    private String epg;
    @JsonProperty("ext")
    private String ext = "";
    @JsonProperty("timeShiftLink")
    private String timeShiftLink = "";
    @JsonProperty("pid")
    private String pid;
    // The qualities the channel offers, if any.
    @JsonProperty("bitrates")
    private List<Bitrate> bitrates = new ArrayList<>();

    // Set by the screens when the star is toggled; until then it follows fav.
    @JsonIgnore
    private Integer favVisibility;
    /**
     * Not part of the JSON. It stays null until a screen picks a quality.
     */
    @JsonIgnore
    private Bitrate selectedBitrate;

    /**
     * Builds the time-shift address: the link with its duration (minutes) and start
     * (yyyy-MM-dd:HH-mm) added as query values, joined with & when the link has a query already.
     */
    public static String getTimeShift(String link, int duration, String start) {
        // Example: a link with no '?' gets "?duration=30&start=" plus the start, and a link ending
        // "?id=5" gets "&duration=30&start=" plus the start instead. start is appended unencoded.
        return link + (link.contains("?") ? "&" : "?") + "duration=" + duration + "&start=" + start;
    }

    /**
     * A channel plays time-shifted when it has a time-shift link and it was chosen from the
     * "TimeShift" category, which lists exactly those channels.
     */
    public boolean isTimeShift(Context context) {
        // Both conditions are needed: a channel with a time-shift link that was chosen from any
        // other category plays live.
        return !getTimeShiftLink().isEmpty()
                && "TimeShift".equals(SharedKit.getChannelCategorySelected(context));
    }

    public String getTimeShiftLink() {
        return timeShiftLink == null ? "" : timeShiftLink;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @JsonIgnore
    public int getFavVisibility() {
        // An explicit setFavVisibility wins, even after setFav later changes fav.
        if (favVisibility != null)
            return favVisibility;
        // GONE rather than INVISIBLE, so the star takes up no room for channels that are not
        // favourites.
        return fav ? View.VISIBLE : View.GONE;
    }

    public void setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
    }

    public String getLink() {
        return link;
    }

    public boolean hasMultiAudio() {
        return multiAudio;
    }

    public String getLogo() {
        return logo;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getEpg() {
        return epg;
    }

    public String getExt() {
        return ext;
    }

    public String getPId() {
        return pid;
    }

    /**
     * This is the stored list itself, not a copy. A JSON null for bitrates leaves it null.
     */
    public List<Bitrate> getBitrates() {
        return bitrates;
    }

    @JsonIgnore
    public Bitrate getSelectedBitrate() {
        return selectedBitrate;
    }

    public void setSelectedBitrate(Bitrate selectedBitrate) {
        this.selectedBitrate = selectedBitrate;
    }
}
