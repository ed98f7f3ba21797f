/*
 * Shows the musics for the selected language and category, filtered by the favourites and search
 * flags, in a ListView, and passes clicks and selections to the host through
 * onFragmentInteractionListener. setAdapterContents rebuilds the list from the shared music data
 * and restores the selected music's scroll position, while performClick, getNextMusic and
 * getPrevMusic drive the same click path from code. Favourite toggles flip the item locally in the
 * request listener's onBefore and send an add or del request through the activity's request
 * manager.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.MusicsAdapter;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.music.Music;

import java.util.List;

public class MusicsFragment extends BaseFragment {

    private ListView musicList;
    private MusicsAdapter musicsAdapter;
    /**
     * selectedCategoryMusics holds the filtered list behind the current adapter and is used for
     * position lookups.
     */
    private List<Music> musics, selectedCategoryMusics;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;

        tag = "fragment_musics";
        this.mView = mView;
        contentType = 4;

        musicList = mView.findViewById(R.id.music_list);

        // Builds the list at creation from the helper's favourites and search flags; focus is
        // requested 200 ms later.
        setAdapterContents(((BaseActivity) mContext).mApplicationHelper.isGetFav(), ((BaseActivity) mContext).mApplicationHelper.isGetSearch());

        musicList.postDelayed(() -> musicList.requestFocus(), 200);
    }

    /**
     * Toggles the favourite of the music stored as selected in the application helper.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleMusicFav() {
        musicsAdapter.getItem(((BaseActivity) mContext).mPreferencesHelper.getIntValue("TEMP_POSITION"));
        toggleMusicFav(((BaseActivity) mContext).mApplicationHelper.getSelectedMusic());
    }

    /**
     * The listener is set on the activity's shared request manager. onBefore flips the visibility
     * and fav flag locally and refreshes the list; the error callbacks only print and do not undo
     * that flip.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleMusicFav(final Music selectedMusic) {
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                selectedMusic.setFavVisibility(selectedMusic.isFav()
                        ? ImageView.GONE
                        : ImageView.VISIBLE);
                selectedMusic.setFav(!selectedMusic.isFav());
                musicsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: " + object);
            }

            @Override
            public void onCompleteError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onStartError(Throwable error) {
                error.printStackTrace();
            }
        };

        ((MainActivity) mContext).mRequestManager.setmListener(listener);
        // The action is chosen when toggleFav is called, from the state the music has then: a
        // favourite sends "del", any other music sends "add".
        Log.i("Tester", "MusicsFragment******======" + selectedMusic.getId());
        ((MainActivity) mContext).mRequestManager.toggleFav(selectedMusic.isFav() ? "del" : "add", 4, Integer.valueOf(selectedMusic.getId()));
    }

    /**
     * Rebuilds from scratch on each call: it filters the shared musics, creates a new adapter and
     * attaches all list listeners again.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean isFav, boolean isSearch) {
        selectedCategoryMusics = ModelHelper.getInstance(mContext).getMusicsByLanguageAndCategory(((BaseActivity) mContext).mSharedObject.getMusics(), ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage(), ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory(), isFav, isSearch);
        musicsAdapter = new MusicsAdapter(mContext, selectedCategoryMusics);
        musicList.setAdapter(musicsAdapter);
        // A long press toggles that row's favourite and returns true, so the press counts as
        // handled.
        musicList.setOnItemLongClickListener((parent, view, position, id) -> {
            toggleMusicFav(musicsAdapter.getItem(position));
            return true;
        });

        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
                musicList.requestFocus();
            }
        });

        musicList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onFragmentInteractionListener.myOnItemSelected(parent, view, position, id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        musicsAdapter.notifyDataSetChanged();
        // If the selected music is in the filtered list, it is selected again at the offset saved
        // under SELECTED_MUSIC_Y_POSITION.
        int selectedMusicPosition = selectedCategoryMusics.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedMusic());
        if (selectedMusicPosition > -1) {
            int yPosition = ((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_MUSIC_Y_POSITION");
            musicList.setSelectionFromTop(selectedMusicPosition, yPosition);
        }
    }

    /**
     * Selects and marks the given row, scrolls it to the helper's saved list offset, then moves
     * focus into the list.
     */
    public void setMusicsPositionClick(int position) {
        musicList.setSelection(position);
        musicsAdapter.setPositionClick(position);
        musicList.setSelectionFromTop(position, ((BaseActivity) mContext).mApplicationHelper.getListViewYPosition());
        musicList.requestFocus(View.FOCUS_DOWN);
    }

    public void setMusicsPositionClick() {
        // Looks up the selected music; when it is not found the position is -1.
        int position = selectedCategoryMusics.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedMusic());
        musicList.setSelection(position);
        musicsAdapter.setPositionClick(position);
        musicList.setSelectionFromTop(position, ((BaseActivity) mContext).mApplicationHelper.getListViewYPosition());
        musicList.requestFocus(View.FOCUS_DOWN);
    }


    /**
     * Clicks the next row only if it exists. Example: with 5 rows, position 3 clicks row 4,
     * position 4 does nothing, and position -1 clicks row 0.
     */
    public void getNextMusic(int position) {
        if ((position + 1) < musicsAdapter.getCount() && (position + 1) >= 0) {
            performClick(position + 1);
        }
    }

    /**
     * Example: position 0 does nothing; with 5 rows, position 5 clicks row 4.
     */
    public void getPrevMusic(int position) {
        if ((position - 1) < musicsAdapter.getCount() && (position - 1) >= 0) {
            performClick(position - 1);
        }
    }

    /**
     * Marks the row, then fires the list's click listener with a newly built row view, so the host
     * sees it like a user click; any exception is printed and ignored.
     */
    public void performClick(int position) {
        try {
            musicsAdapter.setPositionClick(position);
            musicList.performItemClick(musicsAdapter.getView(position, null, null), position, musicsAdapter.getItemId(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_musics_list;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * musicList exists only after initView, hence the null check.
     */
    public void requestFocus() {
        if (null != musicList) {
            musicList.requestFocus();
        }
    }
}
