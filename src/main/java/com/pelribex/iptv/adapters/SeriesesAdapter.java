/*
 * Adapts a list of series to a RecyclerView, where each row shows a poster loaded with Picasso, a
 * name and a favourite marker. The row whose id matches the application's selected series is
 * focused and marked selected when bound. The constructor reads the saved sort column and
 * direction from SharedKit and applies them through setOrderBy, which also writes them back. Row
 * clicks, long clicks and focus changes go to the fragment interaction listener with the row's
 * position. Focus changes also go to the OnItemSelectedListener. The host Activity must be both a
 * MainActivity and a BaseActivity, since the handlers cast to each and would otherwise throw
 * ClassCastException.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.util.Log;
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
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.video.Video;
import com.pelribex.iptv.models.video.Videos;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeriesesAdapter extends
        RecyclerView.Adapter<SeriesesAdapter.SeriesesAdapterViewHolder> {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list are what the adapter
     * shows after the next notify.
     */
    private List<Series> mSeriesList;
    private Activity mContext;

    private IOnFragmentInteractionListener mListener;
  /**
   * Package-private and null until setOnItemSelectedListener is called.
   */
  AdapterView.OnItemSelectedListener listener;
   
    public SeriesesAdapter(Activity context, List<Series> seriesList,
                           IOnFragmentInteractionListener listener) {
        mSeriesList = seriesList;
        mContext = context;
        mListener = listener;
       // The pair holds the column name first and the ascending flag second.
       Pair<String, Boolean> orderBy = SharedKit.getSortBy(context);
        setOrderBy(orderBy.first, orderBy.second);
    }

    /**
     * Saves the sort choice before sorting, wraps the list in Videos to sort it by column and
     * direction, then rebinds every row with notifyDataSetChanged.
     */
    public void setOrderBy(String colName, boolean ascending) {
        SharedKit.setSortBy(mContext, colName, ascending);
        Videos<Series> sortingList = new Videos<>(mSeriesList);
        sortingList.sortBy(colName, ascending);
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to size minus one throws IndexOutOfBoundsException from List.get.
     */
    public Series getItemAtPosition(int position) {
        return mSeriesList.get(position);
    }


    public class SeriesesAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, fav;

        public TextView name;

        @Override
        public String toString() {
            return super.toString();
        }

        public SeriesesAdapterViewHolder(final View view) {
            super(view);
            image = view.findViewById(R.id.recycler_item_series_image);
            fav = view.findViewById(R.id.series_fav);
            name = view.findViewById(R.id.series_name);


            // Captured so the lambdas below read this holder's current position at event time, not
            // at construction.
            final SeriesesAdapterViewHolder holder = this;

            // The background comes from whatever the poster currently shows, which is the
            // placeholder if Picasso has not finished loading. The click then passes 5 to the
            // listener and stores the position under SELECTED_SERIES_POSITION.
            view.setOnClickListener(v -> {
                ((MainActivity) mContext).setBackground(holder.image.getDrawable());
                mListener.myOnRecyclerItemClick(view, holder.getPosition(), 5);
                Log.i("SeriesDebug","KEY_SELECTED_SERIES_POSITION==="+holder.getPosition());
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_SERIES_POSITION", holder.getPosition());

            });
            // Returning false reports the long click as unhandled, so the view may go on with its
            // default long-press handling.
            view.setOnLongClickListener(v -> {
                mListener.myOnRecyclerItemLongClick(v, holder.getPosition(), 2);
                return false;
            });
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // This runs for both focus gain and focus loss, so onItemSelected below is
                    // also called when a row loses focus.
                    mListener.myOnRecyclerFocusChange(view, b, SeriesesAdapterViewHolder.this.getPosition());
                    // listener is set only through setOnItemSelectedListener; a focus change before that call throws a
                    // NullPointerException.
                    listener.onItemSelected(null, view, SeriesesAdapterViewHolder.this.getPosition(), 0);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public SeriesesAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int vType) {
        // Inflating with a null root drops the layout_ attributes of the item's root view, and
        // RecyclerView supplies default layout params instead.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_item_series, null);
        return new SeriesesAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SeriesesAdapterViewHolder seriesesAdapterViewHolder, int position) {
        Series seriesItem = mSeriesList.get(position);
        // A null picture makes trim throw, and the catch only prints it, so the name and favourite
        // marker are still bound.
        try {
            String uri = seriesItem.getPicture().trim();
            // fit() waits until the ImageView is measured and scales the image to its size.
            Picasso.with(mContext).load(uri).fit()
                    .placeholder(R.drawable.image_not_found).error(R.drawable.image_not_found)
                    .into(seriesesAdapterViewHolder.image);

        } catch (Exception e) {
            e.printStackTrace();
        }
        seriesesAdapterViewHolder.name.setText(seriesItem.getName());
        seriesesAdapterViewHolder.fav.setVisibility(seriesItem.getFavVisibility());

        // When no series is selected, the row's selected state is left as it was.
        Series selectedSeries = ((BaseActivity) mContext).mApplicationHelper.getSelectedSeries();

        if (selectedSeries != null) {
            String selectedItemId = selectedSeries.getId();
            // The selected series must have a non-null id, or equals throws here.
            if (selectedItemId.equals(seriesItem.getId())) {
                seriesesAdapterViewHolder.itemView.requestFocus();
                seriesesAdapterViewHolder.itemView.setSelected(true);
            } else {
                seriesesAdapterViewHolder.itemView.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSeriesList.size();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {

        this.listener = listener;
    }
}
