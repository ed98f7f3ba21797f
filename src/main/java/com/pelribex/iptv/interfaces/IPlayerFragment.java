/*
 * Declares what a live-player fragment must offer the TV screen: resizing between normal and
 * fullscreen, playing and re-quality of channels, volume steps, focus, click and event hooks, and
 * access to its engine.
 */
package com.pelribex.iptv.interfaces;

import android.view.View;
import android.widget.TextView;

import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.services.PlayerService;

/**
 * The live player fragment as the TV screen drives it (ExoPlayer or VLC).
 */
public interface IPlayerFragment {

    void resizePlayerToFullscreen();

    void resizePlayerToNormal();

    void play(Channel channel, int index);

    void changeBitrate(Channel channel);

    void incrementVolume(float increment);

    void requestFocus(boolean focus);

    void setOnClik(View.OnClickListener onClickListener);

    void showUserControoler();

    void setEventTransferListener(PlayerService.EventTransferListener listener);

    TextView getChannelNumber();

    /**
     * Returns the underlying engine, so callers can use the IMediaPlayer transport and controller
     * calls directly.
     */
    IMediaPlayer getmPlayerService();
}
