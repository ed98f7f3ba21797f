package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the player that the YouTube Android Player API hands out, not the library: it decodes and shows
 * nothing. It keeps the video, playing state, position and settings the app gives it, and on loadVideo calls the
 * state listener as the real player does (onLoading, onLoaded, onVideoStarted), later on the main thread. Nothing is
 * decoded, so the duration stays 0 and the video never ends by itself.
 */
public class StandInYouTubePlayer implements YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener listener;
    private PlayerStyle style = PlayerStyle.DEFAULT;
    private boolean showFullscreenButton = true;
    private String videoId;
    private boolean playing;
    private int position;
    private boolean released;

    @Override
    public void loadVideo(String videoId) {
        // Calls after release are ignored here, while the real player throws
        // IllegalStateException.
        if (released)
            return;
        this.videoId = videoId;
        position = 0;
        playing = videoId != null && !videoId.isEmpty();
        final String loaded = videoId;
        handler.post(() -> {
            if (listener == null || released || loaded != this.videoId)
                return;
            if (!playing) {
                listener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            listener.onLoading();
            listener.onLoaded(loaded);
            listener.onVideoStarted();
        });
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void play() {
        if (!released && videoId != null && !videoId.isEmpty())
            playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        listener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        // The position moves only on seek, not while playing, unlike the real player.
        return position;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        position = Math.max(0, milliSeconds);
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }
}
