package com.pelribex.iptv.helpers;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Holds the track selector of a PlayerService player and the track selection factory it was built with. PlayerService
 * keeps one per player and asks nothing of it.
 */
public class ExoPlayerTrackSelectionHelper {
    /**
     * Both are stored exactly as given. Null is accepted, and nothing in this class reads either
     * field.
     */
    private final DefaultTrackSelector selector;
    private final ExoTrackSelection.Factory adaptiveTrackSelectionFactory;

    public ExoPlayerTrackSelectionHelper(DefaultTrackSelector selector, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
