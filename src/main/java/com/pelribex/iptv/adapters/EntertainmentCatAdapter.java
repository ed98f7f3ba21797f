/*
 * Binds a list of Entertainment categories to an AdapterView, each row showing the category name
 * and its logo loaded by Picasso; getItem and getItemId both use the list index.
 */
package com.pelribex.iptv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @see android.widget.BaseAdapter
 * class que se encarga de pintar cada categoría de entretenimiento
 */
public class EntertainmentCatAdapter extends BaseAdapter {

    /**
     * Held as given, not copied, so changes to the caller's list appear once the AdapterView
     * redraws.
     */
    private ArrayList<Entertainment> categories;

    public EntertainmentCatAdapter(ArrayList<Entertainment> categories) {
        this.categories = categories;
    }

    public int getCount() {
        return categories.size();
    }

    public Entertainment getItem(int position) {
        return categories.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entertainment video = getItem(position);

        // Rows are reused when the AdapterView passes one back, so every view below is set on each
        // call to replace what the previous category left.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.enter_category_item, parent, false);

        }
        TextView name = convertView.findViewById(R.id.name);
        ImageView banner = convertView.findViewById(R.id.enter_cat_icon);

        name.setText(video.getCategory());
        // The logo must be non-null. When it is empty, a recycled view drops any pending load and
        // shows the placeholder again.
        if(!video.getCatlogo().equals(""))
            Picasso.with(convertView.getContext()).load(video.getCatlogo()).fit().placeholder(R.drawable.ic_channel_icon_placeholder).error(R.drawable.ic_channel_icon_placeholder).into(banner);
        else {
            // Cancelling first stops a load started for an earlier category in this reused row
            // from landing later over the placeholder.
            Picasso.with(convertView.getContext()).cancelRequest(banner);
            banner.setImageResource(R.drawable.ic_channel_icon_placeholder);
        }

        return convertView;
    }
}
