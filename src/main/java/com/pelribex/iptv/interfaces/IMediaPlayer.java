package com.pelribex.iptv.interfaces;

import android.net.Uri;

import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.vodinfo.VodInfo;

import java.util.List;

/**
 * A playback engine (ExoPlayer, VLC or BetterVideoPlayer service): plays a content item or a list
 * of addresses and exposes the transport and controller operations.
 */
public interface IMediaPlayer {

    boolean start();

    void stop();

    void restart();

    /**
     * The list forms play the given addresses as they are, without any content model.
     */
    void play(List<Uri> uris);

    void play(List<Uri> uris, int value);

    void play(Channel channel);

    void play(Entertainment entertainment);

    void play(Radio radio);

    void play(Episode episode);

    void play(Music music);

    /**
     * trailer picks between the title's trailer and the title itself.
     */
    void play(VodInfo vodInfo, boolean trailer);

    void pause();

    void resume();

    void toggle();

    void rewind();

    void forward();

    void destroy();

    boolean isPlaying();

    void showControls();

    void hideControls();

    /**
     * Flips between showControls and hideControls; isControlsShown reports which of the two is
     * current.
     */
    void toggleControls();

    boolean isControlsShown();
}
