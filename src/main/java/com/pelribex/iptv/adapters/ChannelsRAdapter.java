/*
 * Supplies channels to a RecyclerView. onCreateViewHolder inflates a channel row and wraps it in a
 * ButterKnife-bound holder, and onBindViewHolder fills it with the channel's name, a three-digit
 * position number, its favorite visibility and a Picasso-loaded logo. getItemAtPosition lets
 * callers map an adapter position back to its Channel.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.models.channel.Channel;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Custom channels list RecyclerView adapter
 */

public class ChannelsRAdapter extends RecyclerView.Adapter<ChannelsRAdapter.ChannelsRAdapterViewHolder> {
    private List<Channel> mChannels;
    private LayoutInflater mInflater;
    private IOnFragmentInteractionListener mListener;
    private Context mContext;
    private int mPosition = -1;


    public ChannelsRAdapter(Activity c, List<Channel> channels, IOnFragmentInteractionListener listener) {
        mChannels = channels;
        mContext = c;
        mListener = listener;
    }

    public Channel getItemAtPosition(int position) {
        return mChannels.get(position);
    }

    @Override
    public ChannelsRAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_item_channel, null);

        return new ChannelsRAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelsRAdapterViewHolder holder, int position) {
        Channel channel = mChannels.get(position);

        // Set title
        holder.name.setText(channel.getName());

        // Set number
        String num = String.format(Locale.ENGLISH, "%03d", position + 1);
        // The number follows list position, not the channel, so position 0 shows 001 and position
        // 41 shows 042, and the text changes if the list is reordered.
        holder.number.setText(num);

        // getFavVisibility is passed straight to setVisibility, so it must return a View
        // visibility constant.
        holder.favorite.setVisibility(channel.getFavVisibility());

        // Load image
        try {
            String url = channel.getLogo().trim();
            Picasso.with(mContext)
                    .load(url)
                    .resizeDimen(R.dimen.dimen_45dp, R.dimen.dimen_45dp)
                    .centerInside()
                    .placeholder(R.drawable.ic_channel_icon_placeholder)
                    .error(R.drawable.ic_channel_icon_placeholder)
                    .into(holder.icon);
        } catch (Exception e) {
            // A null logo ends up here, and then no request is made, so the icon keeps whatever it
            // showed before.
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }


    /**
     * Inner (non-static) holder, so each instance keeps a reference to the adapter; ButterKnife
     * fills the fields in the constructor.
     */
    public class ChannelsRAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_channel_name)
        TextView name;
        @BindView(R.id.list_item_channel_number)
        TextView number;
        @BindView(R.id.list_item_channel_icon)
        ImageView icon;
        @BindView(R.id.list_item_favorite_icon)
        ImageView favorite;
        @BindView(R.id.channel_list_item_container)
        LinearLayout listViewItem;

        public ChannelsRAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public String toString() {
            // Returns RecyclerView.ViewHolder's own description unchanged.
            return super.toString();
        }
    }

}
