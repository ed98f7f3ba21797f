/*
 * Shows finished recordings in a RecyclerView with name, description, formatted duration and date,
 * plus a Picasso-loaded logo when an image URL exists. Tapping a row calls the listener's onOpen.
 * The remove icon and a long press both call onDelete. Each call passes the adapter position
 * captured at bind time. The listener may be null, in which case these gestures do nothing.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.channel.Record;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecordedAdapter extends RecyclerView.Adapter<RecordedAdapter.ViewHolder> {

    List<Record> recordes;
    private Context cx;
    private InteractListener listener;

    public RecordedAdapter(List<Record> recordes, InteractListener listener) {
        this.recordes = recordes;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context saved here is needed by the Picasso call in onBindViewHolder.
        cx = viewGroup.getContext();
        View view = LayoutInflater.from(cx).inflate(R.layout.recorded_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, final int i) {

        Record record = recordes.get(i);
        viewHolder.name.setText(record.getName());
        viewHolder.channelName.setText(record.getDescription());
        viewHolder.duration.setText(getDurationFormat(record.getDuration()));
        viewHolder.date.setText(getDateFormat(record.getDate()));


        if(record.getImgUrl() != null && !record.getImgUrl().isEmpty()) {
            Picasso.with(cx)
                    .load(record.getImgUrl())
                    .resizeDimen(R.dimen.dimen_45dp, R.dimen.dimen_45dp)
                    .centerInside()
                    .placeholder(android.R.drawable.presence_video_busy)
                    .error(android.R.drawable.presence_video_busy)
                    .into(viewHolder.logo);
        }

        // Each handler reports i as bound here, not a position looked up at click time.
        viewHolder.remove.setOnClickListener(v -> {
            if (listener != null)listener.onDelete(i);
        });

        viewHolder.root.setOnClickListener(view -> {
            if (listener != null)listener.onOpen(i);
        });

        viewHolder.root.setOnLongClickListener(view -> {
            if (listener != null)listener.onDelete(i);
            // Returning true marks the long press as handled, so no normal click follows it.
            return true;
        });
    }


    @Override
    public int getItemCount() {
        return recordes.size();
    }

    /**
     * Splits milliseconds into hours, then takes minutes and seconds from the remainder: 3725000
     * ms gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours are not capped at 24 and can grow past
     * two digits.
     */
    private String getDurationFormat(long duration) {
        long HH = TimeUnit.MILLISECONDS.toHours(duration);
        long MM = TimeUnit.MILLISECONDS.toMinutes(duration-HH*60*60*1000);
        long SS = TimeUnit.MILLISECONDS.toSeconds(duration-HH*60*60*1000-MM*60*1000);
        return  String.format(Locale.ENGLISH,"%02d:%02d:%02d",HH,MM,SS);
    }

    /**
     * Formats an epoch-millisecond time in the device's default time zone as year-month-day with a
     * 24-hour clock.
     */
    private String getDateFormat(long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH ).format( new Date(date));
    }

    /**
     * Callbacks for row actions; both receive the bound adapter position.
     */
    public interface InteractListener {
        void onDelete(int position);
        void onOpen(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView name;
        TextView channelName;
        TextView duration;
        TextView date;
        ImageView remove;
        ImageView logo;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = root.findViewById(R.id.name);
            channelName = root.findViewById(R.id.channel_name);
            duration = root.findViewById(R.id.duration);
            date = root.findViewById(R.id.date);
            remove = root.findViewById(R.id.remove);
            logo = root.findViewById(R.id.logo);
        }
    }
}
