/*
 * Supplies numbered rows for a list of Music items to an Android list view. getView reuses
 * recycled rows through a view holder stored in each row's tag. It fills in the name, a
 * three-digit position number and the favourite icon visibility. It highlights the row whose Music
 * is the very object the activity's application helper reports as selected, and for that row saves
 * the position and top offset in preferences. The context must therefore be a BaseActivity.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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
import com.pelribex.iptv.models.music.Music;

import java.util.List;
import java.util.Locale;

public class MusicsAdapter extends BaseAdapter {

    private List<Music> mMusics;
    private String TAG = "ChannelsAdapter";

    /**
     * Starts at -1, before any setPositionClick call; getmPosition returns it.
     */
    private int mPosition = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private int fav_postion = 0;

    public MusicsAdapter(Activity context, List<Music> catList) {
        mMusics = catList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Unlike getItem, this also records the position in fav_postion before returning the item; an
     * out-of-range position throws from the list.
     */
    public Music getItemAtPosition(int position) {
        fav_postion = position;
        return mMusics.get(position);
    }

    @Override
    public int getCount() {
        return mMusics.size();
    }

    @Override
    public Music getItem(int position) {

        return mMusics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public static class MusicsAdapterViewHolder {
        private String TAG = "MusicsAdapter/MusicsAdapterViewHolder";

        @BindView(R.id.list_item_music_name)
        TextView name;

        @BindView(R.id.list_item_music_number)
        TextView number;

        @BindView(R.id.music_list_fav_icon)
        ImageView fav;

        @BindView(R.id.music_list_item_container)
        LinearLayout listViewItem;

        ImageView play;


        public MusicsAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {


        MusicsAdapterViewHolder holder;

        // With no recycled row, a new one is inflated and its holder is kept in the tag. A
        // recycled row brings that holder back, so each row view is inflated and bound only once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_item_music, parent, false);
            holder = new MusicsAdapterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MusicsAdapterViewHolder) convertView.getTag();
        }

        Music music = mMusics.get(position);

        holder.name.setText(music.getName());

        // Numbers are one-based and zero-padded to three digits: position 4 shows 005, while
        // position 999 shows 1000 because the width is only a minimum.
        String text = String.format(Locale.ENGLISH, "%03d", position+1);
        holder.number.setText(text);


        Music selectedMusic = ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic();


        Log.i("Devon", "postion=="+position+"===="+music.getFavVisibility()+"======"+mMusics.get(position).isFav());
        holder.fav.setVisibility(music.getFavVisibility());

        // Compared by reference, not equals, so only the exact instance held by the helper is
        // highlighted; a null selection highlights no row.
        if(selectedMusic == music) {

            holder.listViewItem.setBackgroundResource(R.drawable.selector_music_list_view_item_pressed);
            ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_POSITION", position);
            ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_Y_POSITION", convertView.getTop());

        } else {
            holder.listViewItem.setBackgroundResource(R.drawable.selector_music_list_view_item);

        }

        return convertView;
    }





    /**
     * Stores the clicked position and asks attached views to redraw.
     */
    public void setPositionClick(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }


    public int getmPosition() {
        return mPosition;
    }


}
