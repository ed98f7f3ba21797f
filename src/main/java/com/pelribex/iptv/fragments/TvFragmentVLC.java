package com.pelribex.iptv.fragments;

import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

/**
 * Holds the views that TvFragmentVLC_ViewBinding binds. Nothing in the app opens this screen; the
 * live TV screen is TvFragment, which hosts VLCPlayerFragment when VLC is the live player.
 */
public class TvFragmentVLC extends Fragment {
    /**
     * Package-private for TvFragmentVLC_ViewBinding in this package. Only surfaceview and
     * loadingProgress go beyond the views of TvFragmentEx.
     */
    ConstraintLayout mainConstraintLayout;
    ConstraintLayout boxLists;
    Guideline gudlineListbox;
    FrameLayout framePlayer;
    FrameLayout frame_infobar;
    TextView recText;
    FrameLayout frameEpg;
    TextView playerStateTV;
    ImageView ChangeListSize;
    SurfaceView surfaceview;
    ProgressBar loadingProgress;
}
