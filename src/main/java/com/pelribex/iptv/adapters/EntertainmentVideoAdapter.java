/*
 * Binds Entertainment videos to an AdapterView as rows with a name and a logo, and tracks one
 * selected position that callers set and read back.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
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
 * class que se encarga de pintar cada card de los videos on demand
 */
public class EntertainmentVideoAdapter extends BaseAdapter {
    private Context cx;
    private final int countItemInPage=7;
    private ArrayList<Entertainment> videos;
    private int itemHieght;
    private int listHieght;
    /**
     * -1 means no selection, and getSelectedItem then returns null instead of indexing the list.
     */
    private int selectedItemPosition=-1;

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public Entertainment getSelectedItem(){
       return selectedItemPosition==-1? null:getItem(selectedItemPosition);
    }

    /**
     * Only stores the index; rows show the new selection the next time the AdapterView calls
     * getView, for example after notifyDataSetChanged.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
    public int getItemCount()
    {
        return videos.size();
    }
    public EntertainmentVideoAdapter(Context cx, ArrayList<Entertainment> videos, int listHieght) {
        this.videos = videos;
        this.listHieght=listHieght;
        // Integer division by seven, so a list height of 705 gives 100 and the remainder is
        // dropped.
        this.itemHieght=this.listHieght/countItemInPage;
        this.cx=cx;

    }

    public int getCount() {
        return videos.size();
    }

    public Entertainment getItem(int position) {
        return videos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    void select(String position)
    {
    }
    float ts=0;
    int inc=1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so it starts unselected and only the selected
        // position gets marked.
        convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_item_video, parent, false);
        if(selectedItemPosition==position){
            convertView.setSelected(true);
        }
        
        TextView name=convertView.findViewById(R.id.name);
        ImageView image=convertView.findViewById(R.id.iconEnter);
        ts+=inc*10;
        if(position==3)
            inc=-1;
        Entertainment entertainment=videos.get(position);
        name.setText(entertainment.getName());
        // Loads with the constructor's context; the placeholder shows while the logo loads and
        // also when the load fails.
        Picasso.with(cx).load(entertainment.getLogo()).fit().placeholder(R.drawable.ic_channel_icon_placeholder).error(R.drawable.ic_channel_icon_placeholder).into(image);

        return convertView;
    }
}
