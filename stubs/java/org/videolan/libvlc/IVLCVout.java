package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Plain stand-in for LibVLC's video output (org.videolan.libvlc), not the library: it keeps the view, whether it is
 * attached and the window size, and draws nothing.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();

    void setWindowSize(int width, int height);
}
