package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

/**
 * Plain stand-in for the BetterVideoPlayer view (com.halilibo.bettervideoplayer), not the library: an empty
 * FrameLayout that decodes and shows nothing. It keeps what the app sets and reads (source, captions, playing,
 * volume, position, controls shown) and calls the callbacks in the library's order: setSource gives onPreparing and
 * onPrepared (then onStarted when auto-play is on), start gives onStarted, pause onPaused, and showing or hiding the
 * controls onToggleControls. Nothing is decoded, so the duration stays 0 and no completion comes by itself.
 */
public class BetterVideoPlayer extends FrameLayout {
    private BetterVideoCallback callback;
    private BetterVideoProgressCallback progressCallback;
    private Uri source;
    private Uri captions;
    private boolean autoPlay;
    private boolean prepared;
    private boolean playing;
    private int position;
    private float leftVolume = 1f, rightVolume = 1f;
    private boolean controlsDisabled;
    private boolean controlsShown;

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(BetterVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setCaptions(Uri uri, CaptionsView.CMime type) {
        // The caption type is ignored and nothing is parsed or shown here; the library loads the
        // captions and draws them.
        captions = uri;
    }

    public void setSource(Uri source) {
        this.source = source;
        playing = false;
        position = 0;
        if (callback != null)
            callback.onPreparing(this);
        prepared = true;
        if (callback != null)
            callback.onPrepared(this);
        if (autoPlay)
            start();
    }

    public Uri getSource() {
        return source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        if (!prepared || playing)
            return;
        playing = true;
        if (callback != null)
            callback.onStarted(this);
        reportProgress();
    }

    public void pause() {
        if (!playing)
            return;
        playing = false;
        if (callback != null)
            callback.onPaused(this);
    }

    /**
     * As in the library, a stopped source has to be set again before it plays.
     */
    public void stop() {
        playing = false;
        prepared = false;
        position = 0;
    }

    public void release() {
        stop();
        source = null;
        captions = null;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        // Always 0 here, so progress reports carry a duration of 0; the library gives the loaded
        // video's length.
        return 0;
    }

    public void seekTo(int position) {
        if (!prepared)
            return;
        this.position = Math.max(0, position);
        reportProgress();
    }

    public void enableControls() {
        controlsDisabled = false;
    }

    public void disableControls() {
        hideControls();
        controlsDisabled = true;
    }

    public void showControls() {
        if (controlsDisabled || controlsShown)
            return;
        controlsShown = true;
        if (callback != null)
            callback.onToggleControls(this, true);
    }

    public void hideControls() {
        if (controlsDisabled || !controlsShown)
            return;
        controlsShown = false;
        if (callback != null)
            callback.onToggleControls(this, false);
    }

    public void toggleControls() {
        if (controlsShown)
            hideControls();
        else
            showControls();
    }

    public boolean isControlsShown() {
        return !controlsDisabled && controlsShown;
    }

    private void reportProgress() {
        if (progressCallback != null)
            progressCallback.onVideoProgressUpdate(position, getDuration());
    }
}
