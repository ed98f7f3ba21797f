/*
 * Lists season labels as rows reading "Season " plus the label. It marks one row as activated
 * through seasonItem, which callers set with setSeasonItem and read back as a label with
 * getSeasonItem.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;

import java.util.List;

public class SeasonsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> seasons;
    private final LayoutInflater mInflater;
    private int currentItem = -1;
    private int seasonItem = -1;


    public SeasonsAdapter(Context context, List<String> seasons) {
        this.context = context;
        this.seasons = seasons;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public String getItem(int position) {
        return seasons.get(position);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;

    }

    public void setSeasonItem(int seasonItem) {
        this.seasonItem = seasonItem;
    }

    /**
     * Looks the stored index up in seasons; before setSeasonItem is called the index is -1, and
     * the list lookup throws.
     */
    public String getSeasonItem() {
        return getItem(seasonItem);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        // A holder is built on every call but kept only when a row is inflated; a recycled row
        // replaces it with the holder from its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            view = mInflater.inflate(R.layout.seasons_list_item, parent, false);
            holder.seasonName = view.findViewById(R.id.season_name_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        }

        String seasonName = "Season " + seasons.get(position);
        holder.seasonName.setText(seasonName);
        // Activation is set or cleared on every bind, so a recycled row does not keep another
        // row's highlight.
        view.setActivated(seasonItem == position);

        boolean bg = seasonItem == position;
        return view;
    }

    public static class ViewHolder {
        TextView seasonName;
    }
}
