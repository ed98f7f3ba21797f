/*
 * Supplies category rows to an Android list, reusing each row's view holder through the view tag.
 * Each row shows the category name with the normal background, except the category the application
 * helper reports as selected, which gets the pressed background. Whenever that selected row is
 * drawn, its index and top pixel offset are written to preferences under music or radio keys,
 * depending on the helper's category type. The context must be a BaseActivity, because getView
 * casts it to reach the shared helpers.
 */
package com.pelribex.iptv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.models.category.Category;

import java.util.List;

/**
 * Custom adapter class of categories
 */
public class CategoriesAdapter extends BaseAdapter {
    private List<Category> mCategories;
    private LayoutInflater mInflater;
    private String TAG = "CategoriesAdapter";
    /**
     * Clicked position, -1 until setPositionClick stores one; read back through getmPosition.
     */
    private int mPosition = -1;
    private Context mContext;


    public CategoriesAdapter(Activity c, List<Category> categories) {
        mCategories = categories;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }


    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Category getItem(int i) {
        return mCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CategoriesAdapterViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_view_item_category, viewGroup, false);
            holder = new CategoriesAdapterViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CategoriesAdapterViewHolder) view.getTag();
        }

        Category category = mCategories.get(i);

        // Set Title
        holder.name.setText(category.getName());

        // The check below compares references, so only the same Category instance the helper holds
        // is highlighted, not an equal copy.
        Category selectedCategory = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();

        // The normal background is set on every bind because a recycled row may still carry the
        // pressed background from the previously selected category.
        holder.name.setBackgroundResource(R.drawable.selector_category_list_view_music_item);


        // Highlight the selected category and remember its position
        if (category == selectedCategory) {
            // The getTop() value saved below is the row's offset inside the list when it is bound.
            // Type 4 writes the music keys and type 3 writes the radio keys. Any other type stores
            // nothing.
            holder.name.setBackgroundResource(R.drawable.selector_category_list_view_music_item_pressed);

            // 4 = music, 3 = radio
            if (((BaseActivity) mContext).mApplicationHelper.getCategoryType() == 4) {
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_CATEGORY_POSITION", i);
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_CATEGORY_Y_POSITION", view.getTop());
            } else if (((BaseActivity) mContext).mApplicationHelper.getCategoryType() == 3) {
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_CATEGORY_POSITION", i);
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_CATEGORY_Y_POSITION", view.getTop());
            }
        }

        return view;
    }

    /**
     * Stores the clicked position and asks the list to rebind its visible rows.
     */
    public void setPositionClick(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; ButterKnife fills name from the row
     * view in the constructor.
     */
    static public class CategoriesAdapterViewHolder {
        private String TAG = "CategoriesAdapter/CategoriesAdapterViewHolder";
        @BindView(R.id.list_item_category_name)
        TextView name;

        public CategoriesAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
