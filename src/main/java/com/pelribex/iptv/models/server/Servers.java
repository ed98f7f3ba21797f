/*
 * Holds the four numbered server addresses that Jackson reads from the JSON keys "1" to "4". A
 * missing key leaves its field null.
 */
package com.pelribex.iptv.models.server;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Jackson model of a server entry's four numbered addresses, keys "1" to "4" (each may be absent). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Servers {

    /**
     * A Java name cannot begin with a digit, so the fields are named _1 to _4 and each annotation
     * maps one of them to its numeric key.
     */
    @JsonProperty("1")
    private String _1;
    @JsonProperty("2")
    private String _2;
    @JsonProperty("3")
    private String _3;
    @JsonProperty("4")
    private String _4;

    public String get1() {
        return _1;
    }

    public String get2() {
        return _2;
    }

    public String get3() {
        return _3;
    }

    public String get4() {
        return _4;
    }

    @Override
    public String toString() {
        // A missing address prints as "null".
        return "Servers{1=" + _1 + ", 2=" + _2 + ", 3=" + _3 + ", 4=" + _4 + "}";
    }
}
