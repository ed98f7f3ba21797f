package com.google.android.youtube.player;

/**
 * Plain stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the library: Google's
 * player service cannot run here. The player interface with the members and listeners the app uses; the player
 * behind it (StandInYouTubePlayer) keeps what the app sets and decodes and shows nothing.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void pause();

    void release();

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void seekToMillis(int milliSeconds);

    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    enum PlayerStyle {
        /**
         * The library also has MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    enum ErrorReason {
        /**
         * The library has many more reasons.
         */
        NOT_PLAYABLE
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
