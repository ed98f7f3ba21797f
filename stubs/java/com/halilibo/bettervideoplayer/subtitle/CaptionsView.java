package com.halilibo.bettervideoplayer.subtitle;

/**
 * Plain stand-in for BetterVideoPlayer's captions view (com.halilibo.bettervideoplayer), not the library: it shows
 * no captions. Only the caption type that BetterVideoPlayer.setCaptions takes is here.
 */
public class CaptionsView {
    public enum CMime {
        SUBRIP
    }
}
