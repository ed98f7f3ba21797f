/*
 * Wraps an ExoPlayer PlayerView and a PlayerService in a platform Fragment. The view starts
 * hidden, callers show or hide it, and play hands an entertainment item to the service after
 * stopping whatever was playing. Lifecycle callbacks keep the service in step: pause clears its
 * playing flag, stop stops it, and detach and destroy release it. Several methods do nothing
 * before onCreateView has run, while setControllListener, setOnClik, requestFocus and
 * setOnVideoEnd require that it has run.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.services.PlayerService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerFragment extends Fragment {

    private PlayerView mPlayerView;
    private PlayerService mPlayerService;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        mPlayerView = view.findViewById(R.id.player);
        // The player stays hidden until show() or setVisibiliyt makes it visible.
        setVisibiliyt(View.GONE);

        mPlayerService = new PlayerService(getActivity(), mPlayerView);
        // Type 3 is set at creation; play() switches it to TYPE_DASH before each start.
        mPlayerService.setType(3);
        return view;
    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Entertainment entertainment) {
        // Before onCreateView there is no service and play does nothing. Stopping first and
        // clearing the subtitle means the new item starts without the previous stream or subtitle
        // attached.
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);

            mPlayerService.setType(C.TYPE_DASH);

            // The on-screen controller is enabled for every item played here.
            mPlayerView.setUseController(true);


            mPlayerService.setmContent(entertainment);
            mPlayerService.start();

        }


    }

    public void stop() {
        if (mPlayerService != null)
            mPlayerService.stop();
    }

    @Override
    public void onDetach() {
        // Releases the service; onDestroy makes the same destroy call.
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
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing only clears the service's playing flag; stopping playback happens in onStop.
        if (mPlayerService != null)
            mPlayerService.setmPlaying(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerService != null) {
            mPlayerService.stop();
        }

    }


    public PlayerView getmPlayerView() {
        return mPlayerView;
    }

    public PlayerService getmPlayerService() {
        return mPlayerService;
    }

    /**
     * There is no null check here, so calling this before onCreateView throws
     * NullPointerException.
     */
    public void setControllListener(PlayerService.Controlllistener controllListener) {
        this.mPlayerService.setControllListener(controllListener);
    }

    public void setOnClik(View.OnClickListener listener) {
        this.mPlayerView.setOnClickListener(listener);

    }

    /**
     * Focusability is set together with focus, so a false value also keeps the view from taking
     * focus again.
     */
    public void requestFocus(boolean b) {

        mPlayerView.setFocusable(b);
        if (b)
            mPlayerView.requestFocus();
        else mPlayerView.clearFocus();
    }

    public void setVisibiliyt(int visibiliyt) {

        if (mPlayerView != null) {
            mPlayerView.setVisibility(visibiliyt);
        }
    }

    public void setOnVideoEnd(Player.EventListener onVideoEnd) {
        // Only a listener given while the view has a player is added.
        if (onVideoEnd != null && mPlayerView.getPlayer() != null) {
            // Any exception from adding the listener is swallowed, so a failed add goes
            // unreported.
            try {
                mPlayerView.getPlayer().addListener(onVideoEnd);
            } catch (Exception e) {
            }
        }
    }

    public void show() {
        if (mPlayerView != null)
            mPlayerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mPlayerView != null)
            mPlayerView.setVisibility(View.GONE);

    }

    public void seekTo(int dur) {
    }

}
