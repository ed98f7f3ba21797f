/*
 * Forwards the player's next and previous control commands to the entertainment fragment. The
 * player's skip buttons then step through the fragment's current video list.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.services.PlayerService;

class EntertainmentControlListener implements PlayerService.Controlllistener {
    final EntertainmentFragment fragment;

    EntertainmentControlListener(EntertainmentFragment fragment){
        this.fragment = fragment;
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onNext() {
        fragment.next();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onPrev() {
        fragment.prev();
    }
}
