/*
 * Shows the recordings held in RecordingManager.recordings as a vertical RecyclerView list.
 * refrish redraws the list after that shared list changes. The adapter is created in onCreateView,
 * so refrish must only be called after the view exists.
 */
package com.pelribex.iptv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.RecordAdapter;
import com.pelribex.iptv.helpers.RecordingManager;

public class RecordingsFragment extends Fragment {

    private RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new RecordAdapter(RecordingManager.recordings);

        View v = inflater.inflate(R.layout.fragment_recordings, container, false);
        RecyclerView rv = v.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        return v;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public void refrish(){
        adapter.notifyDataSetChanged();
    }
}
