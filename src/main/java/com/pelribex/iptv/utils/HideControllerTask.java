/*
 * Calls YoutubePlayerViewUtils.hideController only while this instance is still the registered
 * hideTask, so a superseded task does nothing.
 */
package com.pelribex.iptv.utils;

final class HideControllerTask implements Runnable {

    @Override
    public void run() {
        if (YoutubePlayerViewUtils.hideTask != this)
            return;
        YoutubePlayerViewUtils.hideController();
    }
}
