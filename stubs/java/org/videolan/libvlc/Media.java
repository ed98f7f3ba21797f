package org.videolan.libvlc;

import android.net.Uri;

/**
 * Plain stand-in for LibVLC's Media (org.videolan.libvlc), not the library: the address of what a MediaPlayer is
 * to play.
 */
public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
