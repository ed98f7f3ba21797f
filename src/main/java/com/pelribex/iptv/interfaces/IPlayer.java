package com.pelribex.iptv.interfaces;

import com.pelribex.iptv.models.channel.Channel;

/**
 * A player fragment as the multi-view screen drives it: plays a channel, stops and starts,
 * mutes or unmutes, and hides or shows its view.
 */
public interface IPlayer {

    void play(Channel channel);

    void stop();

    void start();

    void setAutoPlay(boolean autoPlay);

    /**
     * true lets this player's sound through and false mutes it.
     */
    void playVolume(boolean enable);

    void hide();

    void show();
}
