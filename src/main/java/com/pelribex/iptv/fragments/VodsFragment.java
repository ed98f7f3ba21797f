/*
 * Shows the VOD grid. initView sets up a four-column RecyclerView with spacing and wraps the
 * shared VOD list in a Videos tool. filterBy hands queries to that tool, and its VodFilterListener
 * callback calls setAdapterContentsU with the result. Each content method builds a new
 * VodsAdapter, so sortBy and the favourite toggle act on whichever adapter was installed last.
 * Toggling a favourite flips the VOD locally in onBefore and sends an add or del request through
 * MainActivity's request manager.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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
import com.pelribex.iptv.adapters.VodsAdapter;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.interfaces.IFilter;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.video.Videos;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.models.vodinfo.VodInfo;

import java.util.List;

public class VodsFragment extends BaseFragment implements IFilter<Vod> {
    /**
     * Null until one of the content methods runs; sortBy and the favourite toggle use it directly.
     */
    public VodsAdapter vodsAdapter;
    /**
     * Message view for empty results, bound by VodsFragment_ViewBinding and shown or hidden by
     * VodFilterListener.
     */
    @BindView(R.id.vods_msg)
    TextView msgView;
    private List<Vod> selectedCategoryVods;
    private RecyclerView vodList;
    private VodInfo list_VodInfo;
    /**
     * Filter tool over the shared VOD list as it stands when initView runs.
     */
    private Videos<Vod> vodVideosTools;
    private String currentGenre = "Genre";
    private String currentYear = "Year";
    private String currentAge = "Age";
    private String currentTime = "ALL";
    private String currentSearch = "";
    private String currentCategory = "ALL";
    private String currentFavorit = "FAVORIT";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail=false;
        this.tag = "fragment_vod";
        this.mView = mView;
        this.contentType = 2;
        vodList = mView.findViewById(R.id.vod_list);
        // Four columns, scrolling vertically.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);

        // Each item gets 16dp on the right and 8dp below through SpacesItemDecoration.
        int rightSpace = getResources().getDimensionPixelSize(R.dimen.dimenn_16dp);
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        vodList.addItemDecoration(new SpacesItemDecoration(rightSpace, bottomSpace));
        vodList.setLayoutManager(gridLayoutManager);
        List<Vod> list = ((BaseActivity) mContext).mSharedObject.getVods();
        vodVideosTools = new Videos<>(list);
        list_VodInfo = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail();
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_vods;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) mContext).mApplicationHelper.setSelectedVod(null);
    }

    public Videos<Vod> getVodVideoTools() {
        return vodVideosTools;
    }

    public void setAdapterContent(boolean isGetFavVods, boolean isFirst) {
        // Picks VODs by the helper's selected language and category through ModelHelper, passing
        // the favourites and isFirst flags, then installs a fresh adapter over them.
        selectedCategoryVods = ModelHelper.getInstance(mContext).getVodsByLanguageAndCategory(((BaseActivity) mContext).mSharedObject.getVods(), ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage(), ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory(), isGetFavVods, isFirst);
        vodsAdapter = new VodsAdapter(mContext, selectedCategoryVods, onFragmentInteractionListener);
        vodList.setAdapter(vodsAdapter);
        vodsAdapter.notifyDataSetChanged();
    }

    public void setAdapterContentsU(List<Vod> selectedCategoryVods) {
        Log.d("VODSLOG", "Loading");
        this.selectedCategoryVods = selectedCategoryVods;
        vodsAdapter = new VodsAdapter(mContext, selectedCategoryVods, onFragmentInteractionListener);
        vodList.setAdapter(vodsAdapter);
        // Selecting an item scrolls the grid to that index so it stays on screen.
        vodsAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("VodsFragment",""+i);
               vodList.scrollToPosition(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void filterBy(char type, String where) {
        // A new listener on each call carries the type and value, which it uses to choose the
        // empty-list message.
        vodVideosTools.filterBy(type, where, new VodFilterListener(this,type,where));
    }

    @Override
    public void sortBy(String key, boolean isAsc) {
        // Sorts the current adapter by key, ascending when isAsc is true.
        vodsAdapter.setOrderBy(key, isAsc);
    }

    public void setSelectedCategoryVods(List<Vod> selectedCategoryVods) {
        // Replaces the list and adapter without the selection listener that setAdapterContentsU
        // adds.
        this.selectedCategoryVods = selectedCategoryVods;
        vodsAdapter = new VodsAdapter(mContext, selectedCategoryVods, onFragmentInteractionListener);
        vodList.setAdapter(vodsAdapter);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleVodlFav() {
        // Acts on the VOD selected in the helper; null leaves everything unchanged.
        Vod mVod = ((BaseActivity) mContext).mApplicationHelper.getSelectedVod();
        Log.i("Rowan", "selectedVod==" + mVod);
        if (mVod != null) {
            toggleVodFav(mVod);
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleVodFav(Vod vod) {
        // The listener must be set on the activity's request manager before toggleFav is sent, and
        // mContext must be a MainActivity. The add or del argument is read from isFav at call
        // time, so a favourite VOD sends del. onBefore then flips isFav, sets the favourite mark
        // GONE for a former favourite and VISIBLE otherwise, and redraws the grid.
        IRequestManagerListener mListener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                Log.i("Rowan", "VodsFragment==onBefore-=" + vod.isFav());
                vod.setFavVisibility(vod.isFav() ? View.GONE : View.VISIBLE);//收藏
                vod.setFav(!vod.isFav());
                vodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: " + object);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onCompleteError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onStartError(Throwable e) {
                e.printStackTrace();
            }
        };

        ((MainActivity) mContext).mRequestManager.setmListener(mListener);
        ((MainActivity) mContext).mRequestManager.toggleFav(vod.isFav() ? "del" : "add", 2, vod.getId());
    }

    private int dpToPx(int dp) {
        // Converts dp to whole pixels using the display density; at density 2.0, 8dp gives 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public VodsAdapter getVodsAdapter() {
        return vodsAdapter;
    }

    /**
     * Gives every item the same right and bottom offset and no left or top offset, so the first
     * column sits against the left edge.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spaceX;
        private int spaceY;

        public SpacesItemDecoration(int spaceX, int spaceY) {
            this.spaceX = spaceX;
            this.spaceY = spaceY;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first constructor argument sets the right offset and the second sets the bottom
            // offset.
            outRect.bottom = spaceY;
            outRect.right = spaceX;
        }
    }

    /**
     * Splits the spacing so every column gets the same total offset and the columns stay equal in
     * width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * @param spanCount   GridLayoutManager 的列数
         * @param spacing     间隔大小
         * @param includeEdge 是否需要边距
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With includeEdge, spanCount 4 and spacing 16, the columns get left/right offsets
                // of 16/4, 12/8, 8/12 and 4/16. Each pair sums to 20, and each right offset plus
                // the next left offset, such as 4 plus 12, makes a 16 gap, with 16 at both outer
                // edges.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing here, and every row gets bottom spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, the same example gives 0/12, 4/8, 8/4 and 12/0: the outer edges
                // are 0 and the inner gaps 16. Rows after the first get top spacing instead of
                // bottom.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    public void reast() {

    }
}
