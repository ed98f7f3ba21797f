/*
 * Holds one entertainment item as Jackson reads it from JSON, ignoring unknown keys; the fields
 * are only read through getters, and isEmpty tells whether the item has anything to play.
 */
package com.pelribex.iptv.models.entertainment;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.VideoType;

/** Jackson model of one entertainment video with its category and the category's logo. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entertainment {

    @JsonProperty("name")
    private String name;
    @JsonProperty("logo")
    private String logo;
    /**
     * The "" default holds only when the key is absent; an explicit JSON null still sets the field
     * to null.
     */
    @JsonProperty("category")
    private String category = "";
    @JsonProperty("catlogo")
    private String catlogo = "";
    @JsonProperty("link")
    private String link = "";
    /**
     * Has no default, so it is null when the key is absent.
     */
    @JsonProperty("linkType")
    private VideoType linkType;
    @JsonProperty("linktube")
    private String linktube = "";

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCategory() {
        return category;
    }

    public String getCatlogo() {
        return catlogo;
    }

    public String getLink() {
        return link;
    }

    public VideoType getLinkType() {
        return linkType;
    }

    public String getLinktube() {
        return linktube;
    }

    /**
     * True when the item has no media: neither a link nor a YouTube id.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Checks null as well as empty because an explicit JSON null overrides the "" defaults;
        // for example link null and linktube "abc" gives false.
        return (link == null || link.isEmpty()) && (linktube == null || linktube.isEmpty());
    }
}
