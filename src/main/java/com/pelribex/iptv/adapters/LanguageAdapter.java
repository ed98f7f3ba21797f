/*
 * Binds Language objects to an AdapterView, each row showing the language name in white; getItem
 * returns the Language at a position and getItemId the position itself.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.models.language.Language;

import java.util.List;

public class LanguageAdapter extends BaseAdapter{
    private LayoutInflater        layoutInflater = null;
    private AbsListView           absListView    = null;
    /**
     * Held as given, so getCount and getItem follow later changes to the caller's list once the
     * view redraws.
     */
    private List<Language> languageList;
    private Context cx;

    public LanguageAdapter(Context context,  List<Language> languages) {

            this.languageList = languages;
            absListView = absListView;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cx=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row passed in is reused, so the colour and text below are set again on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.popup_lang_list_item, null);
        }

        TextView languageName = convertView.findViewById(R.id.lang_name);

         languageName.setTextColor(Color.WHITE);
        languageName.setText(getItem(position).getName());
        return convertView;
    }
    @Override
    public int getCount() {
        return languageList.size();
    }

    @Override
    public Language getItem(int position) {
        return languageList.get(position);
    }

    /**
     * Ids are just positions, so they shift whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
