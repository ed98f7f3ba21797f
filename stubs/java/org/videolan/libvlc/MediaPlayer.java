package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Plain stand-in for LibVLC's MediaPlayer (org.videolan.libvlc), not the library: libVLC's native code cannot load
 * here. It keeps what the app sets and reads (media, playing, volume, aspect ratio, scale, its video output) and
 * decodes nothing. After release it no longer plays.
 */
public class MediaPlayer {
    private final Vout vout = new Vout();
    private Media media;
    private boolean playing;
    private boolean released;
    private int volume = 100;
    private String aspectRatio;
    private float scale;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        playing = false;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (!released && media != null)
            playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        released = true;
        playing = false;
    }

    /**
     * Never turns false by itself here, as libVLC's does when the media ends.
     */
    public boolean isPlaying() {
        return playing;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private static class Vout implements IVLCVout {
        private SurfaceView view;
        private boolean attached;
        private int width, height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        @Override
        public void attachViews() {
            attached = view != null;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
