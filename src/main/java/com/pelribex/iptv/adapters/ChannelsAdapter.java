/*
 * Supplies channel rows to an Android list, reusing a ButterKnife view holder stored in each row's
 * tag. Each bind shows the channel's name, a three-digit number derived from its position, its
 * logo through Picasso, and icons for favorite, active recording, lock and multiple audio tracks.
 * Locked channel ids are read from the database into a sorted array in the constructor and again
 * in every notifyDataSetChanged, which keeps the binary search in getView valid. The row at the
 * position given to setPositionClick is marked activated and remembered as the active item, and
 * setActiveItem deactivates the previous one. Row animation stays off until
 * setStartAnimation(true).
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.R;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.models.channel.Channel;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Custom channels list adapter
 */

public class ChannelsAdapter extends BaseAdapter {
    private List<Channel> mChannels;
    /**
     * Locked channel ids; the array must stay sorted because getView looks ids up with
     * Arrays.binarySearch.
     */
    private String[] LockChannelsIDS;
    private LayoutInflater mInflater;
    private String TAG = "ChannelsAdapter";
    private Context mContext;
    /**
     * Row container last marked activated, so it can be switched off when another item becomes
     * active.
     */
    private View activeItem = null;
    /**
     * Position to highlight, -1 for none.
     */
    private int mPosition = -1;
    private boolean startAnimation = false;

    public ChannelsAdapter(Activity c, List<Channel> channels) {
        mChannels = channels;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        DataBaseHelper helper = new DataBaseHelper(mContext);
        LockChannelsIDS = helper.getChannelLocks();
        Arrays.sort(LockChannelsIDS);

    }

    public void setStartAnimation(boolean startAnimation) {
        this.startAnimation = startAnimation;
    }


    @Override
    public void notifyDataSetChanged() {
        // Locks are reloaded before the rows redraw, so locks added or removed since construction
        // show up on the next bind.
        DataBaseHelper helper = new DataBaseHelper(mContext);
        LockChannelsIDS = helper.getChannelLocks();
        Arrays.sort(LockChannelsIDS);
        super.notifyDataSetChanged();
    }

    public void setActiveItem(View activeItem) {
        // Only the previous item is deactivated; the new view is stored as given and not activated
        // here.
        if (this.activeItem != null && this.activeItem.isActivated()) {
            this.activeItem.setActivated(false);
        }
        this.activeItem = activeItem;
    }

    public View getActiveItem() {
        return activeItem;
    }


    @Override
    public int getCount() {
        return mChannels.size();
    }

    public List<Channel> getList() {
        return mChannels;
    }

    @Override
    public Channel getItem(int i) {
        return mChannels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelsAdapterViewHolder holder;


        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_item_channel, parent, false);
            holder = new ChannelsAdapterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelsAdapterViewHolder) convertView.getTag();
        }

        Channel channel = mChannels.get(position);

        convertView.getContext().getResources();
        // Set title
        holder.name.setText(channel.getName());


        // Set number
        String num = String.format(Locale.ENGLISH, "%03d", position + 1);
        holder.number.setText(num);
        // The formatted number is also written into the channel, so it follows the channel's
        // position in this list: position 6 gives 007, and from position 999 on the text has four
        // digits.
        channel.setNumber(num);

        // Favorite, recording and lock icons
        holder.favorite.setVisibility(channel.getFavVisibility());
        // A channel counts as recording when RecordingManager has a request for its link after the
        // link is passed through RequestManager.decrypt.
        boolean recording = RecordingManager.getRequestByUrl(RequestManager.decrypt(channel.getLink(), 2)) != null;
        holder.rec.setVisibility(recording ? View.VISIBLE : View.GONE);
        // binarySearch returns a non-negative index when the id is present and a negative value
        // otherwise, so a result above -1 means the channel is locked.
        holder.lock.setVisibility((Arrays.binarySearch(LockChannelsIDS, channel.getId()) > -1) ? View.VISIBLE : View.GONE);


        if (channel.hasMultiAudio())
            holder.audio.setVisibility(View.VISIBLE);
        else
            holder.audio.setVisibility(View.GONE);

        // Both branches set the activated state because a recycled row may still be activated from
        // its previous position.
        if (mPosition == position) {
            activeItem = holder.listViewItem;
            holder.listViewItem.setActivated(true);
        } else {
            holder.listViewItem.setActivated(false);
        }

        // The background is reset on every bind so that recycled rows all start from the same
        // selector.
        holder.listViewItem.setBackgroundResource(R.drawable.selector_category_list_view_item);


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
            // A null logo ends up here, and then no Picasso request is made for this row.
            e.printStackTrace();

        }

        // While enabled, every bound row plays the show animation, including rows recycled during
        // scrolling.
        if (startAnimation)
            convertView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.chanel_show_animation));

        return convertView;
    }

    /**
     * This does not redraw the list. The new highlight appears only after the rows are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setPositionClick(int position) {
        mPosition = position;
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; ButterKnife fills every field from
     * the row view in the constructor.
     */
    static public class ChannelsAdapterViewHolder {
        private String TAG = "ChannelsAdapter/CategoriesAdapterViewHolder";
        @BindView(R.id.list_item_channel_name)
        TextView name;
        @BindView(R.id.list_item_channel_number)
        TextView number;
        @BindView(R.id.list_item_channel_icon)
        ImageView icon;
        @BindView(R.id.list_item_favorite_icon)
        ImageView favorite;
        @BindView(R.id.list_item_rec_icon)
        ImageView rec;
        @BindView(R.id.list_item_audio_icon)
        ImageView audio;
        @BindView(R.id.list_item_lock_icon)
        ImageView lock;
        @BindView(R.id.channel_list_item_container)
        LinearLayout listViewItem;

        public ChannelsAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
