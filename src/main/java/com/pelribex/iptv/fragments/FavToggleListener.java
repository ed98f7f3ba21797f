package com.pelribex.iptv.fragments;

import android.view.View;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

/**
 * Request callbacks for the series favourite toggle. The UI is updated in onBefore, before the
 * server answers.
 */
class FavToggleListener implements IRequestManagerListener {
    final SeriesDetailFragment fragment;

    FavToggleListener(SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onBefore() {
        // Every branch flips mSeriesInfo's flag and gives mSeries's flag the new value. The
        // helper gets the negated new value, which is the value from before the flip. The button
        // text and the fav icon follow the new value, set per branch as written, so the four
        // branches must be kept in step when one of them changes.
        if (this.fragment.mSeries.isFav()) {
            if (!this.fragment.mSeriesInfo.isFav()) {
                this.fragment.mSeries.setFav(true);
                this.fragment.mSeriesInfo.setFav(!this.fragment.mSeriesInfo.isFav());
                this.fragment.buttonFavorite.setText(fragment.getString(R.string.remove_fav));
                ((BaseActivity) fragment.mContext).mApplicationHelper.setGetFav(!this.fragment.mSeriesInfo.isFav());
                this.fragment.series_detail_fav.setVisibility(View.VISIBLE);
            } else {
                this.fragment.mSeries.setFav(false);
                this.fragment.mSeriesInfo.setFav(!this.fragment.mSeriesInfo.isFav());
                ((BaseActivity) fragment.mContext).mApplicationHelper.setGetFav(!this.fragment.mSeriesInfo.isFav());
                this.fragment.buttonFavorite.setText(fragment.getString(R.string.add_fav));
                this.fragment.series_detail_fav.setVisibility(View.GONE);
            }
        } else if (this.fragment.mSeriesInfo.isFav()) {
            this.fragment.mSeries.setFav(false);
            this.fragment.mSeriesInfo.setFav(!this.fragment.mSeriesInfo.isFav());
            ((BaseActivity) fragment.mContext).mApplicationHelper.setGetFav(!this.fragment.mSeriesInfo.isFav());
            this.fragment.buttonFavorite.setText(fragment.getString(R.string.add_fav));
            this.fragment.series_detail_fav.setVisibility(View.GONE);
        } else {
            this.fragment.mSeries.setFav(true);
            this.fragment.mSeriesInfo.setFav(!this.fragment.mSeriesInfo.isFav());
            this.fragment.buttonFavorite.setText(fragment.getString(R.string.remove_fav));
            ((BaseActivity) fragment.mContext).mApplicationHelper.setGetFav(!this.fragment.mSeriesInfo.isFav());
            this.fragment.series_detail_fav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Object content) {
        // The response is only printed. The UI has already been changed in onBefore, and errors do
        // not revert it.
        System.out.println("object: " + content);
    }

    @Override
    public void onCompleteError(Throwable incomingError) {
        incomingError.printStackTrace();
    }

    @Override
    public void onStartError(Throwable incomingError) {
        incomingError.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
