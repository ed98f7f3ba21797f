package com.tonyodev.fetch2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. A download of url to
 * the file path; as in the library, the id is made from the url and the file.
 */
public class Request {
    private final String url;
    private final String file;
    private final int id;
    final Map<String, String> headers = new LinkedHashMap<>();
    Priority priority = Priority.NORMAL;
    NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        // Never read here; the library waits for the chosen network before downloading.
        this.networkType = networkType;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
