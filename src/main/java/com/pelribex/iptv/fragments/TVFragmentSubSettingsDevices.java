/*
 * Shows a devices screen with a non-focusable list and a delete button whose clicks go to this
 * fragment. requestData runs on each resume, but requestData, onClick and the two request
 * callbacks have empty bodies. The callbacks return null, and getData returns a new empty list.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelribex.iptv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type TV fragment sub settings devices.
 */
public class TVFragmentSubSettingsDevices extends SimpleFragment implements View.OnClickListener {
    private ListView mListUser;
    private String userID;

    SimpleAdapter mAdapter;
    private Button deleteBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_fragment_devices, container, false);
        mListUser = layout.findViewById(R.id.settings_user_list);
        // Not focusable, so D-pad focus skips the list.
        mListUser.setFocusable(false);
        deleteBtn = layout.findViewById(R.id.delete_mobdev);
        deleteBtn.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // Called before super.onResume, so it runs while the working flag is still false.
        requestData();

        super.onResume();
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    private List<? extends Map<String, ?>> getData() {
        return new ArrayList<Map<String, Object>>();
    }

    private void requestData() {

    }

    @Override
    public void onClick(View v) {

    }

    public String requestSuccess(int getwayId, String result) {
        return null;
    }

    public String requestFail(int getwayId, String result, String msg) {
        return null;
    }

}
