/*
 * Shows series in a four-column grid and filters them through a Videos helper built over the
 * activity's shared series list. filterBy passes the criteria to that helper; its result callback
 * builds a new SeriesesAdapter on the UI thread and shows or hides the empty-list message. sortBy
 * works through the current adapter, so a filter must have delivered results first. Favourite
 * toggling sends an add or del request through MainActivity's request manager and flips the
 * series' local flag in the listener's onBefore.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.CustomGridLayoutManager;
import com.pelribex.iptv.adapters.SeriesesAdapter;
import com.pelribex.iptv.interfaces.IFilter;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.video.Videos;

import java.util.List;

public class SeriesesFragment extends BaseFragment implements IFilter {
    @BindView(R.id.series_msg)
    TextView msgView;
    /**
     * Stays null until a filter result reaches setAdapterContentsU, and is replaced by a new
     * adapter on each later result.
     */
    private SeriesesAdapter seriesesAdapter;
    private RecyclerView seriesList;
    private Videos<Series> seriesVideosTools;
    private List<Series> selectedCategorySerieses;
    private SeriesInfo list_SeriesInfo;

    public SeriesesFragment() { }

    @Override
    public int getCreateViewId() { return R.layout.fragment_serieses; }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        Log.i("Ruben" , "SeriesesFragment1");
        tag = "fragment_series";
        this.mView = mView;
        contentType = 5;

        seriesList = mView.findViewById(R.id.series_list);

        // The grid has 4 columns and scrolls vertically.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext,4 , GridLayoutManager.VERTICAL, false);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.dimenn_16dp);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        // verticalSpace becomes each item's bottom gap and horizontalSpace its right gap; the
        // constructor takes the vertical value first.
        seriesList.addItemDecoration(new SpacesItemDecoration(verticalSpace, horizontalSpace));


        seriesList.setLayoutManager(gridLayoutManager);
        List<Series> serieses =   ((BaseActivity) mContext).mSharedObject.getSerieses();
        // The Videos helper is built once per initView, over the list returned by the shared
        // object at that moment.
        seriesVideosTools = new Videos<>(serieses);
        list_SeriesInfo = ((BaseActivity) mContext).mApplicationHelper.getSelectedSeriesDetail();
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) { }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spaceX,spaceY;

        public SpacesItemDecoration(int spaceY,int spaceX) {
            this.spaceX = spaceX;
            this.spaceY = spaceY;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            // Only bottom and right offsets are set, so items get no gap at their top or left.
            outRect.bottom = spaceY;

            outRect.right = spaceX;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)mContext).mApplicationHelper.setSelectedSeriesDetail(null);
        ((BaseActivity)mContext).mApplicationHelper.setSelectedSeries(null);
    }

    public Videos getSeriesVideosTools() {
        return seriesVideosTools;
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleSeriesFav() {
        Series series = ((BaseActivity)mContext).mApplicationHelper.getSelectedSeries();
        if (series != null) {
            toggleSeriesFav(series);
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleSeriesFav(Series series) {
        // The add/del argument below is read from isFav() when toggleFav is called, e.g. a series
        // that is currently a favourite sends "del". The local flag and the marker visibility are
        // flipped only when the request manager calls onBefore.
        IRequestManagerListener iRequestManagerListener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                series.setFavVisibility(series.isFav() ? View.GONE : View.VISIBLE);
                series.setFav(!series.isFav());
                seriesesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: " + object);
            }

            @Override
            public void onCompleteError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onStartError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() { }
        };
        ((MainActivity)mContext).mRequestManager.setmListener(iRequestManagerListener);
        Log.i("Ruben" , "SeriesFFFFF=="+series.getId());
        ((MainActivity)mContext).mRequestManager.toggleFav(series.isFav() ? "del" : "add", 3, Integer.valueOf(series.getId()));
    }


    public void setAdapterContentsU(List<Series> serieses) {
        Log.d("VODSLOG", "Loading");
        // A new adapter is created for every result list, and its selection listener scrolls the
        // grid to the selected position.
        seriesesAdapter = new SeriesesAdapter(mContext, serieses, onFragmentInteractionListener);
        seriesList.setAdapter(seriesesAdapter);
        seriesesAdapter.notifyDataSetChanged();

        seriesesAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("VodsFragment", "" +position );
                seriesList.scrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void filterBy(char filterType, String filterBy) {
        seriesVideosTools.filterBy(filterType , filterBy, new Videos.OnFilterListener() {
            @Override
            public <T> void onFilter(List<T> array) {
                // The adapter and views are only touched inside runOnUiThread, whatever thread
                // delivers the result.
                mContext.runOnUiThread(()-> {
                    List<Series> result = (List<Series>) array;
                    setAdapterContentsU(result);
                    if(result.size() < 1){
                       //noinspection ConstantConditions
                        msgView.setVisibility(View.VISIBLE);
                        // An empty favourites result, which SeriesFragment requests as
                        // filterBy('c', "FAVORIT"), shows the add-favourites hint; any other empty
                        // result shows the generic empty-list text.
                        if (filterType == 'c' && filterBy.equals("FAVORIT"))
                            msgView.setText(R.string.note_add_fav);
                        else {
                            msgView.setText(R.string.empty_list);
                        }
                    }else {
                        msgView.setVisibility(View.GONE);
                    }
                });

            }
        });

    }

    @Override
    public void sortBy(String orderBy, boolean sort) {
        // Sorting is done by the current adapter, which only exists after a filter has delivered
        // results.
        seriesesAdapter.setOrderBy(orderBy,sort);

    }

    public SeriesesAdapter getSeriesesAdapter() {
        return seriesesAdapter;
    }
}
