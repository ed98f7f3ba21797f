package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the YouTube Android Player API's player view, not the library: an empty FrameLayout. It has
 * none of the real view's inner controls, so nothing is found in it that the app looks for among them.
 */
public class YouTubePlayerView extends FrameLayout {
    /**
     * Any context is taken here; the library's view must be created with a YouTubeBaseActivity as
     * its context.
     */
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
