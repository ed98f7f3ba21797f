package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Plain stand-in for the androidx build of the YouTube Android Player API's player fragment, not the library: its
 * view is a YouTubePlayerView, and initialize() calls back onInitializationSuccess with a StandInYouTubePlayer on the
 * main thread once the view exists (the fragment is usually added just before). The player is released with the
 * view.
 */
public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener pending;
    private StandInYouTubePlayer player;

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored.
        pending = listener;
        deliver();
    }

    private void deliver() {
        if (pending == null || getView() == null)
            return;
        final YouTubePlayer.OnInitializedListener listener = pending;
        pending = null;
        handler.post(() -> {
            player = new StandInYouTubePlayer();
            // wasRestored is always false here, while the library passes true when it restores a
            // player.
            listener.onInitializationSuccess(this, player, false);
        });
    }

    @Override
    public void onDestroyView() {
        if (player != null)
            player.release();
        player = null;
        super.onDestroyView();
    }
}
