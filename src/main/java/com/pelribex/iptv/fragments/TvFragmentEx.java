package com.pelribex.iptv.fragments;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

/**
 * Holds the views that TvFragmentEx_ViewBinding binds. Nothing in the app opens this screen; the
 * live TV screen is TvFragment.
 */
public class TvFragmentEx extends Fragment {
    /**
     * Package-private so that TvFragmentEx_ViewBinding, in the same package, can assign them. The
     * names must match what it sets.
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
}
