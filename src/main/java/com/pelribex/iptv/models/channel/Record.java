/*
 * A plain holder for one recording row; everything is fixed by the constructor except duration and
 * state, which have setters.
 */
package com.pelribex.iptv.models.channel;

/** A recording kept in the RECORDS table: its file path, duration (ms), date (ms) and state. */
public class Record {

    private long id;
    private String name;
    private String description;
    private String url;
    private String imgUrl;
    private long duration;
    private long date;
    private int state;

    /**
     * Stores each argument as given with no checks, so a null string stays null and a negative
     * duration or date is kept.
     */
    public Record(long id, String name, String description, String url, String imgUrl, long duration, long date, int state) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
        this.imgUrl = imgUrl;
        this.duration = duration;
        this.date = date;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Lets the duration be set after the Record is built, without recreating it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    /**
     * Together with setDuration, the only way to change a Record once it exists.
     */
    public void setState(int state) {
        this.state = state;
    }
}
