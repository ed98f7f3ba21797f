/*
 * Drives the series screens by registering a one-off IRequestManagerListener on the hosting
 * BaseActivity's request manager and then starting a request through it. Each public method pairs
 * a request with the UI step that follows it. Every method first sets category type 5 on the
 * application helper, installs its listener and then fires the request. Because the request
 * manager holds one listener, a later call replaces the earlier one. getSeriesSubtitles chains
 * into getSeriesEpisodes, and both feed their results into the detail fragment that
 * openSeriesDetailFragment shows.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.fragments.SeriesDetailFragment;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.Series.Series;

import java.util.List;

public class TvSeriesControllers {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object once the field
     * is non-null.
     */
    private volatile static TvSeriesControllers instance;
    private Context mContext;
    /**
     * Lock object used only to guard the first construction in getInstance.
     */
    private static Object mutex = new Object();

    public static TvSeriesControllers getInstance(Context context) {

        // The volatile field is read once into a local, so after the first call the fast path
        // never takes the lock.
        TvSeriesControllers result = instance;
        if (result == null) {
            synchronized (mutex) {

                // Rechecked under the lock because another thread may have created the instance
                // between the first check and entering the block.
                result = instance;
                if (result == null)
                    instance = result = new TvSeriesControllers(context);
            }
        }
        // Each call's context replaces the one kept before, and every method casts it to
        // BaseActivity.
        result.mContext = context;
        return result;
    }

    /**
     * This constructor is public, so callers can still build separate instances that getInstance
     * does not track or update.
     */
    public TvSeriesControllers(Context context) {
        mContext = context;
    }


    /**
     * Annotated for API 24 (Android N) and up, as are the other methods here, so callers must not
     * reach these on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments(){
        // Loads the series list. On success the model helper links series to their languages and
        // categories, and on completion the series fragment is put into frame_content.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                ((BaseActivity)mContext).mModelHelper.linkSeriesesLanguagesAndCategories();
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {

            }

            @Override
            public void onComplete() {
                ((BaseActivity)mContext).mFragmentHelper.replaceFragment("fragment_series", R.id.frame_content);
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(5);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getserieses();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openSeriesDetailFragment(Series mSeries, int mPos){
        // The detail fragment is shown from onSuccess rather than onComplete, so it replaces the
        // screen only when the detail request for mSeries at mPos succeeds. The empty error
        // callbacks leave the current screen as it is.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                ((BaseActivity)mContext).mFragmentHelper.replaceFragment("fragment_series_detail", R.id.frame_content);
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(5);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getSeriesDetail(mSeries, mPos);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getSeriesSubtitles(Series series){
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                // Starting the episodes request here installs the episodes listener in place of
                // this one. The subtitle list still reaches the fragment below, because it is held
                // in the local parameter object.
                getSeriesEpisodes(series);
                // The fragment is looked up by tag when the callback runs. If it is not attached,
                // the lookup returns null and the result is dropped.
                SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) ((BaseActivity)mContext).mFragmentHelper.getFragment("fragment_series_detail");
                if (seriesDetailFragment != null){
                    // Only a List payload is used; any other type is ignored. The raw cast does
                    // not check the element types.
                    if (object instanceof List<?>)
                        seriesDetailFragment.addRadioButtons((List)object);
                }
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(5);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getSeriesSubtitles(series);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getSeriesEpisodes(Series series){
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                // Same lookup as for subtitles, but here the list is handed to addSeasons.
                SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) ((BaseActivity)mContext).mFragmentHelper.getFragment("fragment_series_detail");
                if (seriesDetailFragment != null){
                    if (object instanceof List<?>)
                        seriesDetailFragment.addSeasons((List)object);
                }
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(5);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getSeriesEpisodes(series);
    }
}
