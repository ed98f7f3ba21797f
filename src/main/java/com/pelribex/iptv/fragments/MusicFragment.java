/*
 * Coordinates the music screen: onResume attaches the actions, player, categories and music-list
 * child fragments and looks up the activity's header, then remote-key handlers and popups drive
 * them. State is shared through the activity's application helper (selected language, category
 * type, favourites flag, search text) and through preferences (selected list position, last
 * listened music), which the child fragments read when they rebuild. Language, search and
 * favourite changes all end in setLanguageAndCategories, which rebuilds the category buttons and
 * then the music list. Playback commands go through the player fragment's PlayerService, and
 * fullScreen hides or restores every other panel around the player.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.LanguageAdapter;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.services.PlayerService;

import java.util.List;

public class MusicFragment extends BaseFragment {
    private HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private MusicsFragment musicsFragment;
    private PlayerFragment playerFragment;
    /**
     * True while the player fills the screen; it decides whether the player shows its controller
     * and whether back leaves full screen.
     */
    private boolean isFull = false;

    /**
     * Clears the shared detail, page-type and series flags before this screen takes over; the
     * child fragments are added later in onResume, not here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_music";
        ((BaseActivity) mContext).mApplicationHelper.isPageType = false;
        ((BaseActivity) mContext).mApplicationHelper.isSeries = false;

        this.mView = mView;
    }

    /**
     * Opens the search popup under the search action, prefilled with the stored search text, and
     * first rebuilds categories and list in non-search mode with removeCategoryAll set.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void searchMusics() {
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View input = inf.inflate(R.layout.popup_search_input, null);
        EditText editText = input.findViewById(R.id.search_input);
        editText.setText(((BaseActivity) mContext).mApplicationHelper.getSearchText());
        Button searchConfirm = input.findViewById(R.id.search_confirm);
        setLanguageAndCategories(true, false, false);
        editText.addTextChangedListener(new TextWatcher() {
            // Stores the whole field text on each edit, so the helper holds the full query even
            // though resetActionButtons clears it after every change.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity) mContext).mApplicationHelper.setSearchText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab" makes isSearched true, so the call is (false, true, true);
                // clearing the field gives (true, false, false), the same call made when the popup
                // opens.
                boolean isSearched = !TextUtils.isEmpty(s);
                setLanguageAndCategories(!isSearched, isSearched, isSearched);
                // Runs after the rebuild so the header is written from the text stored by
                // onTextChanged before that text and the favourites flag are cleared.
                resetActionButtons(true);
            }
        });

        popupWindow.setContentView(input);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        // The popup is stored in the helper even when the actions fragment is missing, but it is
        // shown under the search button only when that fragment exists.
        if (actionsFragment != null) {
            popupWindow.showAsDropDown(actionsFragment.openSearch, 8, 16);
        }
    }

    /**
     * Refreshes the favourites button label and the header from the favourites flag and search
     * text as they are on entry, then clears the search text and, if clearFav is set, the
     * favourites flag. Example: with favourites on and no search text, the button reads show_all
     * and the header names favorite_musics even when clearFav turns the flag off afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resetActionButtons(boolean clearFav) {
        Log.d("tigA", (actionsFragment == null) + "");
        if (actionsFragment != null) {
            actionsFragment.setButtonText(getString(((BaseActivity) mContext).mApplicationHelper.isGetFav() ? R.string.show_all : R.string.show_favorites));
        }
        if (headerFragment != null) {
            // With no search text the header shows the favourites title or the selected language's
            // name; otherwise it shows search_results, a colon and the text.
            if (TextUtils.isEmpty(((BaseActivity) mContext).mApplicationHelper.getSearchText())) {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.music), ((BaseActivity) mContext).mApplicationHelper.isGetFav() ? getString(R.string.favorite_musics) : ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage().getName()));
            } else {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.music), getString(R.string.search_results) + ":" + ((BaseActivity) mContext).mApplicationHelper.getSearchText()));
            }
        }

        if (clearFav) {
            ((BaseActivity) mContext).mApplicationHelper.setGetFav(false);
        }
        ((BaseActivity) mContext).mApplicationHelper.setSearchText("");
    }

    /**
     * Shows the shared language list in a grid popup under the language action; picking an entry
     * switches language and then closes the popup.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void chooseLanguage() {
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        final GridView gridView = ((BaseActivity) mContext).mViewHelper.initLanguageGridView(5);
        gridView.setAdapter(new LanguageAdapter(mContext, ((BaseActivity) mContext).mSharedObject.getLanguages()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language selectedLanguage = (Language) parent.getItemAtPosition(position);
                changeLanguage(selectedLanguage);

                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(gridView);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        if (actionsFragment != null) {
            popupWindow.showAsDropDown(actionsFragment.changeLanguage, 8, 16);
        }
    }

    /**
     * Moves to the following language without wrapping. Example: with 3 languages, index 1 moves
     * to 2, while index 2 (the last) or -1 (selected language not found by equals) does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextLanguage() {
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        int currentIndex = languages.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());
        if (currentIndex < 0 || currentIndex >= languages.size() - 1) return;
        changeLanguage(languages.get(currentIndex + 1));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prevLanguage() {
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        int currentIndex = languages.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());
        // Stops at the first entry (index 0) and when the selected language is not found (-1); the
        // upper check only rejects indices past the end.
        if (currentIndex <= 0 || currentIndex > languages.size() - 1) {
            return;
        }
        changeLanguage(languages.get(currentIndex - 1));
    }

    /**
     * Stores the language, sets the header to its name and rebuilds categories and list in
     * non-search mode. Exceptions are only printed, so a failure after setSelectedLanguage leaves
     * the new language stored while the header or list still shows the old one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void changeLanguage(Language language) {
        try {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(language);
            if (headerFragment != null) {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.music), language.getName()));
            }
            setLanguageAndCategories(true, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isFirst flag is passed as the list fragment's isSearch argument, together with the
     * current favourites flag.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean isFirst) {
        if (musicsFragment != null)
            musicsFragment.setAdapterContents(((BaseActivity) mContext).mApplicationHelper.isGetFav(), isFirst);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setLanguageAndCategories(boolean removeCategoryAll, boolean isSearch, boolean isFirst) {
        // When the categories fragment is missing, the music list is not refreshed either.
        if (categoriesFragment != null) {
            categoriesFragment.createRadioButton(((BaseActivity) mContext).mApplicationHelper.getCategoryType(), removeCategoryAll, isSearch, false);
            setAdapterContents(isFirst);
        }
    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavorite() {
        if (musicsFragment != null) {
            musicsFragment.toggleMusicFav();
        }
    }

    /**
     * Flips between all musics and favourites; removeCategoryAll is true only when favourites are
     * now off, and resetActionButtons(false) keeps the new flag while updating the button and
     * header.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavoriteMusics() {
        ((BaseActivity) mContext).mApplicationHelper.setGetFav(!((BaseActivity) mContext).mApplicationHelper.isGetFav());
        setLanguageAndCategories(!((BaseActivity) mContext).mApplicationHelper.isGetFav(), false, false);
        resetActionButtons(false);
    }

    /**
     * Ignored while no player fragment exists; otherwise records the music's id and category as
     * the last listened before playing, and shows the controller only in full screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Music music) {
        if (null != playerFragment) {
            ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("last_listened_music_id", music.getId());
            ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("last_listened_music_category", music.getCategory());
            playerFragment.play(music);
            playerFragment.setUseController(isFull);
        }
    }

    /**
     * Asks the list to click the row after the position saved under SELECTED_MUSIC_POSITION; the
     * list fragment does the bounds check, and previousMusic works the same way backwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextMusic() {
        if (musicsFragment != null)
            musicsFragment.getNextMusic(((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_MUSIC_POSITION"));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void previousMusic() {
        if (musicsFragment != null)
            musicsFragment.getPrevMusic(((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_MUSIC_POSITION"));
    }

    /**
     * Transport commands reach the player through its PlayerService and do nothing while the
     * player fragment or its service is absent.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void pause() {
        if (playerFragment != null) {
            PlayerService service = playerFragment.getmPlayerService();
            if (null != service) {
                service.pause();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggle() {
        if (playerFragment != null) {
            PlayerService service = playerFragment.getmPlayerService();
            if (null != service) {
                service.toggle();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void forward() {
        if (playerFragment != null) {
            PlayerService service = playerFragment.getmPlayerService();
            if (null != service) {
                service.forward();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void rewind() {
        if (playerFragment != null) {
            PlayerService service = playerFragment.getmPlayerService();
            if (null != service) {
                service.rewind();
            }
        }
    }

    public HeaderFragment getHeaderFragment() {
        return headerFragment;
    }

    /**
     * Setters return this for chaining; onResume replaces all five references with the fragments
     * it adds or finds.
     */
    public MusicFragment setHeaderFragment(HeaderFragment headerFragment) {
        this.headerFragment = headerFragment;
        return this;
    }

    public ActionsFragment getActionsFragment() {
        return actionsFragment;
    }

    public MusicFragment setActionsFragment(ActionsFragment actionsFragment) {
        this.actionsFragment = actionsFragment;
        return this;
    }

    public CategoriesFragment getCategoriesFragment() {
        return categoriesFragment;
    }

    public MusicFragment setCategoriesFragment(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
        return this;
    }

    public MusicsFragment getMusicsFragment() {
        return musicsFragment;
    }

    public MusicFragment setMusicsFragment(MusicsFragment musicsFragment) {
        this.musicsFragment = musicsFragment;
        return this;
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    public MusicFragment setPlayerFragment(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        return this;
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_music;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Adds the four child fragments on every resume and takes the header from the activity's
     * fragment helper, so the fields point at the current instances before key handlers use them.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
        actionsFragment = (ActionsFragment) mChildFragmentHelper.addFragment("fragment_actions", R.id.frame_actions);
        playerFragment = (PlayerFragment) mChildFragmentHelper.addFragment("fragment_exoplayer", R.id.frame_player);
        categoriesFragment = (CategoriesFragment) mChildFragmentHelper.addFragment("fragment_categories", R.id.frame_categories);
        musicsFragment = (MusicsFragment) mChildFragmentHelper.addFragment("fragment_musics", R.id.frame_musics);
        headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
        // The player's click listener is attached one second later; a click then enters full
        // screen only when not already there, and clicks in that first second do nothing here.
        new Handler().postDelayed(() -> {
            playerFragment.setOnClik(view -> {
                if (!isFull)
                    fullScreen(true);
            });
        }, 1000);


        Log.i("", "");
    }

    /**
     * Entering full screen hides the activity header and the three other child panels, stretches
     * the player to its parent and gives it focus; leaving reverses this and resizes the player to
     * 0 by 0. Nothing changes, isFull included, while no player fragment exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void fullScreen(boolean fullScreen) {
        if (null != playerFragment) {
            if (fullScreen) {
                ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
                mChildFragmentHelper.hideFragment("fragment_categories");
                mChildFragmentHelper.hideFragment("fragment_musics");
                mChildFragmentHelper.hideFragment("fragment_actions");
                playerFragment.resizePlayer(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerFragment.requestFocus(true);
            } else {
                playerFragment.requestFocus(false);
                ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");
                mChildFragmentHelper.showFragment("fragment_categories");
                mChildFragmentHelper.showFragment("fragment_musics");
                mChildFragmentHelper.showFragment("fragment_actions");
                playerFragment.resizePlayer(0, 0);

                // Focus goes back to the music list only after a 100 ms delay.
                new Handler().postDelayed(() -> musicsFragment.requestFocus(), 100);
            }
            this.isFull = fullScreen;
            playerFragment.setUseController(isFull);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The red, blue, digit and OK keys have no action on this screen.
     */
    @Override
    public void onRedPress() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onGreenPress() {
        chooseLanguage();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onBluePress() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onYellowPress() {
        searchMusics();
    }

    @Override
    public void onDigitPress(char digit) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onPlayPress() {
        toggle();
    }

    /**
     * The previous and next keys change language, not track; track stepping lives in previousMusic
     * and nextMusic.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onPreviousPress() {
        prevLanguage();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onNextPress() {
        nextLanguage();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onForwardPress() {
        forward();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onRewindPress() {
        rewind();
    }

    @Override
    public void onOkPress() {

    }

    /**
     * Returns true when back is used to leave full screen; false lets the caller handle back as
     * usual.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean onBackPress() {
        if (isFull) {
            fullScreen(false);
            return true;
        } else {
            return false;
        }
    }
}
