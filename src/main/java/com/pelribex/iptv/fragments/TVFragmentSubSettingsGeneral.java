package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.imple.IFCallback;

/**
 * The general settings page of TVFragmentSettings: an empty list, as the devices page.
 */
public class TVFragmentSubSettingsGeneral extends SimpleFragment {
    private IFCallback cb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_fragment_devices, container, false);
        ListView list = (ListView) layout.findViewById(R.id.settings_user_list);
        list.setFocusable(false);
        layout.findViewById(R.id.delete_mobdev).setVisibility(View.GONE);
        return layout;
    }

    public void setCallback(IFCallback callback) {
        this.cb = callback;
    }
}
