/*
 * Lists code/label string pairs, showing each pair's second value as a row; getPosition maps a
 * code back to its index.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelribex.iptv.R;

public class PairAdapter extends BaseAdapter {
    private LayoutInflater li;
    private Pair<String,String>[] items;

    public PairAdapter(Context cx, Pair<String, String>[] items) {
        li = LayoutInflater.from(cx);
        this.items= items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Pair<String, String> getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view argument is not used.
        View row = li.inflate(R.layout.popup_lang_list_item, viewGroup, false);
        ((TextView) row.findViewById(R.id.lang_name)).setText(items[i].second);
        return row;
    }

    /**
     * Linear search on first values using equals. Returns the first matching index, or -1 when no
     * pair has that code.
     */
    public int getPosition(String code) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].first.equals(code)) return i;
        }
        return -1;
    }
}
