package com.pelribex.iptv.models.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of one chat message (plain text); from 1 is the user, date is epoch ms. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Chat {

    @JsonProperty("msg")
    private String msg;
    @JsonProperty("from")
    private int from;
    // -1 waiting, 0 sent, 1 and 2 seen.
    @JsonProperty("status")
    private int status;
    @JsonProperty("date")
    private long date;

    /**
     * Jackson needs this no-argument constructor to build messages from JSON.
     */
    public Chat() {
    }

    /**
     * A message the user is sending now: from the user, waiting for the panel.
     */
    public Chat(String msg) {
        this.msg = msg;
        this.from = 1;
        this.status = -1;
        // Stamped with the device clock, so it may not line up with the dates of messages received
        // from the panel.
        this.date = System.currentTimeMillis();
    }

    public String getMsg() {
        return msg;
    }

    public int getFrom() {
        return from;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }
}
