package com.pelribex.iptv.models.epg;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelribex.iptv.data.SharedKit;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** One programme of a channel's EPG (the panel's EPG answer); times are epoch milliseconds. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Epg implements Serializable {

    @JsonProperty("start_ut")
    public long start_ut;
    @JsonProperty("stop_ut")
    public long stop_ut;
    // Title and description by language code ("en", "ar", ...).
    @JsonProperty("name")
    private Map<String, String> name;
    @JsonProperty("desc")
    private Map<String, String> desc;

    /**
     * The title in the EPG language chosen in the settings, else in English, else in the first
     * language code in sorted order (the order VodDetailFragment uses for descriptions).
     */
    public String getNameByLang(Context context) {
        return byLang(name, SharedKit.getEpgLanguage(context));
    }

    /**
     * Same order as getNameByLang: chosen language, then "en", then the lowest code; "" when there
     * is no text.
     */
    public String getDescByLang(Context context) {
        return byLang(desc, SharedKit.getEpgLanguage(context));
    }

    /**
     * The programme's time span, e.g. "20:00 - 21:30".
     */
    @JsonIgnore
    public String getDuration() {
        // A new format each call; Locale.ENGLISH keeps Latin digits, and the device's default time
        // zone applies.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(new Date(start_ut)) + " - " + format.format(new Date(stop_ut));
    }

    private static String byLang(Map<String, String> texts, String lang) {
        if (texts == null || texts.isEmpty())
            return "";
        String text = texts.get(lang);
        if (text == null)
            text = texts.get("en");
        if (text == null)
            text = texts.get(new TreeMap<>(texts).firstKey());
        return text;
    }
}
