/*
 * Feeds a list of Bitrate entries to an Android list view, reusing recycled rows and inflating the
 * popup language row layout only for new ones. Row 0 shows the entry's name, every later row shows
 * its getH() value as text, and every label is drawn green. Item ids are simply the positions.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.channel.Bitrate;

import java.util.List;

/**
 * Adapter class for bitrates list view
 */

public class BitrateAdapter extends BaseAdapter {
    private List<Bitrate> bitrateList;
    private LayoutInflater layoutInflater = null;
    private Context context;

    public BitrateAdapter(Context context, List<Bitrate> bitrateList) {
        this.bitrateList = bitrateList;
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means layout params from the row XML's root view are not
        // applied.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.popup_lang_list_item, null);

        TextView langName = convertView.findViewById(R.id.lang_name);
        langName.setTextColor(Color.GREEN);
        // Position 0 is handled differently: with three entries, row 0 shows getName() while rows
        // 1 and 2 show getH() turned into a string.
        langName.setText(position == 0 ? getItem(position).getName() : "" + getItem(position).getH());
        return convertView;
    }

    @Override
    public int getCount() {
        return bitrateList.size();
    }

    @Override
    public Bitrate getItem(int position) {
        return bitrateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
