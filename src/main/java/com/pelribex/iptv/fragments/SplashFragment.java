package com.pelribex.iptv.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelribex.iptv.R;

/**
 * The start clip: plays raw/tiger and hands its end to the activity, which is a
 * MediaPlayer.OnCompletionListener (MainActivity.onCompletion goes on to the login check). The
 * player is released when the clip ends or the screen stops; a start after a stop, before the end,
 * plays the clip again.
 */
public class SplashFragment extends Fragment implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Once set, it is never cleared, so play() returns at once and a later onStart never replays
     * the clip.
     */
    private boolean ended;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.splash_surface);
        surfaceView.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        play();
    }

    @Override
    public void onStop() {
        // A stop before the end leaves ended false, so the next onStart creates a new player and
        // starts the clip from the beginning.
        release();
        super.onStop();
    }

    private void play() {
        if (ended) return;
        // create() prepares the clip and returns null if it cannot. The player exists only between
        // play() and the next release().
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.tiger);
        if (mediaPlayer == null) {
            // The clip cannot be played here: the splash ends at once.
            end(null);
            return;
        }
        // The surface may not exist yet. surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnCompletionListener(this::end);
        mediaPlayer.start();
    }

    private void end(MediaPlayer mp) {
        ended = true;
        // On the null path the activity gets a null player.
        if (getActivity() instanceof MediaPlayer.OnCompletionListener) {
            ((MediaPlayer.OnCompletionListener) getActivity()).onCompletion(mp);
        }
        // The activity is told first, while mp is still unreleased.
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the surface that is going away. It keeps its place and goes
        // on playing.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
