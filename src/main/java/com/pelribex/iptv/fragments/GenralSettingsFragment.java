/*
 * Builds the general settings screen: a live-player spinner, three checkboxes and two language
 * spinners. Each control starts from the value SharedKit returns and writes back to SharedKit as
 * soon as the user changes it, so there is no separate save step. onCreateView inflates the layout
 * and calls initView to fill the widget fields. It then calls setContent, which needs those
 * fields, to attach adapters, preselect saved values and attach the listeners.
 */
package com.pelribex.iptv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.EPGLanguageAdapter;
import com.pelribex.iptv.adapters.PairAdapter;
import com.pelribex.iptv.data.SharedKit;

import java.util.ArrayList;
import java.util.List;

public class GenralSettingsFragment extends Fragment {

    /**
     * Widget references are set by initView and stay null until onCreateView has run.
     */
    private Spinner outPlayer;
    private CheckBox start, appBackground, liveBackground;
    private Spinner epgLanguage, infoLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_genral_settings, container, false);

        initView(v);

        setContent();

        // The zoom_in animation is started on the new root view every time the view is created.
        v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
        return v;
    }

    private void initView(View v) {
        outPlayer = v.findViewById(R.id.general_player_out);

        start = v.findViewById(R.id.general_start_at_boot);
        appBackground = v.findViewById(R.id.general_auto_back_app);
        liveBackground = v.findViewById(R.id.general_auto_back_tv);

        epgLanguage = v.findViewById(R.id.general_language_epg);
        infoLanguage = v.findViewById(R.id.general_language_info);
    }

    private void setContent() {
        // The context is read once and captured by every listener below, so later writes use the
        // context that was current at setup.
        Context mContext = this.getContext();

        List<String> sizes = new ArrayList<>();
        for (int i = 16; i < 61; i = i + 2)
            sizes.add(i + "");

        // The saved EPG code is looked up among the six codes, and no match (-1) falls back to
        // index 0. For example, a saved "de" is not listed, so "ar" is preselected.
        EPGLanguageAdapter adapterLangs = new EPGLanguageAdapter(mContext, new String[]{"ar", "en", "fr", "pt", "tr", "es"});
        epgLanguage.setAdapter(adapterLangs);
        int epgPos = adapterLangs.getPosition(SharedKit.getEpgLanguage(mContext));
        if (epgPos > -1) epgLanguage.setSelection(epgPos);
        else epgLanguage.setSelection(0);

        // Only four codes are offered here, so a saved "es" or "tr" finds no match and the spinner
        // falls back to "ar".
        EPGLanguageAdapter adapterInfoLangs = new EPGLanguageAdapter(mContext, new String[]{"ar", "en", "fr", "pt"});
        infoLanguage.setAdapter(adapterInfoLangs);
        int infoPos = adapterInfoLangs.getPosition(SharedKit.getInfoLanguage(mContext));
        if (infoPos > -1) infoLanguage.setSelection(infoPos);
        else infoLanguage.setSelection(0);


        // Each pair maps a stored key to a display label. getPosition is given the stored key, so
        // a saved "vlc" selects index 1.
        PairAdapter adapterPlayers = new PairAdapter(mContext, new Pair[]{new Pair<>("exo", "Exo Player"), new Pair<>("vlc", "VLC Player")});
        outPlayer.setAdapter(adapterPlayers);
        int playerPos = adapterPlayers.getPosition(SharedKit.getLivePlayer(mContext));
        if (playerPos > -1) outPlayer.setSelection(playerPos);
        else outPlayer.setSelection(0);

        // Checked states are restored before the listeners are attached, so restoring them does
        // not call the SharedKit setters.
        start.setChecked(SharedKit.getStartAppStatus(getContext()));
        appBackground.setChecked(SharedKit.getAutoAppBackground(getContext()));
        liveBackground.setChecked(SharedKit.getAutoLiveBackground(getContext()));


        start.setOnCheckedChangeListener((buttonView, isChecked) -> SharedKit.setStartAppStatus(mContext, isChecked));
        appBackground.setOnCheckedChangeListener((buttonView, isChecked) -> SharedKit.setAutoAppBackground(mContext, isChecked));
        liveBackground.setOnCheckedChangeListener((buttonView, isChecked) -> SharedKit.setAutoLiveBackground(mContext, isChecked));
        epgLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner can report the selection made above once it lays out. It then stores
                // the code it already shows, which is "ar" when the saved value had no match.
                SharedKit.setEpgLanguage(mContext, adapterLangs.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        infoLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedKit.setInfoLanguage(mContext, adapterInfoLangs.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        outPlayer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the key (for example "exo") is stored, never the display label.
                SharedKit.setLivePlayer(mContext, adapterPlayers.getItem(position).first);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
