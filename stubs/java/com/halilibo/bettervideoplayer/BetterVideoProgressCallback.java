package com.halilibo.bettervideoplayer;

/**
 * Plain stand-in for BetterVideoPlayer's progress callback (com.halilibo.bettervideoplayer), not the library.
 */
public interface BetterVideoProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
