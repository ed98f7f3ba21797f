/*
 * Holds one server entry that Jackson reads from and writes to JSON: name, pid, a nested Servers
 * object and linktig. Any other JSON keys are kept in a side map and written back out. A separate
 * flat list of address strings is filled by setServerList from the Servers object's four slots.
 * That list is marked for Jackson to ignore, so it is filled only by calling that method directly.
 */
package com.pelribex.iptv.models.server;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL drops a null name, servers or linktig from output. pid is a primitive int, so it is
 * always written, as 0 when the input lacked it. Unknown input keys are not rejected but passed to
 * setAdditionalProperty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "name",
        "pid",
        "servers",
        "linktig"
})
public class Server {

    @JsonProperty("name")
    private String name;
    @JsonProperty("pid")
    private int pid;
    @JsonProperty("servers")
    private Servers servers;
    @JsonProperty("linktig")
    private String linktig;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("linktig")
    public String getLinktig() {
        return linktig;
    }

    @JsonProperty("linktig")
    public void setLinktig(String linktig) {
        this.linktig = linktig;
    }

    @JsonProperty("pid")
    public int getPid() {
        return pid;
    }

    @JsonProperty("pid")
    public void setPid(int pid) {
        this.pid = pid;
    }

    @JsonProperty("servers")
    public Servers getServers() {
        return servers;
    }

    @JsonProperty("servers")
    public void setServers(Servers servers) {
        this.servers = servers;
    }


    // Catch-all for JSON keys that have no matching property. The any-getter below returns this
    // same map, so Jackson writes its entries back as top-level keys, and a repeated key
    // overwrites the earlier value.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Flattened values taken from servers. It starts empty and is not serialized.
    @JsonIgnore
    private List<String> serverList = new ArrayList<>();

    public List<String> getServerList() {
        return serverList;
    }

    // Appends the non-null results of get1 to get4, in that order. The list is not cleared first,
    // so calling twice with the same Servers adds each value twice. For example, if only get1 and
    // get3 are set, the list gains two entries: slot 1, then slot 3. A null argument leaves the
    // list unchanged.
    public void setServerList(Servers servers) throws Exception {
        if (servers != null) {
            if (servers.get1() != null) {
                this.serverList.add(servers.get1());
            }
            if (servers.get2() != null) {
                this.serverList.add(servers.get2());
            }
            if (servers.get3() != null) {
                this.serverList.add(servers.get3());
            }
            if (servers.get4() != null) {
                this.serverList.add(servers.get4());
            }
        }
    }

    // serverList is not included in this text.
    @Override
    public String toString() {
        return "Server{" +
                "name='" + name + '\'' +
                ", pid=" + pid +
                ", servers=" + servers +
                ", linktig=" + linktig +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
