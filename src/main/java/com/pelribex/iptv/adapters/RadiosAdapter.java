/*
 * Supplies numbered rows for a list of Radio items, reusing the music row layout. getView recycles
 * rows through a holder kept in the view tag and sets the name, a three-digit one-based number and
 * the favourite visibility. It highlights the row whose Radio is the same instance the activity's
 * application helper holds as selected, saving that row's position and top offset to preferences.
 * The context passed in must be a BaseActivity for those calls to work.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.models.radio.Radio;

import java.util.List;
import java.util.Locale;

public class RadiosAdapter extends BaseAdapter {

    private List<Radio> mRadios;
    private String TAG = "RadiosAdapter";

    /**
     * Set by setPositionClick and -1 until then; read through getmPosition.
     */
    private int mPosition = -1;
    private Context mContext;
    private LayoutInflater mInflater;


    public RadiosAdapter(Activity context, List<Radio> catList) {
        mRadios = catList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mRadios.size();
    }

    @Override
    public Radio getItem(int position) {

        return mRadios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public static class RadiosAdapterViewHolder {
        private String TAG = "RadiosAdapter/RadiosAdapterViewHolder";

        @BindView(R.id.list_item_music_name)
        TextView name;

        @BindView(R.id.list_item_music_number)
        TextView number;

        @BindView(R.id.music_list_item_container)
        LinearLayout listViewItem;

        @BindView(R.id.music_list_fav_icon)
        ImageView fav;

        ImageView play;


        public RadiosAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {


        RadiosAdapterViewHolder holder;

        // A new row is inflated and its holder stored in the tag only when nothing is recycled;
        // otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_item_music, parent, false);
            holder = new RadiosAdapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (RadiosAdapterViewHolder) convertView.getTag();

        }

        Radio radio = mRadios.get(position);

        holder.name.setText(radio.getName());

        // Position 0 shows 001, position 41 shows 042.
        String text = String.format(Locale.ENGLISH, "%03d", position+1);
        holder.number.setText(text);
        holder.fav.setVisibility(radio.getFavVisibility());

        Radio selectedRadio = ((BaseActivity) mContext).mApplicationHelper.getSelectedRadio();

        // With no selected radio every row gets the normal background, which also resets any
        // highlight a recycled row carried over.
        if(selectedRadio != null) {

            // Reference comparison: an equal but distinct Radio object is not highlighted.
            if(selectedRadio == radio) {
                holder.listViewItem.setBackgroundResource(R.drawable.selector_music_list_view_item_pressed);
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_POSITION", position);
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_Y_POSITION", convertView.getTop());

            } else {
                holder.listViewItem.setBackgroundResource(R.drawable.selector_music_list_view_item);

            }

        } else {
            holder.listViewItem.setBackgroundResource(R.drawable.selector_music_list_view_item);

        }

        return convertView;
    }





    /**
     * Storing the position and then notifying makes attached list views call getView again.
     */
    public void setPositionClick(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }


    public int getmPosition() {
        return mPosition;
    }


}
