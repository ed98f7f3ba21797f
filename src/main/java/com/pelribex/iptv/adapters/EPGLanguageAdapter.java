/*
 * Supplies a list of language codes to an AdapterView, showing each code as its language name, and
 * maps a code back to its position.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;

import java.util.Locale;

public class EPGLanguageAdapter extends BaseAdapter {
    private LayoutInflater li;
    private String[] langs;

    public EPGLanguageAdapter(Context context, String[] langs){
        this.li = LayoutInflater.from(context);
        this.langs = langs;
    }

    @Override
    public int getCount() {
        return langs.length;
    }

    @Override
    public String getItem(int position) {
        return langs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = li.inflate(R.layout.popup_lang_list_item, parent, false);

        TextView name=view.findViewById(R.id.lang_name);
        // The code becomes a Locale and is shown in the device's default language; "fr", for
        // example, appears as French on an English device.
        name.setText(new Locale(langs[position]).getDisplayLanguage());

        return view;
    }

    public int getPosition(String lang){
        // Compares codes with equals and returns the first match, or -1 when nothing matches, a
        // null lang included.
        for(int i=0; i<this.langs.length; i++){
            if(this.langs[i].equals(lang)) return i;
        }
        return -1;
    }
}
