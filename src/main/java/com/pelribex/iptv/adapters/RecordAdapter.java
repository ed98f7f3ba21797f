/*
 * Shows in-progress recordings in a RecyclerView, each entry pairing a fetch2 Request with the
 * Record it produces. Rows show the record's name and description. When an image URL is present,
 * they also show a logo loaded through Picasso at 45dp. The pause icon shows the request id in a
 * toast and passes the request to RecordingManager.stop.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.models.channel.Record;
import com.squareup.picasso.Picasso;
import com.tonyodev.fetch2.Request;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    List<Pair<Request, Record>> requests;
    private Context cx;

    public RecordAdapter(List<Pair<Request, Record>> requests) {
        this.requests = requests;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is taken from the parent here and reused by onBindViewHolder for Picasso and
        // the toast, so binding depends on this call having run first.
        cx = viewGroup.getContext();
        View view = LayoutInflater.from(cx).inflate(R.layout.record_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, final int i) {

        Pair<Request,Record> pair = requests.get(i);
        Request request = pair.first;
        Record record = pair.second;

        viewHolder.name.setText(record.getName());
        viewHolder.channelName.setText(record.getDescription());

        // Null or empty URLs skip the load entirely; the placeholder and error images apply only
        // once a load starts.
        if(record.getImgUrl() != null && !record.getImgUrl().isEmpty()) {
            Picasso.with(cx)
                    .load(record.getImgUrl())
                    .resizeDimen(R.dimen.dimen_45dp, R.dimen.dimen_45dp)
                    .centerInside()
                    .placeholder(R.drawable.ic_channel_icon_placeholder)
                    .error(R.drawable.ic_channel_icon_placeholder)
                    .into(viewHolder.logo);
        }

        // The lambda captures this bind's request, so each click stops the request shown in this
        // row when it was bound.
        viewHolder.pause.setOnClickListener(v -> {

                    Toast.makeText(cx,""+request.getId(),Toast.LENGTH_SHORT).show();

                    RecordingManager.stop(request);
                }
        );

        viewHolder.root.setOnClickListener(view -> {

        });

    }


    @Override
    public int getItemCount() {
        return requests.size();
    }



    /**
     * Looks each child view up once by id when the holder is made, so binding avoids repeated
     * searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView name;
        TextView channelName;
        ImageView pause;
        ImageView logo;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = root.findViewById(R.id.name);
            channelName = root.findViewById(R.id.channel_name);
            pause = root.findViewById(R.id.pause);
            logo = root.findViewById(R.id.logo);
        }
    }
}
