/*
 * Jackson model for the innermost level of a weather result, Results to Channel to Item to
 * Condition. It holds only the "temp" value as a String, so a numeric temperature arrives as text
 * and callers parse it themselves. Null fields are skipped when writing, and any other JSON keys
 * are kept in additionalProperties.
 */
package com.pelribex.iptv.models.yahoo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "temp"
})
public class Condition {

    @JsonProperty("temp")
    private String temp;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Condition() {
    }

    public Condition(String temp) {
        this.temp = temp;
    }

    /**
     *
     * @return
     * The temp
     */
    @JsonProperty("temp")
    public String getTemp() {
        return temp;
    }

    /**
     *
     * @param temp
     * The temp
     */

    @JsonProperty("temp")
    public void setTemp(String temp) {
        this.temp = temp;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        // temp is printed in quotes, because it is a String.
        return "Condition{" +
                "temp='" + temp + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
