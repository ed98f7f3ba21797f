/*
 * Receives the result of a Videos filter and shows it in VodsFragment's grid, turning the message
 * view on when the list is empty.
 */
package com.pelribex.iptv.fragments;

import android.view.View;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.video.Videos;
import com.pelribex.iptv.models.vod.Vod;

import java.util.List;

class VodFilterListener implements Videos.OnFilterListener{

    final VodsFragment vodsFragment;
    final char by;
    final String value;

    VodFilterListener(VodsFragment vodsFragment, char by, String value) {
        this.vodsFragment = vodsFragment;
        this.by = by;
        this.value = value;
    }

    @Override
    public <T> void onFilter(List<T> list) {
        // All view work runs on the UI thread. The stored by and value choose the empty text:
        // filtering by 'c' with "FAVORIT" prompts the user to add favourites, and any other empty
        // result shows the empty-list string.
        vodsFragment.mContext.runOnUiThread(() -> {
            vodsFragment.setAdapterContentsU((List<Vod>) list);
            if (list.size() < 1) {
                vodsFragment.msgView.setVisibility(View.VISIBLE);
                if (by =='c' && value.equals("FAVORIT")) {
                    vodsFragment.msgView.setText(R.string.note_add_fav);
                }else {
                    vodsFragment.msgView.setText(R.string.empty_list);
                }
            }else {
                vodsFragment.msgView.setVisibility(View.GONE);
            }
        });

    }
}
