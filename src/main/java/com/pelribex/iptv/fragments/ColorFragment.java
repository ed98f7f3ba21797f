/*
 * Fragment that inflates the fragment_color layout with attachToRoot false and leaves attaching it
 * to the fragment manager.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelribex.iptv.R;

public class ColorFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_color, viewGroup, false);
    }
}
