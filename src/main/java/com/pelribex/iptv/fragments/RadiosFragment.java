/*
 * Lists the radios for the selected language and category, filtered by the favourites and search
 * flags through ModelHelper. It builds a fresh adapter and listeners on each reload. Clicks and
 * selections go to the host's interaction listener, and a long press toggles a favourite. Next and
 * previous stations are chosen by position with bounds checks, then played through a simulated
 * item click. Favourite changes update the radio and the list first, then send an add or delete
 * request through the MainActivity request manager.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.RadiosAdapter;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.radio.Radio;

import java.util.List;

public class RadiosFragment  extends BaseFragment {
    private ListView radioList;
    private RadiosAdapter radiosAdapter;
    private List<Radio> radios;
    private List<Radio> selectedCategoryRadios;
    
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View view) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_channels";
        mView = view;
        // The content type is set to 1 and the list is loaded with the helper's current favourites
        // and search flags. Focus is requested after 200 ms so the list can take focus once it is
        // laid out.
        contentType = 1;
        radioList = view.findViewById(R.id.music_list);

        setAdapterContents(((BaseActivity)mContext).mApplicationHelper.isGetFav(), ((BaseActivity)mContext).mApplicationHelper.isGetSearch());

        radioList.postDelayed(() -> radioList.requestFocus(), 200);
    }

    /**
     * Depends on radioList from initView, so it must not run before the view is initialised. Each
     * call swaps in a new adapter over the filtered list and reattaches all three listeners.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean isFav, boolean isSearch) {
        selectedCategoryRadios = ModelHelper.getInstance(mContext).getRadiosByLanguageAndCategory(
                ((BaseActivity)mContext).mSharedObject.getRadios(),
                ((BaseActivity)mContext).mApplicationHelper.getSelectedLanguage(),
                ((BaseActivity)mContext).mApplicationHelper.getSelectedCategory(),
                isFav, isSearch);
        radiosAdapter = new RadiosAdapter(mContext, selectedCategoryRadios);
        radioList.setAdapter(radiosAdapter);
        // A long press toggles that row's favourite and returns true, which consumes the event so
        // no normal click follows.
        radioList.setOnItemLongClickListener((parent, view, position, id) -> {
            toggleRadioFav(radiosAdapter.getItem(position));
            return true;
        });
        radioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
                radioList.requestFocus();
            }
        });
        radioList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onFragmentInteractionListener.myOnItemSelected(adapterView, view, i, l);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        radiosAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights the given row in the adapter and scrolls it to the helper's stored Y offset, then
     * focuses the list.
     */
    public void setRadiosPositionClick(int position) {
        radioList.setSelection(position);
        radiosAdapter.setPositionClick(position);
        radioList.setSelectionFromTop(position, ((BaseActivity)mContext).mApplicationHelper.getListViewYPosition());
        radioList.requestFocus(View.FOCUS_DOWN);
    }

    public void setRadiosPositionClick() {
        // Finds the helper's selected channel in the current filtered list and scrolls to it. If
        // the channel is absent, indexOf gives -1.
        int position = selectedCategoryRadios.indexOf(((BaseActivity)mContext).mApplicationHelper.getSelectedChannel());
        radioList.setSelection(position);
        radiosAdapter.setPositionClick(position);
        radioList.setSelectionFromTop(position, ((BaseActivity)mContext).mApplicationHelper.getListViewYPosition());
        radioList.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Plays the following row when it exists. With 10 rows and current position 9, next is 10 and
     * is not below 10, so nothing happens. A current position of -1 gives 0 and plays the first
     * row.
     */
    public void getNextRadio(int currentPosition) {
        int nextPosition = currentPosition + 1;
        if (nextPosition < radiosAdapter.getCount() && nextPosition >= 0) {
            performClick(nextPosition);
        }
    }

    /**
     * Plays the preceding row. A current position of 0 gives -1 and is ignored.
     */
    public void getPrevRadio(int currentPosition) {
        int prevPosition = currentPosition - 1;
        if (prevPosition < radiosAdapter.getCount() && prevPosition >= 0) {
            performClick(prevPosition);
        }
    }

    /**
     * Marks the row in the adapter, then fires the list's item click with a row view built by the
     * adapter. That runs the same click listener as a real tap. Any exception, such as an
     * out-of-range position, is printed and ignored.
     */
    public void performClick(int position) {
        try {
            radiosAdapter.setPositionClick(position);
            radioList.performItemClick(radiosAdapter.getView(position, null, null), position, radiosAdapter.getItemId(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the radio currently selected on the application helper.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleRadioFav() {
        toggleRadioFav(((BaseActivity)mContext).mApplicationHelper.getSelectedRadio());
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleRadioFav(final Radio radio) {
        // onBefore flips the flag and the heart visibility and refreshes the list. The visibility
        // is worked out from the old flag first, so a favourite becomes hidden and not favourite.
        // The error callbacks only print and do not restore the flag.
        IRequestManagerListener iListener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                radio.setFavVisibility(radio.isFav() ? View.GONE : View.VISIBLE);
                radio.setFav(!radio.isFav());
                Log.i("TOGGLEFAV", ""+ radio);
                radiosAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: "+ object);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onCompleteError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onStartError(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        Log.i("TOGGLEFAV", ""+ radio);
        ((MainActivity)mContext).mRequestManager.setmListener(iListener);
        ((MainActivity)mContext).mRequestManager.toggleFav(radio.isFav() ? "del" : "add", 5, radio.getId());
    }

    public void requestFocus() {
        radioList.requestFocus();
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_musics_list;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState){
    }
}
