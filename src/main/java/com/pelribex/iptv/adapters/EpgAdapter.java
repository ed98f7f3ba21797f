/*
 * Shows a list of Epg entries with name and duration, and marks the entry whose time range
 * contains the current time. refeishEpg can swap in a new list.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.epg.Epg;

import java.util.ArrayList;
import java.util.Date;

public class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.EpgHolder> {
    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so
     * onBindViewHolder can pass it to getNameByLang.
     */
    Context cx;
    ArrayList<Epg> epgs;
    private int itemSelected=0;
    public EpgAdapter(ArrayList<Epg> epgs) {
        this.epgs = epgs;
        // A null list becomes empty so that getItemCount can report 0.
        if(epgs==null)
            this.epgs=new ArrayList<>();
    }

    @NonNull
    @Override
    public EpgAdapter.EpgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cx=parent.getContext();
        return new EpgAdapter.EpgHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.epg_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpgAdapter.EpgHolder holder, final int position) {
        Epg epg = epgs.get(position);
        holder.name.setText(epg.getNameByLang(cx));
        holder.duration.setText(epg.getDuration());
        // start_ut and stop_ut are compared with the current time in milliseconds, so they must
        // use that unit. The range is half-open, so an entry from 20:00 to 21:00 is marked from
        // 20:00 but not at 21:00.
        long ts=new Date().getTime();
        holder.iv.setVisibility(ts >= epg.start_ut && ts < epg.stop_ut ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interAction(position);
            }
        });

    }

    private void interAction(int position) {
        itemSelected = position;
        notifyDataSetChanged();
    }
    /**
     * Replaces the list as given and redraws every row.
     */
    public void refeishEpg(ArrayList<Epg> epgs){
        this.epgs=epgs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return epgs.size();
    }

    class EpgHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView duration;
        ImageView iv;

        EpgHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.title_epg);
            duration = itemView.findViewById(R.id.duration_epg);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
