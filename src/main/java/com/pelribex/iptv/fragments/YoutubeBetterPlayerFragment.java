/*
 * Hosts a BetterVideoPlayer view and drives it through a BetterPlayerService that is built when
 * the view is created. play swaps the content on that service. onResume gives the player focus and
 * adds remote-control key handling for seeking and pause/resume. The pause, stop, detach and
 * destroy callbacks pause, stop or destroy the service. The service stays null until onCreateView
 * runs, so every call on it is guarded.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.services.BetterPlayerService;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class YoutubeBetterPlayerFragment extends Fragment {
    private BetterPlayerService mPlayerService;
    private BetterVideoPlayer mPlayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_better_player, container, false);
        mPlayer = root.findViewById(R.id.better_player);
        // The service is created only here, bound to the hosting activity and the player view;
        // play or onResume before the view exists therefore does nothing.
        mPlayerService = new BetterPlayerService(getActivity(), mPlayer);
        return root;
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Entertainment entertainment) {
        if (mPlayerService != null) {
            // Stop first so the old stream ends before the content changes; clearing the subtitle
            // keeps the previous item's subtitle from being reused for the new entertainment.
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(entertainment);
            mPlayerService.start();
        }
    }

    public BetterVideoPlayer getmPlayer() {
        return mPlayer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPlayerService != null)
            mPlayerService.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerService != null)
            mPlayerService.destroy();
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerService != null) {
            // The key listener below fires only while the player view has focus, so focus is taken
            // before attaching it.
            mPlayer.requestFocus();
            YoutubeBetterPlayerFragment imp = this;
            mPlayer.setOnKeyListener((v, keyCode, event) -> {
                // Only key-down events are handled
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right seeks forward 15 * 1000 ms, e.g. from 60000 ms to 75000 ms, only while
                    // playing; the key is consumed even when paused.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (imp.mPlayer.isPlaying())
                            imp.mPlayer.seekTo(imp.mPlayer.getCurrentPosition() + 15 * 1000);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (imp.mPlayer.isPlaying())
                            imp.mPlayer.seekTo(imp.mPlayer.getCurrentPosition() - 15 * 1000);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Center toggles between pause and start.
                        if (imp.mPlayer.isPlaying())
                            imp.mPlayer.pause();
                        else
                            imp.mPlayer.start();
                        return true;
                    }
                    // Other keys and key-up events return false, so the view's default handling,
                    // such as focus movement, still runs.
                    return false;
                } else {
                    return false;
                }
            });

            mPlayerService.isPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses the service, and onStop stops it fully.
        if (mPlayerService != null)
            mPlayerService.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerService != null)
            mPlayerService.stop();
    }
}
