/*
 * Holds one music track as Jackson reads it from the panel's JSON, plus a star visibility that
 * lives only in the app. The fav flag comes from the answer and setFav can change it.
 * getFavVisibility turns fav into a View visibility unless the screen has stored its own value
 * through setFavVisibility, and from then on the stored value wins.
 */
package com.pelribex.iptv.models.music;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.VideoType;

/** Jackson model of one music track in the panel's list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Music {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("number")
    private String number;
    @JsonProperty("fav")
    private boolean fav;
    @JsonProperty("category")
    private String category;
    @JsonProperty("language")
    private String language;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("link")
    private String link;
    /**
     * Jackson reads this key into the VideoType enum.
     */
    @JsonProperty("linkType")
    private VideoType linkType;
    @JsonProperty("linkTube")
    private String linkTube;

    // Set by the screen when the star is toggled; until then it follows fav.
    @JsonIgnore
    private Integer favVisibility;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @JsonIgnore
    public int getFavVisibility() {
        if (favVisibility != null)
            return favVisibility;
        return fav ? View.VISIBLE : View.GONE;
    }

    /**
     * setFav does not clear this value, so once it is set, later changes to fav no longer move the
     * star.
     */
    public void setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public VideoType getLinkType() {
        return linkType;
    }

    public String getLinkTube() {
        return linkTube;
    }
}
