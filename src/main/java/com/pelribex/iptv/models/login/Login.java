/*
 * Holds the panel's login answer as Jackson fills it from JSON: each field is bound by its
 * @JsonProperty key, keys the class does not declare are dropped, and the getters hand the values
 * back as read. Counts and dates arrive and stay as text, so callers parse them themselves. A key
 * missing from the answer leaves its field null, false or 0, except sms, which stays empty.
 */
package com.pelribex.iptv.models.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of the panel's login answer: the account, its status and its distributor. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {

    @JsonProperty("status")
    private String status;
    @JsonProperty("userCode")
    private String userCode;
    /**
     * The JSON key is "package", a Java keyword, so the field takes another name and getPackage
     * returns it.
     */
    @JsonProperty("package")
    private String packageName;
    @JsonProperty("months")
    private String months;
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("expireDate")
    private String expireDate;
    /**
     * The three counts are kept as the text the panel sends, not as numbers.
     */
    @JsonProperty("channelsCount")
    private String channelsCount;
    @JsonProperty("moviesCount")
    private String moviesCount;
    @JsonProperty("seriesCount")
    private String seriesCount;
    @JsonProperty("multiEnabled")
    private boolean multiEnabled;
    @JsonProperty("popcornAllow")
    private boolean popcornAllow;
    @JsonProperty("newMsgs")
    private int newMsgs;
    /**
     * Starts empty so that getSms gives "" rather than null when the answer has no sms key.
     */
    @JsonProperty("sms")
    private String sms = "";
    @JsonProperty("name")
    private String name;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("site")
    private String site;

    public String getStatus() {
        return status;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPackage() {
        return packageName;
    }

    public String getMonths() {
        return months;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getChannelsCount() {
        return channelsCount;
    }

    public String getMoviesCount() {
        return moviesCount;
    }

    public String getSeriesCount() {
        return seriesCount;
    }

    public boolean isMultiEnabled() {
        return multiEnabled;
    }

    public boolean isPopcornAllow() {
        return popcornAllow;
    }

    /**
     * Overwrites the count Jackson read from newMsgs.
     */
    public void setNewMsgs(int newMsgs) {
        this.newMsgs = newMsgs;
    }

    public String getSms() {
        return sms;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }
}
