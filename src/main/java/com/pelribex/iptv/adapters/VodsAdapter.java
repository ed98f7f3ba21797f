/*
 * Adapts a list of VOD items to a RecyclerView, where each row shows a poster, a name and a
 * favourite marker. The row matching the application's selected VOD is focused and marked selected
 * when bound. The constructor applies the sort saved in SharedKit through setOrderBy, which also
 * saves it back. Clicks, long clicks and focus changes go to the fragment interaction listener.
 * Focus gains also record the row in fav_postion and reach the OnItemSelectedListener. The host
 * Activity must be both a MainActivity and a BaseActivity, because the handlers cast to each.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.models.video.Videos;
import com.pelribex.iptv.models.vod.Vod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VodsAdapter extends
        RecyclerView.Adapter<VodsAdapter.VodsAdapterViewHolder> {
    /**
     * Held by reference. Sorting and binding work on the caller's own list.
     */
    private List<Vod> mVods;
    private Activity mContext;
    private IOnFragmentInteractionListener mListener;
    private final String TAG = "VodsAdapter";
    /**
     * The last position passed to getItemAtPosition, or the last row to gain focus, whichever came
     * later.
     */
    private int fav_postion = 0;
    AdapterView.OnItemSelectedListener listener;

    public VodsAdapter(Activity context, List<Vod> vods,
                       IOnFragmentInteractionListener listener) {
        mVods = vods;
        mContext = context;
        mListener = listener;
        // The saved sort is applied at construction, as in the series adapter, so a new filter
        // result keeps the chosen order.
        Pair<String, Boolean> orderBy = SharedKit.getSortBy(context);
        setOrderBy(orderBy.first, orderBy.second);
    }

    public Vod getItemAtPosition(int position) {
        // Even a plain lookup updates fav_postion as a side effect.
        fav_postion = position;
        return mVods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Saves the sort choice, sorts through a Videos wrapper around mVods, then rebinds every row.
     */
    public void setOrderBy(String colName, boolean ascending) {
        SharedKit.setSortBy(mContext, colName, ascending);
        Videos<Vod> sortingList = new Videos<>(mVods);
        sortingList.sortBy(colName, ascending);
        notifyDataSetChanged();
    }

    public class VodsAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, fav;
        public TextView name;


        @Override
        public String toString() {
            return super.toString();
        }

        public VodsAdapterViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.recycler_item_vod_image);
            fav = view.findViewById(R.id.vod_fav);
            name = view.findViewById(R.id.vod_name);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).setBackground(image.getDrawable());
                    // Unlike the series adapter, a click passes 2 to the listener and stores no
                    // position in preferences.
                    mListener.myOnRecyclerItemClick(view, getPosition(), 2);

                }
            });

            final VodsAdapterViewHolder holder = this;
            view.setOnLongClickListener(v -> {
                mListener.myOnRecyclerItemLongClick(v, holder.getPosition(), 2);

                // Returning true consumes the long click, so no default long-press handling
                // follows.
                return true;
            });

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Forwarded for both focus gain and focus loss, with the position read at
                    // event time.
                    mListener.myOnRecyclerFocusChange(view, b, VodsAdapterViewHolder.this.getPosition());
                    // Only focus gain updates fav_postion and notifies listener. Like the series
                    // adapter, setOnItemSelectedListener must run before any row gains focus.
                    if (b) {
                        fav_postion = VodsAdapterViewHolder.this.getPosition();
                        listener.onItemSelected(null, view, fav_postion, 0);

                    }
                }
            });
        }


    }

    @Override
    public VodsAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int vType) {
        // The null root means the item's own root layout_ attributes are ignored.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_item_vod, null);
        return new VodsAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VodsAdapterViewHolder vodsAdapterViewHolder, int position) {
        Vod vodItem = mVods.get(position);
        // A null picture or load setup error is printed and skipped. The name and marker are still
        // bound.
        try {
            String uri = vodItem.getPicture().trim();
            Picasso.with(mContext).load(uri).fit()
                    .placeholder(R.drawable.image_not_found).error(R.drawable.image_not_found)
                    .into(vodsAdapterViewHolder.image);

        } catch (Exception e) {
            e.printStackTrace();
        }
        vodsAdapterViewHolder.name.setText(vodItem.getName());

        vodsAdapterViewHolder.fav.setVisibility(vodItem.getFavVisibility());
        // The final marker visibility comes from isFav. INVISIBLE rather than GONE keeps the
        // marker's space, so names stay aligned across rows.
        if (mVods.get(position).isFav()) {
            vodsAdapterViewHolder.fav.setVisibility(View.VISIBLE);
        } else {
            vodsAdapterViewHolder.fav.setVisibility(View.INVISIBLE);
        }

        // When no VOD is selected, the row's selected state is left unchanged from any earlier
        // binding.
        Vod selectedVod = ((BaseActivity) mContext).mApplicationHelper.getSelectedVod();
        if (selectedVod != null) {

            String selectedItemId = selectedVod.getId();
            // The selected VOD's id must be non-null, or equals throws.
            if (selectedItemId.equals(vodItem.getId())) {
                vodsAdapterViewHolder.itemView.requestFocus();
                vodsAdapterViewHolder.itemView.setSelected(true);
            } else {
                vodsAdapterViewHolder.itemView.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mVods.size();
    }

    /**
     * Must be called before any row can gain focus, because the focus handler calls this listener
     * unguarded.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }
}
