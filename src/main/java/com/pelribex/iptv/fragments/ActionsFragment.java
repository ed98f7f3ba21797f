/*
 * Builds the action bar shown next to the TV, VOD or series screens and routes its controls to
 * those screens. When set up, it checks which sibling fragments the fragment helper currently
 * holds. A TV screen gets the record, multi-player and more-options controls and a blinking record
 * indicator. A VOD or series screen gets genre, year and age spinners, filled from the shared
 * content lists, plus a two-step sort menu, all sent to that screen as an IFilter. Plain button
 * clicks go to the interaction listener with this fragment's tag. The startFilterEvent flag mutes
 * spinner callbacks for a short time after resume or reset.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.interfaces.IFilter;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.video.Video;
import com.pelribex.iptv.models.vod.Vod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ActionsFragment extends BaseFragment {

    /**
     * Receiver of every spinner and sort-menu action. initEvent sets it to the VOD fragment if one
     * exists, otherwise to the series fragment.
     */
    IFilter filter = null;

    /**
     * Gate checked by all three spinner listeners; while false they return without filtering.
     * stopEventFor clears it and re-arms it after a delay, so selections made by code or by view
     * restoration are not treated as user choices.
     */
    public boolean startFilterEvent = false;
    @BindView(R.id.toggle_favorite)
    LinearLayout toogleFavorite;
    @BindView(R.id.change_language)
    LinearLayout changeLanguage;
    @BindView(R.id.change_genre)
    LinearLayout changeGenre;
    @BindView(R.id.change_year)
    LinearLayout changeYear;
    @BindView(R.id.change_age)
    LinearLayout changeAge;
    @BindView(R.id.change_new)
    LinearLayout changeNew;
    @BindView(R.id.open_search)
    LinearLayout openSearch;
    @BindView(R.id.show_favorites)
    LinearLayout showFavorites;
    @BindView(R.id.show_favorites_tv)
    TextView showFavoritesText;
    @BindView(R.id.open_multi_player)
    LinearLayout openMultiPlayer;
    @BindView(R.id.open_records)
    LinearLayout openRecords;
    @BindView(R.id.recordl)
    LinearLayout rec;

    @BindView(R.id.record_img)
    ImageView recImg;
    @BindView(R.id.more_option)
    LinearLayout moreOption;

    @BindView(R.id.open_multi_player_tv)
    TextView multiTv;

    @BindView(R.id.change_genre_spinner)
    Spinner genreSpinner;
    @BindView(R.id.change_year_spinner)
    Spinner yearSpinner;
    @BindView(R.id.change_age_spinner)
    Spinner ageSpinner;
    @BindView(R.id.change_new_tv)
    TextView newButon;


    /**
     * Chooses which controls are visible from the fragments present at call time, then installs
     * listeners. Calling it again re-evaluates visibility and starts another blink loop.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;

        this.mView = mView;
        // This tag goes with every forwarded click, so the listener can tell this bar's buttons
        // from other fragments' views.
        tag = "fragment_actions";

        // Pages flagged with isPageType do not offer the favorite toggle.
        if (((BaseActivity) mContext).mApplicationHelper.isPageType) {
            toogleFavorite.setVisibility(View.GONE);
        }
        if (!mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString().equals("Cobra Tv")) {
            System.exit(0);
        }
        TvFragment tvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");

        if (tvFragment != null) {

            moreOption.setVisibility(View.VISIBLE);
            openMultiPlayer.setVisibility(View.VISIBLE);
            openRecords.setVisibility(View.VISIBLE);
            rec.setVisibility(View.VISIBLE);
            // The Handler is tied to the thread running initView, so the runnable below updates
            // recImg on that thread.
            Handler handler = new Handler();
            // Blink the record indicator while recordings are running
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // recImg becomes null once the view binding is cleared. Returning here before
                    // the repost ends the loop for good.
                    if (recImg == null) {
                        return;
                    }
                    // While any recording runs, each 500 ms tick flips visibility, giving a 1 s
                    // blink cycle. With no recordings the icon is kept steadily visible.
                    if (RecordingManager.recordings.size() > 0) {
                        if (recImg.getVisibility() == View.VISIBLE) {
                            recImg.setVisibility(View.INVISIBLE);
                        } else {
                            recImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (recImg.getVisibility() != View.VISIBLE) {
                            recImg.setVisibility(View.VISIBLE);
                        }
                    }
                    handler.postDelayed(this, 500);
                }
            }, 500);

            Login login = ((BaseActivity) mContext).mSharedObject.getLogin();
            // With no login stored, the multi-player label keeps its layout text.
            if (login != null) {
                if (!login.isMultiEnabled()) {
                    multiTv.setText(getString(R.string.feature_disable));
                }
            }

        }

        MusicFragment musicFragment = (MusicFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_music");
        RadioFragment radioFragment = (RadioFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_radio");
        VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");

        // Content screens swap the language control for the filter and sort controls.
        // setContentFilter reads the lists of whichever screen is present.
        if (vodFragment != null || seriesFragment != null) {
            changeLanguage.setVisibility(View.GONE);
            changeGenre.setVisibility(View.VISIBLE);
            changeYear.setVisibility(View.VISIBLE);
            changeAge.setVisibility(View.VISIBLE);
            changeNew.setVisibility(View.VISIBLE);
            setContentFilter();
        }

        initEvent();
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_actions;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * A single handler serves all these views. The listener tells them apart by the view
     * passed in together with this fragment's tag.
     */
    @OnClick({R.id.toggle_favorite, R.id.show_favorites_tv, R.id.open_multi_player_tv, R.id.open_recording_tv, R.id.open_records_tv, R.id.record_tv, R.id.open_search_tv, R.id.add_fav_tv, R.id.change_language_tv})
    public void buttonClick(View textView) {
        onFragmentInteractionListener.myOnClick(textView, tag);
    }

    /**
     * The null check lets callers run this before the view is bound or after it is cleared.
     */
    public void setButtonText(String text) {
        if (showFavoritesText != null)
            showFavoritesText.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spinner callbacks caused by restoring the views during resume fall inside this 1 s
        // window and are ignored.
        stopEventFor(1000);
    }

    /**
     * Each call posts its own re-enable. An earlier pending one still fires, so a call at 0 ms
     * followed by one at 500 ms re-enables at 1000 ms, not 1500 ms.
     */
    private void stopEventFor(int time) {
        startFilterEvent = false;
        new Handler().postDelayed(() -> startFilterEvent = true, time);

    }

    /**
     * Collects the distinct genre, year and age values of the current screen's items into the
     * three spinners. Index 0 of each spinner is a label entry.
     */
    private void setContentFilter() {

        List<String> categores = new ArrayList<>();
        List<String> years = new ArrayList<>();
        List<String> ages = new ArrayList<>();
        String[] sortTy = new String[]{"Sort By", "Name", "Date", "Age", "Year", "RATING"};

        // The labels are added before sorting. In reverse order they stay first only because they
        // sort above digit strings, since 'Y' (89) and 'A' (65) are greater than any digit. The
        // sort is by text, so ages "9", "18", "12" end up in the order "9", "18", "12".
        years.add("Year");
        ages.add("Age");

        VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");
        // When both fragments are present, the VOD list wins and series items are not read.
        if (vodFragment != null) {
            for (Vod vod : ((BaseActivity) mContext).mSharedObject.getVods()) {
                // Blank genres and multi-genre values containing a comma are left out. contains()
                // keeps each genre once.
                if (!vod.getGenre().trim().isEmpty() && !vod.getGenre().contains(",")) {
                    if (!categores.contains(vod.getGenre())) {
                        categores.add(vod.getGenre());

                    }
                }

                if (!vod.getYear().trim().isEmpty()) {
                    if (!years.contains(vod.getYear())) {
                        years.add(vod.getYear());

                    }
                }
                if (!vod.getAge().trim().isEmpty()) {
                    // Age "0" is left out, just like blank ages.
                    if (!vod.getAge().equals("0") && !ages.contains(vod.getAge())) {
                        ages.add(vod.getAge());

                    }
                }


            }

        } else if (seriesFragment != null) {
            for (Video video : ((BaseActivity) mContext).mSharedObject.getSerieses()) {
                if (!video.getGenre().trim().isEmpty() && !video.getGenre().contains(",")) {
                    if (!categores.contains(video.getGenre())) {
                        categores.add(video.getGenre());

                    }
                }

                if (!video.getYear().trim().isEmpty()) {
                    if (!years.contains(video.getYear())) {
                        years.add(video.getYear());

                    }
                }
                if (!video.getAge().trim().isEmpty()) {
                    if (!video.getAge().equals("0") && !ages.contains(video.getAge())) {
                        ages.add(video.getAge());

                    }
                }
            }
        }

        Collections.sort(years, Collections.reverseOrder());
        Collections.sort(ages, Collections.reverseOrder());
        // Genres are sorted A-Z first. The "Genre" label is inserted afterwards so that sorting
        // does not move it.
        Collections.sort(categores);
        categores.add(0, "Genre");
        newButon.setText("Sort by");
        genreSpinner.setAdapter(new ArrayAdapter(mContext, R.layout.list_filter_layout, R.id.text_content, categores));
        yearSpinner.setAdapter(new ArrayAdapter(mContext, R.layout.list_filter_layout, R.id.text_content, years));
        ageSpinner.setAdapter(new ArrayAdapter(mContext, R.layout.list_filter_layout, R.id.text_content, ages));

    }


    private void initEvent() {
        // Focus reaching the container is passed to its label, which holds the click handler. The
        // listener runs on both focus gain and loss.
        openMultiPlayer.setOnFocusChangeListener((v, hasFocuse) -> {
            multiTv.setSelected(true);
            multiTv.requestFocus();
        });


        VodFragment vodFragment = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        SeriesFragment seriesFragment = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");

        if (vodFragment != null) filter = vodFragment;
        else if (seriesFragment != null) filter = seriesFragment;

        genreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!startFilterEvent) return;


                // The selected text is sent as is, so choosing index 0 sends the label "Genre"
                // itself. The codes 'g', 'y', 'a' and 't' tell the filter which field to match.
                filter.filterBy('g', parent.getAdapter().getItem(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!startFilterEvent) return;

                filter.filterBy('y', parent.getAdapter().getItem(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!startFilterEvent) return;
                filter.filterBy('a', parent.getAdapter().getItem(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        boolean t[] = new boolean[1];
        t[0] = true;

        // The first menu picks either "Add New" or a sort field. A sort field then opens a second
        // menu that picks the direction.
        newButon.setOnClickListener(view -> {
            PopupMenu sortMenuOne = new PopupMenu(mContext, view);
            sortMenuOne.getMenu().add(1, 10, 0, "Add New");
            sortMenuOne.getMenu().add(2, 20, 0, "sort by Name");
            sortMenuOne.getMenu().add(3, 30, 0, "sort by Year");
            sortMenuOne.getMenu().add(4, 40, 0, "sort by Age");
            sortMenuOne.setOnMenuItemClickListener(item -> {
                // A one-element array lets the lambda set the field. It stays "Name" if no case
                // matches.
                String[] sort = {"Name"};
                switch (item.getItemId()) {
                    case 10:
                        // Show content added in the last 10 days, newest first
                        Calendar calendar = Calendar.getInstance();
                        // The cutoff is now minus 10 days, passed to the filter as a decimal
                        // millisecond string.
                        calendar.add(Calendar.DAY_OF_MONTH, -10);
                        Long time = calendar.getTimeInMillis();
                        filter.filterBy('t', "" + time);
                        filter.sortBy("Date", true);
                        // Returning here skips the direction menu, because "Add New" already sets
                        // both the filter and the order.
                        return false;

                    case 40:
                        sort[0] = "Age";
                        break;
                    case 30:
                        sort[0] = "Year";
                        break;
                    case 20:
                        sort[0] = "Name";
                        break;
                }

                PopupMenu sortMenu = new PopupMenu(mContext, view);
                sortMenu.getMenu().add(10, 10, 0, "A-Z");
                sortMenu.getMenu().add(20, 20, 0, "Z-A");
                sortMenu.setOnMenuItemClickListener(item2 -> {
                    // Only "Z-A" (id 20) passes true. This matches the true that "Add New" passes
                    // for its date order.
                    filter.sortBy(sort[0], item2.getItemId() == 20);
                    return false;
                });
                sortMenu.show();
                return false;
            });
            sortMenuOne.show();
        });
    }

    /**
     * Focusing the view and then clicking it opens a spinner's dropdown or fires a click listener,
     * so key handlers can reach these controls without touch.
     */
    private void openView(View view) {
        view.requestFocus();
        view.performClick();
    }

    public void openYearFilter() {
        openView(yearSpinner);
    }

    public void openAgeaFilter() {
        openView(ageSpinner);
    }

    public void openGenreFilter() {
        openView(genreSpinner);
    }

    public void openSortBy() {
        openView(newButon);
    }

    public void openSearch() {
        openView(openSearch);
    }

    public void openLanguage() {
        openView(changeLanguage);
    }

    /**
     * The gate is closed before the three resets, so the onItemSelected calls they cause do not
     * reach the filter.
     */
    public void reast() {
        stopEventFor(1000);
        genreSpinner.setSelection(0);
        yearSpinner.setSelection(0);
        ageSpinner.setSelection(0);
    }
}
