/*
 * Jackson model for the outer "query" wrapper of a response, which holds one Query_ object. Null
 * fields are left out when writing. Keys other than "query" are kept in additionalProperties
 * through the any-setter and written back through the any-getter, so a read-then-write keeps them.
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
        "query"
})
public class Query {

    @JsonProperty("query")
    private Query_ query;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Query() {
    }

    public Query(Query_ query) {
        this.query = query;
    }

    /**
     *
     * @return
     * The query
     */
    @JsonProperty("query")
    public Query_ getQuery() {
        return query;
    }

    /**
     *
     * @param query
     * The query
     */

    @JsonProperty("query")
    public void setQuery(Query_ query) {
        this.query = query;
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
        // Prints the nested Query_ using that type's own toString.
        return "Query{" +
                "query=" + query +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
