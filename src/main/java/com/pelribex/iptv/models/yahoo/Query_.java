/*
 * Binds the "query" object of the weather answer. Its results go to a typed field, and every other
 * key is kept in a map so that writing the object back to JSON keeps those keys too. Null values
 * are left out when it is written.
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

/** Jackson model of the weather answer's "query" object, which holds the results. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "results"
})
public class Query_ {

    // Because of @JsonInclude(NON_NULL), a null results is left out of the JSON that is written.
    @JsonProperty("results")
    private Results results;

    // Holds keys other than results. @JsonIgnore keeps the map itself from appearing as a property
    // named additionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("results")
    public Results getResults() {
        return results;
    }

    @JsonProperty("results")
    public void setResults(Results results) {
        this.results = results;
    }

    // When the object is written, each entry is output as a top-level key beside results, not
    // nested under a map key.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unknown key during reading, so those keys land here instead of
    // being dropped. In the HashMap a repeated key keeps the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "Query_{" +
                "results=" + results +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
