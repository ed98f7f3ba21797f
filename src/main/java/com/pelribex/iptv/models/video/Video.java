/*
 * Holds the fields shared by a VOD and a series as Jackson reads them from JSON, plus a star
 * visibility kept only in the app. Year, age, number and date stay as text, so any numeric use
 * needs parsing by the caller. getFavVisibility follows fav until a screen stores a value with
 * setFavVisibility, and after that it returns the stored value.
 */
package com.pelribex.iptv.models.video;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of the fields a VOD and a series share; Videos sorts and filters by its getters. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Video {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("picture")
    private String picture;
    /**
     * Read from the answer; setFav can change it later, but it does not clear a visibility already
     * stored.
     */
    @JsonProperty("fav")
    private boolean fav;
    @JsonProperty("genre")
    private String genre;
    @JsonProperty("year")
    private String year;
    @JsonProperty("age")
    private String age;
    @JsonProperty("category")
    private String category;
    @JsonProperty("audio")
    private String audio;
    @JsonProperty("number")
    private String number;
    // Epoch seconds, as text.
    @JsonProperty("date")
    private String date;

    // Set by the screens when the star is toggled; until then it follows fav.
    @JsonIgnore
    private Integer favVisibility;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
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
     * The stored value stays for the life of the object; nothing in this class clears it.
     */
    public void setFavVisibility(int favVisibility) {
        this.favVisibility = favVisibility;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }

    public String getAge() {
        return age;
    }

    public String getCategory() {
        return category;
    }

    public String getAudio() {
        return audio;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }
}
