package com.halilibo.bettervideoplayer;

/**
 * Plain stand-in for BetterVideoPlayer's callback (com.halilibo.bettervideoplayer), not the library: the events the
 * stand-in player reports, in the library's form.
 */
public interface BetterVideoCallback {
    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onBuffering(int percent);

    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);
}
