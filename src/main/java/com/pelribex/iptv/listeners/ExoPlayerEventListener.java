/*
 * Wraps one Player.EventListener so that track changes, state changes and errors are written to
 * the log before being passed on unchanged, while every other callback is a pure pass-through. The
 * track selector is only read, to add a renderer count to the track log line. Each callback
 * returns nothing of its own, so the wrapper never changes the order or content of what the
 * wrapped listener receives.
 */
package com.pelribex.iptv.listeners;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

/**
 * The listener PlayerService adds to its player: it logs the player's events and hands every one of them on to the
 * wrapped listener, which is never added to the player itself (its retry on error, end of video and blocked ranges
 * hang on these calls). Each event reaches the wrapped listener through the same method, so the listener's own
 * defaults pass it on to the older forms as if it were added directly.
 */
public class ExoPlayerEventListener implements Player.EventListener {
    private static final String TAG = "ExoPlayerEvent";

    /**
     * Read only in onTracksChanged for logging; this class never changes the selection.
     */
    private final DefaultTrackSelector trackSelector;
    /**
     * Receives every callback unmodified; a null here would throw on the first event delivered.
     */
    private final Player.EventListener listener;

    public ExoPlayerEventListener(DefaultTrackSelector trackSelector, Player.EventListener listener) {
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        listener.onTimelineChanged(timeline, reason);
    }

    /**
     * The older overload with a manifest is forwarded separately, so a listener overriding that
     * form still sees calls made through it.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        listener.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        listener.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // getCurrentMappedTrackInfo returns null until a selection has been made, so the renderer
        // count falls back to 0.
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // For example, two track groups before any selection log "tracks: 2 groups, 0 renderers".
        Log.d(TAG, "tracks: " + trackGroups.length + " groups, "
                + (info != null ? info.getRendererCount() : 0) + " renderers");
        // Forwarded after logging, so the log line is written even if the wrapped listener throws.
        listener.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        listener.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        listener.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        listener.onIsLoadingChanged(isLoading);
    }

    /**
     * The older loading callback is passed on as well as onIsLoadingChanged, since the wrapped
     * listener may override either.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        listener.onLoadingChanged(isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        listener.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The state is logged as its raw Player constant, so for example 3 means STATE_READY and 4
        // STATE_ENDED.
        Log.d(TAG, "state: " + playbackState + ", play when ready: " + playWhenReady);
        listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        listener.onPlaybackStateChanged(state);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        listener.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        listener.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        listener.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        listener.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Logged with its stack trace before forwarding, so the cause is recorded even when the
        // wrapped listener recovers by retrying.
        Log.e(TAG, "player error", error);
        listener.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        listener.onPositionDiscontinuity(reason);
    }

    /**
     * The newer overload carrying old and new positions is forwarded separately from the
     * reason-only form above.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        listener.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        listener.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onSeekProcessed() {
        listener.onSeekProcessed();
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        // Passes on the same player instance and event set, so the wrapped listener can query the
        // player for the batch's combined state.
        listener.onEvents(player, events);
    }
}
