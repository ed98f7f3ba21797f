/*
 * Binds a list of episodes to an AdapterView, each row showing the episode name centred, and marks
 * the current episode as activated.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.episode.Episode;

import java.util.List;

public class EpisodesAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Context context;
    private final List<Episode> episodes;
    /**
     * -1 means no episode is current, so no row is activated.
     */
    private        int         currentItem = -1, seasonItem = -1;

    public EpisodesAdapter( Context context, List<Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return  episodes.size();
    }

    @Override
    public Episode getItem(int position) {
        return  episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the index; rows change when the AdapterView next calls getView.
     */
    public void setCurrentItem(int position){
        currentItem=position;
    }
    public int getCurrentItem(){
        return currentItem;
    }
    public void setSeasonItem(int position){
       seasonItem=position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row caches its TextView in the tag, and a reused row reads it back, which saves
        // the findViewById call.
        if (view == null) {
            view = mInflater.inflate(R.layout.episode_list_item, parent, false);
            holder = new ViewHolder();
            holder.episodeName = view.findViewById(R.id.episode_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.episodeName.setText(episodes.get(position).getName());
        Log.d("tigCur",currentItem+"  "+position);
        // Set on every call, so a reused row that showed the current episode is cleared when it is
        // bound to another one.
        view.setActivated(currentItem == position);
        currentItem=currentItem;
        // Set on each bind, so the name is centred whichever row is reused.
        holder.episodeName.setGravity(Gravity.CENTER);
        return view;
    }

    public static class ViewHolder {
        TextView episodeName;
    }


}
