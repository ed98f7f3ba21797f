package com.pelribex.iptv.models.channel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A video quality the app offers for a channel: its id (sent as the link's q value), name and size. */
public class Bitrate {

    private String id;
    private String name;
    private int w;
    private int h;

    @JsonCreator
    public Bitrate(@JsonProperty("id") String id, @JsonProperty("name") String name, @JsonProperty("w") int w, @JsonProperty("h") int h) {
        this.id = id;
        this.name = name;
        this.w = w;
        this.h = h;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    // The VLC player appends the bitrate itself to the link as q=, so this is the id.
    @Override
    public String toString() {
        return id;
    }
}
