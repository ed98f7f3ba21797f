/*
 * Supplies Vod items to a grid, where each cell shows a poster loaded with Picasso and the item's
 * name. Clicks and focus changes on a cell are forwarded to the IOnFragmentInteractionListener
 * together with the cell's position, so the host decides what they do. Cells are recycled: a
 * Holder with the image and title views is stored in the view tag when a cell is first inflated,
 * and it is read back on every bind.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.models.vod.Vod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoriesGridAdapter extends BaseAdapter {

    private List<Vod> mVods;
    private IOnFragmentInteractionListener mListener;
    private Activity mContext;


    public CategoriesGridAdapter(Activity c, List<Vod> vods, IOnFragmentInteractionListener listener) {
        mVods = vods;
        mContext = c;
        mListener = listener;
    }


    @Override
    public int getCount() {
        return mVods.size();
    }

    @Override
    public Vod getItem(int i) {
        return mVods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is parsed from the Vod's string id, so "42" gives 42, while an id that is not a
        // decimal long makes this throw NumberFormatException.
        return Long.parseLong(mVods.get(i).getId());
    }

    @Override
    public View getView(final int position, final View itemView, ViewGroup viewGroup) {
        final Vod vod = mVods.get(position);


        View view = itemView;
        CategoriesGridAdapter.Holder holder;

        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_item_vod, viewGroup, false);
            ImageView image = view.findViewById(R.id.recycler_item_vod_image);
            TextView name = view.findViewById(R.id.vod_name);
            view.setTag(new Holder(image, name));

        }

        // The tag is read for both new and recycled views, since the inflate branch above only
        // stores the Holder.
        holder = (CategoriesGridAdapter.Holder) view.getTag();

        // A final copy is needed because view was reassigned above, and the anonymous listener can
        // only capture effectively final locals.
        final View finalView = view;

        // Listeners are replaced on every bind, so a recycled cell reports its current position
        // rather than the position it was first bound to.
        view.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = click action
                mListener.myOnRecyclerItemClick(finalView, position, 1);
            }
        }));

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mListener.myOnRecyclerFocusChange(v, hasFocus, position);
            }
        });

        // Load image
        try {
            // A null picture throws here; the catch below drops any pending load and shows the
            // not-found image.
            String url = vod.getPicture().trim();
            Picasso.with(mContext)
                    .load(url)
                    .centerCrop()
                    .resizeDimen(R.dimen.vod_item_width, R.dimen.vod_item_height)
                    .placeholder(R.drawable.image_not_found)
                    .error(R.drawable.image_not_found)
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling stops an earlier load for this recycled cell from overwriting the
            // fallback image when that load finishes.
            Picasso.with(mContext).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.image_not_found);
        }

        // Set title
        holder.name.setText(vod.getName());

        return view;
    }

    private class Holder {
        public ImageView image;
        public TextView name;

        private Holder(ImageView image, TextView name) {
            this.image = image;
            this.name = name;
        }
    }

}
