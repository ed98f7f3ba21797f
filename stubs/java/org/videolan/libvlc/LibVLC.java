package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for LibVLC (org.videolan.libvlc), not the library: libVLC's native code is built for Android devices
 * and cannot load on this JVM. It keeps the options and the user agent it is given and decodes nothing.
 */
public class LibVLC {
    private final List<String> options;
    private String userAgent;

    public LibVLC(Context context, List<String> options) {
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<>();
    }

    public void setUserAgent(String name, String http) {
        userAgent = http;
    }

    /**
     * Frees nothing here; libVLC's release frees its native instance.
     */
    public void release() {
    }
}
