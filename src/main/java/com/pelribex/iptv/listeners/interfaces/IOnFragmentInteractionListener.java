/*
 * Gathers in one callback type the view events that fragments and adapters forward upward. Each
 * method carries the source view plus a discriminator (a string or int tag, a position, a category
 * or a subtitle list) that the activity uses to tell sources apart.
 */
package com.pelribex.iptv.listeners.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.subtitle.Subtitle;

import java.util.List;

/**
 * What fragments and adapters hand to their activity: clicks, focus changes and item events, which
 * the activity routes to the listeners.
 */
public interface IOnFragmentInteractionListener {
    /**
     * The tag is a String here but an int in the focus callbacks, so the two kinds of source are
     * told apart by different keys.
     */
    void myOnClick(View v, String tag);

    void myOnFocusChange(View v, boolean hasFocus, int tag);

    void myOnRadioButtonFocusChange(RadioButton v, boolean hasFocus, int tag);

    void myOnRadioButtonFocusChangeU(RadioButton v, Category category);

    /**
     * Three checked-change overloads exist: by group and checked id, with or without subtitles, or
     * by parent and the button itself.
     */
    void myOnCheckedChangeListener(RadioGroup group, int checkedId, List<Subtitle> subtitlesList);

    void myOnCheckedChangeListener(ViewGroup parent, RadioButton v, List<Subtitle> subtitlesList);

    void myOnCheckedChangeListener(RadioGroup group, int checkedId);

    /**
     * viewType lets one handler tell apart rows of different layouts in the same list.
     */
    void myOnRecyclerItemClick(View view, int position, int viewType);

    void myOnRecyclerItemLongClick(View view, int position, int viewType);

    void myOnItemSelected(AdapterView<?> parent, View view, int position, long id);

    void myOnItemClick(AdapterView<?> parent, View view, int position, long id);

    void myOnRecyclerFocusChange(View view, boolean isFocus, int position);
}
