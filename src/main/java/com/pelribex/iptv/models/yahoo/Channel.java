/*
 * Jackson model for the "channel" level of a weather result, which holds one Item. The annotations
 * skip null fields when writing, and JSON keys other than "item" are kept in additionalProperties
 * through the any-setter. The any-getter writes those keys back out beside "item".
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
        "item"
})
public class Channel {

    @JsonProperty("item")
    private Item item;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Channel() {
    }

    public Channel(Item item) {
        this.item = item;
    }

    /**
     *
     * @return
     * The item
     */
    @JsonProperty("item")
    public Item getItem() {
        return item;
    }

    /**
     *
     * @param item
     * The item
     */

    @JsonProperty("item")
    public void setItem(Item item) {
        this.item = item;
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
        // Includes the nested Item, so printing a Results prints the whole chain down to
        // Condition.
        return "Channel{" +
                "item=" + item +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
