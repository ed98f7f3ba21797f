/*
 * Keeps a protected working flag that is true between onResume and onPause, for subclasses to
 * check.
 */
package com.pelribex.iptv.fragments;

import androidx.fragment.app.Fragment;

public class SimpleFragment extends Fragment {
    protected boolean working = false;

    @Override
    public void onResume() {
        working = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        working = false;
        super.onPause();
    }
}
