/*
 * Feeds a list of VOD items to an AdapterView, showing only each item's poster in a row inflated
 * from recycler_view_item_vod. Posters are loaded with Picasso, center-cropped to the movie card
 * dimensions.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.vod.Vod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VodListAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater layoutInflater = null;
    private List<Vod> vodList;
    private AbsListView absListView = null;

    public VodListAdapter(Context context, List<Vod> mVod) {
        this.vodList = mVod;
        this.absListView = absListView;
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // When the AdapterView passes a recycled row, it is reused and only its image is reloaded.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.recycler_view_item_vod, null);
        }

        Vod vodItem = getItem(position);
        ImageView vodImage = view.findViewById(R.id.recycler_item_vod_image);
        // A null picture makes trim throw. The exception is printed and the row is still returned,
        // with whatever image it last showed.
        try {
            String uri = vodItem.getPicture().trim();
            // Picasso needs a target size for centerCrop, which resizeDimen provides from the two
            // dimension resources.
            Picasso.with(mContext).load(uri).centerCrop()
                    .resizeDimen(R.dimen.movie_cardview_width, R.dimen.movie_cardview_height)
                    .placeholder(R.drawable.image_not_found).error(R.drawable.image_not_found)
                    .into(vodImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getCount() {
        return vodList.size();
    }

    @Override
    public Vod getItem(int position) {
        return vodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable across reordering.
        return position;
    }

}
