/*
 * Routes UI events to the app's screens. Click, focus and checked-change handlers look up
 * fragments by tag through the BaseActivity's fragment helper, then either open a section through
 * its controller or call into whichever fragments were found. Selections such as the category and
 * the subtitle are written to the activity's application helper, which also supplies the
 * full-screen flag that gates several actions. One shared instance comes from getInstance. It must
 * be called with the current activity before any handler runs, because every handler casts the
 * stored context to BaseActivity.
 */
package com.pelribex.iptv.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.controllers.ChatControllers;
import com.pelribex.iptv.controllers.EntertainmentControllers;
import com.pelribex.iptv.controllers.MusicControllers;
import com.pelribex.iptv.controllers.RadioControllers;
import com.pelribex.iptv.controllers.SettingsControllers;
import com.pelribex.iptv.controllers.TvControllers;
import com.pelribex.iptv.controllers.TvSeriesControllers;
import com.pelribex.iptv.controllers.VodControllers;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.fragments.ChatFragment;
import com.pelribex.iptv.fragments.MusicFragment;
import com.pelribex.iptv.fragments.RadioFragment;
import com.pelribex.iptv.fragments.SeriesDetailFragment;
import com.pelribex.iptv.fragments.SeriesFragment;
import com.pelribex.iptv.fragments.SettingsFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.fragments.VodDetailFragment;
import com.pelribex.iptv.fragments.VodFragment;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.subtitle.Subtitle;

import java.util.List;

public class ButtonListener {

    /**
     * Holds the last context given to getInstance or the constructor; the shared instance keeps a
     * strong reference to it until the next call replaces it.
     */
    private Context mContext;

    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully constructed object;
     * the double-checked locking in getInstance relies on this.
     */
    private static volatile ButtonListener instance;
    /**
     * Lock object taken only while the first instance may still need creating.
     */
    private static Object mutex = new Object();

    /**
     * Each caller's Context replaces the one kept before, and every method casts it to
     * BaseActivity, so the context passed must be that activity.
     */
    public static ButtonListener getInstance(Context context) {
        // Reading the volatile field once into a local lets the common path, where the instance
        // already exists, skip the lock.
        ButtonListener result = instance;
        if (result == null) {
            synchronized (mutex) {
                // Re-read inside the lock so that two threads racing past the first null check
                // create only one instance.
                result = instance;
                if (result == null)
                    instance = result = new ButtonListener(context);
            }
        }
        // Assigned on every call, including the one that created the instance.
        result.mContext = context;
        return result;
    }

    /**
     * Public, so a listener built directly is separate from the shared one and keeps its own
     * context.
     */
    public ButtonListener(Context context) {
        mContext = context;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View view, String selectedLanguage) {

        // Every fragment is looked up on each click before the switch runs; the null checks in the
        // cases below skip any screen whose lookup returned null.
        TvFragment fragmentTv = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
        VodFragment fragmentVod = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        VodDetailFragment fragmentVodDetail = (VodDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod_detail");
        MusicFragment fragmentMusic = (MusicFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_music");
        RadioFragment fragmentRadio = (RadioFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_radio");
        SeriesFragment fragmentTvSeries = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");
        SeriesDetailFragment fragmentTvSeriesDetail = (SeriesDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series_detail");
        SettingsFragment fragmentSettings = (SettingsFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_settings");
        ChatFragment chatFragment= (ChatFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("TAG_FRAGMENT_CHAT");

        switch (view.getId()) {

            // The section buttons delegate to each controller's openFragments, and all of them
            // except entertainment reuse a shared controller from getInstance.
            case R.id.button_tv:
                TvControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_vod:
                VodControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_tvseries:
                TvSeriesControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_music:
                MusicControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_radio:
                RadioControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_entertainment:
                // A fresh EntertainmentControllers is built on every click instead of being
                // fetched as a shared instance.
                new EntertainmentControllers(mContext).openFragments();
                break;

            case R.id.button_settings:
                SettingsControllers.getInstance(mContext).openFragments();
                break;

            case R.id.button_chat:
                ChatControllers.getInstance(mContext).openFragments();
                break;

            // Play and trailer make the same call and differ only in the boolean, which is false
            // here and true for the trailer; the 'e' argument is passed unchanged in both.
            case R.id.button_play:
                if (fragmentVodDetail != null)
                    fragmentVodDetail.play(((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail(), false, 'e');
                break;

            case R.id.button_trailer:
                if (fragmentVodDetail != null)
                    fragmentVodDetail.play(((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail(), true, 'e');
                break;

            case R.id.series_button_trailer:
                if (fragmentTvSeriesDetail != null) {
                    // The series trailer flag is set only after playback has been started.
                    fragmentTvSeriesDetail.seriesDetailplay(((BaseActivity) mContext).mApplicationHelper.getSelectedSeriesDetail(), true);
                    ((BaseActivity) mContext).mApplicationHelper.isSeriesTrailer = true;
                }
                break;

            case R.id.button_connect:
                if (fragmentSettings != null)
                    fragmentSettings.connect();
                break;

            // Several list fragments can be present at once, and each present one runs its search;
            // the TV fragment is skipped while the app is full screen, but the others are not.
            case R.id.open_search_tv:
                if (fragmentTv != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentTv.searchChannels();
                if (fragmentVod != null)
                    fragmentVod.searchVods();
                if (fragmentMusic != null)
                    fragmentMusic.searchMusics();
                if (fragmentRadio != null)
                    fragmentRadio.searchRadios();
                if (fragmentTvSeries != null)
                    fragmentTvSeries.searchSeries();
                break;

            case R.id.open_multi_player_tv:
                // Multi view is blocked only when a login exists and has it disabled; with no
                // stored login the request goes through.
                Login login = ((BaseActivity) mContext).mSharedObject.getLogin();
                if (login != null && !login.isMultiEnabled())
                    return;
                if (fragmentTv != null)
                    fragmentTv.openMultiPlayer();
                break;

            // Only TV, music and radio handle this button, and each is skipped while the app is
            // full screen.
            case R.id.toggle_favorite:
                if (fragmentTv != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentTv.toggleFavorite();
                if (fragmentMusic != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentMusic.toggleFavorite();
                if (fragmentRadio != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentRadio.toggleFavorite();
                break;

            case R.id.open_recording_tv:
                fragmentTv.openRecording();
                break;

            case R.id.record_tv:
                fragmentTv.toggleRecord();
                break;


            case R.id.change_language_tv:
                if (fragmentTv != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentTv.chooseLanguage();
                if (fragmentVod != null)
                    fragmentVod.chooseLanguage();
                if (fragmentMusic != null)
                    fragmentMusic.chooseLanguage();
                if (fragmentRadio != null)
                    fragmentRadio.chooseLanguage();
                if (fragmentTvSeries != null)
                    fragmentTvSeries.chooseLanguage();
                break;

            // This button adds nothing by itself; it only shows a toast, and only when the TV
            // fragment is present.
            case R.id.add_fav_tv:
                if (fragmentTv != null)
                    Toast.makeText(mContext, R.string.note_more_option, Toast.LENGTH_LONG).show();
                break;

            case R.id.open_records_tv:
                fragmentTv.openRecords();
                break;

            case R.id.check_update:
                if (fragmentSettings != null)
                    fragmentSettings.checkUpdate();
                break;

            // Each present list fragment toggles its favourites view unless the app is full
            // screen; the log lines only record which fragment was reached.
            case R.id.show_favorites_tv:
                Log.i("Quentin","ButtonListener");
                if (fragmentTv != null) {
                    Log.i("Quentin","tvFragment ButtonListener");
                    if(!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentTv.toggleFavoriteChannels();
                }
                if (fragmentVod != null){
                    Log.i("Quentin","vodFragment ButtonListener" +((BaseActivity) mContext).mApplicationHelper.isFullScreen());
                    if(!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentVod.toggleFavoriteVods();
                }
                if (fragmentTvSeries != null && !((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentTvSeries.toggleFavoriteSerieses();

                if (fragmentRadio != null){
                    Log.i("Quentin","radioFragment ButtonListener");
                    if(!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentRadio.toggleFavoriteRadios();
                }
                if (fragmentMusic != null) {
                    Log.i("Quentin","tvFragment ButtonListener");
                    if(!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                    fragmentMusic.toggleFavoriteMusics();
                }
                break;

            // Next and previous go to radio and music only, and both are called when both
            // fragments are present.
            case R.id.custom_exo_next:
                System.out.println("asdsad");
                if (fragmentRadio != null)
                    fragmentRadio.nextRadio();
                if (fragmentMusic != null)
                    fragmentMusic.nextMusic();

                break;

            case R.id.custom_exo_prev:
                if (fragmentRadio != null)
                    fragmentRadio.previousRadio();
                if (fragmentMusic != null)
                    fragmentMusic.previousMusic();
                break;
        }
    }

    /**
     * Only the subtitle name view reacts, swapping between the checked and unchecked backgrounds
     * as focus moves; position is not read.
     */
    public void onFocusChange(View view, boolean hasFocus, int position) {
        switch (view.getId()) {
            case R.id.subtitle_name:
                if (hasFocus)
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.layer_list_vod_button_checked));
                else
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.layer_list_vod_button));
                break;
        }
    }


    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRadioButtonFocusChange(RadioButton view, boolean hasFocus, int position) {

        TvFragment fragmentTv = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
        VodFragment fragmentVod = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        SeriesFragment fragmentSeries = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");

        // The button is checked whatever hasFocus says and before the range check, so an
        // out-of-range position still leaves it checked.
        view.setChecked(true);
        // position indexes the selected language's categories: with three categories, position 3
        // or more returns without changing the selection.
        List<Category> categories = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage().getCategories();
        if (categories.size() <= position)
            return;
        Category category = categories.get(position);
        // Compared by reference, so only a different Category object triggers the refresh, and
        // choosing the current one again does nothing.
        if (category != ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);
            // Both VOD and series reload their adapters after the new category is stored; series
            // calls reast first.
            if(fragmentVod != null) {
                Log.d("tigOn","invo");
                fragmentVod.setAdapterContents(false, false);
            }if(fragmentSeries != null){
                fragmentSeries.reast();
                fragmentSeries.setAdapterContents(false, false);
            }
            if (fragmentTv != null) {
                // For TV the category name is also saved through SharedKit, and the first argument
                // is true only when the name is exactly FAVORIT.
                SharedKit.setChannelCategorySelected(mContext, category.getName());
                fragmentTv.setAdapterContents(category.getName().equals("FAVORIT"), false);
            }
        }
    }
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRadioButtonFocusChangeU(RadioButton view, Category category) {
        // A null category returns before the button is checked, unlike the position-based handler;
        // here VOD and series filter by the category name, passing 'c', instead of reloading their
        // adapters.
        if (category == null) return;
        VodFragment fragmentVod = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
        SeriesFragment fragmentSeries = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");
       view.setChecked(true);
        if (category != ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);
            if(fragmentVod != null)
                fragmentVod.filterBy('c',category.getName());
            if(fragmentSeries != null)
                fragmentSeries.filterBy('c',category.getName());
        }
    }
    public void onCheckedChangeListener(RadioGroup group, int checkedId, List<Subtitle> subtitles) {
        switch (group.getId()) {
            // Changes in the category group are ignored here.
            case R.id.categories_radio_group:
                break;

            case R.id.subtitles_group:
                // The subtitle choice is stored only while the VOD detail fragment exists.
                // checkedId 1002 selects subtitles.get(2), while a cleared group reporting -1
                // gives index -1001, which get rejects by throwing.
                VodDetailFragment fragmentVodDetail = (VodDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod_detail");
                if (fragmentVodDetail != null) {
                    // subtitle radio buttons carry ids starting at 1000
                    Subtitle subtitle = subtitles.get(checkedId - 1000);
                    ((BaseActivity) mContext).mApplicationHelper.setSelectedVodSubtitle(subtitle);
                }
                break;
        }
    }

    /**
     * An empty overload, so calling it has no effect.
     */
    public void onCheckedChangeListener(RadioGroup group, int checkedId) {
    }


    /**
     * Makes the same subtitle selection as above but takes the index from the child button's id,
     * and a null entry in the list is skipped instead of stored.
     */
    @SuppressLint("ResourceType")
    public void onCheckedChangeListener(ViewGroup group, RadioButton child, List<Subtitle> subtitles) {
        switch (group.getId()) {
            case R.id.subtitles_group:
                VodDetailFragment fragmentVodDetail = (VodDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod_detail");
                if (fragmentVodDetail != null) {
                    Subtitle subtitle = subtitles.get(child.getId() - 1000);
                    if (subtitle != null)
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedVodSubtitle(subtitle);
                }
                break;
        }
    }

}
