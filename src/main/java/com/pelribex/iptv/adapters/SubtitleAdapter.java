/*
 * Feeds a list of subtitles to an AdapterView, showing each subtitle's language in a row inflated
 * from popup_lang_list_item. The context must be a BaseActivity, because getView casts it to read
 * the selected subtitle.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.models.subtitle.Subtitle;

import java.util.List;

public class SubtitleAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater layoutInflater = null;
    private List<Subtitle> subtitleList;
    private AbsListView absListView = null;
    private int mPosition = -1;
    public SubtitleAdapter(Context context, List<Subtitle> subtitle) {
        this.subtitleList = subtitle;
        this.absListView = absListView;
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is. Only the language text is reset, so every row view must
        // come from the same layout.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.popup_lang_list_item, null);
        }
        Subtitle selectedSubtitle = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle();

        // Reads from subtitleList through getItem, so a position outside the list throws
        // IndexOutOfBoundsException.
        Subtitle subtitle = getItem(position);

            TextView name = view.findViewById(R.id.lang_name);
            name.setText(subtitle.getLanguage());
        return view;
    }

    @Override
    public int getCount() {
        return subtitleList.size();
    }

    @Override
    public Subtitle getItem(int position) {
        return subtitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever the list order changes.
        return position;
    }
}
