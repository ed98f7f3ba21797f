package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;

/**
 * The home screen ("fragment_menu"): one button per section, each click sent through the activity's
 * myOnClick to ButtonListener. The header ("fragment_header") comes with it, in the activity's
 * frame_header, where the other screens find, hide and show it.
 */
public class MenuFragment extends BaseFragment {
    /**
     * Every id must exist in fragment_menu, or findViewById returns null and the loop throws. All
     * buttons share one listener and carry the same tag.
     */
    private static final int[] BUTTONS = {R.id.button_tv, R.id.button_vod, R.id.button_tvseries, R.id.button_music,
            R.id.button_radio, R.id.button_entertainment, R.id.button_settings, R.id.button_chat};

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void initView(View view) {
        tag = "fragment_menu";
        for (int id : BUTTONS) {
            // tag is read when the button is clicked, not when the listener is made.
            view.findViewById(id).setOnClickListener(v -> onFragmentInteractionListener.myOnClick(v, tag));
        }
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) mContext).mFragmentHelper.addFragment("fragment_header", R.id.frame_header);
        // The remote starts on the TV button, because nothing else has focus yet.
        view.findViewById(R.id.button_tv).requestFocus();
    }
}
