/*
 * Jackson model for the "item" level of a weather result, which sits between Channel and
 * Condition. Only "condition" is a mapped field. Null fields are omitted on output, and other JSON
 * keys are kept in additionalProperties, then written back by the any-getter.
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
        "condition"
})
public class Item {

    @JsonProperty("condition")
    private Condition condition;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Item() {
    }

    public Item(Condition condition) {
        this.condition = condition;
    }

    /**
     *
     * @return
     * The condition
     */
    @JsonProperty("condition")
    public Condition getCondition() {
        return condition;
    }

    /**
     *
     * @param condition
     * The condition
     */

    @JsonProperty("condition")
    public void setCondition(Condition condition) {
        this.condition = condition;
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
        // Nests the Condition's own text, including its temperature and its extra keys.
        return "Item{" +
                "condition=" + condition +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
