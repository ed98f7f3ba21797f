/*
 * Handles focus, click and long-click events from the VOD and series grid items. Focus changes
 * zoom the item view in or out and mark its title selected. Clicks store the tapped VOD or series
 * in the application helper and open its detail screen through the matching controller. Long
 * clicks store the item and toggle its favourite on the owning fragment. Each handler reaches the
 * fragments and helpers through the stored context cast to BaseActivity and acts only on views
 * with the recycler item container id.
 */
package com.pelribex.iptv.listeners;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.controllers.TvSeriesControllers;
import com.pelribex.iptv.controllers.VodControllers;
import com.pelribex.iptv.fragments.SeriesFragment;
import com.pelribex.iptv.fragments.SeriesesFragment;
import com.pelribex.iptv.fragments.VodFragment;
import com.pelribex.iptv.fragments.VodsFragment;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.vod.Vod;

/**
 * Shared handler for the VOD and series grids. It uses the same double-checked singleton as
 * ListViewListener, so the latest context passed in is kept.
 */
public class RecyclerViewListener {

    private static volatile RecyclerViewListener instance;
    private static Object mutex = new Object();
    private Context mContext;
    /**
     * Holds the title view of the item whose focus changed most recently; it is reassigned on each
     * focus event.
     */
    TextView name;

    public static RecyclerViewListener getInstance(Context context){
        RecyclerViewListener localInstance = instance;
        if(localInstance == null){
            synchronized (mutex){
                localInstance = instance;
                if (localInstance == null){
                    instance = localInstance = new RecyclerViewListener(context);
                }
            }
        }
        // Overwritten on every call, so earlier callers share the newest context.
        localInstance.mContext = context;

        return localInstance;
    }

    /**
     * Public, so a caller can also build a separate instance that getInstance never returns.
     */
    public RecyclerViewListener(Context context){
        mContext = context;
    }

    public void onRecyclerFocusChange(View v, boolean hasFocus, int position){
        if(v.getId() == R.id.recycler_item_container){
            VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
            SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");


            // The application-wide isSeries flag, not the view, decides which title id is looked
            // up, so it must match the grid being shown.
            if(((BaseActivity) mContext).mApplicationHelper.isSeries){
                name = v.findViewById(R.id.series_name);
            } else {
                name = v.findViewById(R.id.vod_name);
            }

            // Animation and title state change only while a VOD or series screen fragment exists.
            if(vodFragment != null || seriesFragment != null){
                if(hasFocus){
                    // Zooms in on gaining focus and out on losing it, so the focused tile stays
                    // enlarged until focus moves on.
                    v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_in));
                    name.setSelected(true);
                }else {
                    v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out));
                    name.setSelected(false);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRecyclerItemClick(View v, int position, int viewType){
        // viewType values 1 and 2 open a VOD detail screen; every other value is handled as a
        // series.
        if(viewType == 1 || viewType == 2){
            VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
            if(v.getId() == R.id.recycler_item_container && vodFragment != null){
                VodsFragment vodsFragment = vodFragment.getVodsFragment();
                if(vodsFragment != null){
                    // The item at the clicked position is stored as the selected VOD before its
                    // detail screen opens, with a second argument of 0.
                    Vod vod = vodsFragment.getVodsAdapter().getItemAtPosition(position);
                    ((BaseActivity) mContext).mApplicationHelper.setSelectedVod(vod);
                    VodControllers.getInstance(mContext).openVodDetailFragment(vod, 0);
                }
            }
        } else {
            SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");
            if(v.getId() == R.id.recycler_item_container && seriesFragment != null){
                SeriesesFragment seriesesFragment = seriesFragment.getSeriesesFragment();
                if(seriesesFragment != null){
                    // Same flow for series; if the series screen or its list fragment is absent,
                    // the click does nothing.
                    Series series = seriesesFragment.getSeriesesAdapter().getItemAtPosition(position);
                    ((BaseActivity) mContext).mApplicationHelper.setSelectedSeries(series);
                    TvSeriesControllers.getInstance(mContext).openSeriesDetailFragment(series, 0);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRecyclerItemLongClick(View v, int position, int viewType){
        // Logs the viewType passed with every long click.
        Log.d("tigLonk", "t"+viewType);

        // Long click toggles a favourite only for viewType 2 or 5. The VOD fragment is checked
        // first, so a series is handled only when no VOD fragment exists.
        if(viewType == 2 || viewType == 5){
            VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
            SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");

            // Long clicks on any other view id are ignored, even for matching view types.
            if(v.getId() == R.id.recycler_item_container) {
                if(vodFragment != null){
                    Vod vod = vodFragment.getVodsFragment().getVodsAdapter().getItemAtPosition(position);
                    ((BaseActivity) mContext).mApplicationHelper.setSelectedVod(vod);
                    // toggleFavorite receives no item; the clicked one is stored as the selected
                    // VOD just before the call.
                    vodFragment.toggleFavorite();
                }else if(seriesFragment != null){
                    Series series = seriesFragment.getSeriesesFragment().getSeriesesAdapter().getItemAtPosition(position);
                    ((BaseActivity) mContext).mApplicationHelper.setSelectedSeries(series);
                    // Likewise, the clicked series is stored as selected just before its favourite
                    // is toggled.
                    seriesFragment.toggleFavorite();
                }
            }
        }
    }
}
