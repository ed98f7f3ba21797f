/*
 * Drives the radio screen by coordinating child fragments for actions, categories, the radio list
 * and the player, plus the activity's header. Shared state (selected language and category,
 * favourites flag, search text, open popup) lives on the activity's application helper, and each
 * method reads or updates it and then asks the categories and radio list fragments to rebuild. The
 * child fragment fields are filled in onResume, so until then every null-checked call does
 * nothing. Remote-control keys are routed here: blue toggles favourites, green opens the language
 * picker, yellow opens search, play toggles playback, and previous/next step through languages.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.services.PlayerService;

import java.util.List;

/**
 * Each child fragment field stays null until onResume, and every method that uses one checks it
 * first.
 */
public class RadioFragment extends BaseFragment {
    private HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private RadiosFragment radiosFragment;
    private PlayerFragment playerFragment;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_music;
    }

    /**
     * Nothing happens here; setup takes place in initView and onResume.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void viewCreated(View view, Bundle savedInstanceState){
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View view) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_radio";
        ((BaseActivity)mContext).mApplicationHelper.isPageType = false;
        ((BaseActivity)mContext).mApplicationHelper.isSeries = false;
        mView = view;
    }



    /**
     * Opens a search popup anchored to the actions fragment's search button. The box is prefilled
     * with the stored search text, and the list is rebuilt at once with category reset and no
     * favourite or search filter.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void searchRadios() {
        PopupWindow window = ((BaseActivity)mContext).mViewHelper.initPopupWindow();
        View view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_search_input, null);
        EditText searchBox = view.findViewById(R.id.search_input);
        searchBox.setText(((BaseActivity)mContext).mApplicationHelper.getSearchText());
        Button searchConfirm = view.findViewById(R.id.search_confirm);

        setLanguageAndCategories(true, false, false, false);

        searchBox.addTextChangedListener(new TextWatcher() {
            // Each keystroke stores the full text on the application helper, where the radio
            // list's filtering reads it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity)mContext).mApplicationHelper.setSearchText(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Non-empty text rebuilds with the selected category reset and the search filter on,
            // for example ("rock" gives false, true, false, true). Empty text resets the category
            // id and shows the unfiltered list.
            public void afterTextChanged(Editable s) {
                boolean hasSearch = !TextUtils.isEmpty(s);
                setLanguageAndCategories((!hasSearch), hasSearch, false, hasSearch);

                resetActionButtons(true);
            }
        });
        // The popup is registered with the application helper, which holds the one open popup. It
        // is shown only when the actions fragment exists.
        window.setContentView(view);
        ((BaseActivity)mContext).mApplicationHelper.setmPopupWindow(window);
        if (actionsFragment != null) {
            window.showAsDropDown(actionsFragment.openSearch, 8, 16);
        }
    }

    /**
     * Updates the favourites button label and the header, and then clears the search text. The
     * header is built first because it reads the search text that the last line empties. Passing
     * true also turns the favourites flag off, after the label has already been chosen from its
     * old value.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resetActionButtons(boolean resetFavorite) {
        if (actionsFragment != null) {
            actionsFragment.setButtonText(getString(((BaseActivity)mContext).mApplicationHelper.isGetFav() ? R.string.show_all : R.string.show_favorites));
        }

        if (headerFragment != null) {
            // Without search text, the header shows either the favourites title or the selected
            // language's name. With search text it shows the search-results label followed by ':'
            // and the text.
            if (TextUtils.isEmpty(((BaseActivity)mContext).mApplicationHelper.getSearchText())) {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.radio), ((BaseActivity)mContext).mApplicationHelper.isGetFav() ? getString(R.string.favorite_radios) : ((BaseActivity)mContext).mApplicationHelper.getSelectedLanguage().getName()));
            } else {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.radio), getString(R.string.search_results) + ':' + ((BaseActivity)mContext).mApplicationHelper.getSearchText()));
            }
        }

        if (resetFavorite) {
            ((BaseActivity)mContext).mApplicationHelper.setGetFav(false);
        }

        ((BaseActivity)mContext).mApplicationHelper.setSearchText("");
    }

    /**
     * Shows a grid popup of the shared language list. Picking an item switches to that language
     * and closes the popup. Like search, it is shown only when the actions fragment exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void chooseLanguage() {
        final PopupWindow languagePopupWindow = ((BaseActivity)mContext).mViewHelper.initPopupWindow();
        GridView view = ((BaseActivity)mContext).mViewHelper.initLanguageGridView(5);
        view.setAdapter(new LanguageAdapter(mContext, ((BaseActivity)mContext).mSharedObject.getLanguages()));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Language language = (Language) parent.getItemAtPosition(position);
                changeLanguage(language);
                languagePopupWindow.dismiss();
            }
        });
        languagePopupWindow.setContentView(view);
        ((BaseActivity)mContext).mApplicationHelper.setmPopupWindow(languagePopupWindow);
        if (actionsFragment != null) {
            languagePopupWindow.showAsDropDown(actionsFragment.changeLanguage, 8, 16);
        }
    }

    /**
     * Moves to the following language, with no wrap-around. With three languages and the selected
     * one at index 2, the check 2 < 2 fails and nothing changes. A selection not in the list gives
     * index -1 and is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextLanguage() {
        List<Language> languages = ((BaseActivity)mContext).mSharedObject.getLanguages();
        int index = languages.indexOf(((BaseActivity)mContext).mApplicationHelper.getSelectedLanguage());
        if (index >= 0 && index < languages.size() - 1) {
            changeLanguage(languages.get(++index));
        }
    }

    /**
     * Moves to the preceding language. Index 0 and an unknown selection (-1) are ignored, so the
     * first language stays put.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prevLanguage() {
        List<Language> languages = ((BaseActivity)mContext).mSharedObject.getLanguages();
        int index = languages.indexOf(((BaseActivity)mContext).mApplicationHelper.getSelectedLanguage());
        if (index > 0 && index <= languages.size() - 1) {
            changeLanguage(languages.get(--index));
        }
    }

    /**
     * Stores the language and selects its first category. If it has no categories, the previously
     * selected category is kept. Any exception, such as a null language, is printed and the switch
     * stops part-way.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void changeLanguage(Language language) {
        try {
            ((BaseActivity)mContext).mApplicationHelper.setSelectedLanguage(language);
            if (language.getCategories().size() > 0) {
                ((BaseActivity)mContext).mApplicationHelper.setSelectedCategory(language.getCategories().get(0));
            }
            if (headerFragment != null) {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.radio), language.getName()));
            }
            // The language's first category is selected, and the list is rebuilt from it.
            setLanguageAndCategories(true, false, ((BaseActivity)mContext).mApplicationHelper.isGetFav(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the filters straight to the radio list fragment, and does nothing until that fragment
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean isFav, boolean isSearch) {
        if (radiosFragment != null) {
            radiosFragment.setAdapterContents(isFav, isSearch);
        }
    }

    /**
     * Redraws the category buttons for the helper's current category type with the given reset
     * flags, then reloads the radio list. Both steps are skipped when the categories fragment is
     * absent, even if the radio list exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setLanguageAndCategories(boolean resetCategoryId, boolean resetSelectedCategory, boolean isFav, boolean isSearch) {
        if (categoriesFragment != null) {
            categoriesFragment.createRadioButton(((BaseActivity)mContext).mApplicationHelper.getCategoryType(), resetCategoryId, resetSelectedCategory, false);

            setAdapterContents(isFav, isSearch);
        }
    }

    /**
     * Toggles the favourite state of the radio currently selected on the application helper,
     * through the list fragment.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavorite() {
        if (radiosFragment != null) {
            radiosFragment.toggleRadioFav();
        }
    }

    /**
     * Flips the favourites-only mode. Turning it on keeps the category id, for example (false,
     * false, true, false). Turning it off resets the category id and lists every radio.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavoriteRadios() {
        ((BaseActivity)mContext).mApplicationHelper.setGetFav(!((BaseActivity)mContext).mApplicationHelper.isGetFav());

        setLanguageAndCategories(!((BaseActivity)mContext).mApplicationHelper.isGetFav(), false, ((BaseActivity)mContext).mApplicationHelper.isGetFav(), false);
        // False keeps the new favourites flag, so the button then offers "show all" while
        // favourites are shown.
        resetActionButtons(false);
    }

    /**
     * Starts the radio, with the player's controls (pause, previous and next station) in use, and
     * stores its id as last listened, only when a player fragment exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Radio radio) {
        // Playback and saving the last-listened id both depend on the player fragment, so without
        // it neither happens.
        if (playerFragment != null) {
            playerFragment.play(radio);

            ((BaseActivity)mContext).mPreferencesHelper.setPreferencesValue("last_listened_radio_id", radio.getId());
        }
    }

    /**
     * Steps to the next radio from the position stored under "SELECTED_RADIO_POSITION". The list
     * fragment checks the bounds.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextRadio() {
        if (radiosFragment != null) {
            radiosFragment.getNextRadio(((BaseActivity)mContext).mPreferencesHelper.getIntValue("SELECTED_RADIO_POSITION"));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void previousRadio() {
        if (radiosFragment != null) {
            radiosFragment.getPrevRadio(((BaseActivity)mContext).mPreferencesHelper.getIntValue("SELECTED_RADIO_POSITION"));
        }
    }

    /**
     * Pauses through the player fragment's service. Unlike toggle, it does not check the service
     * for null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void pause(){
        if(playerFragment != null){
            playerFragment.getmPlayerService().pause();
        }
    }

    /**
     * Play/pause toggle used by the play key. It is skipped when either the player fragment or its
     * service is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggle(){
        if(playerFragment != null){
            PlayerService player = playerFragment.getmPlayerService();
            if(player != null){
                player.toggle();
            }
        }
    }

    /**
     * Reports false when there is no player fragment. Otherwise it asks the player service for its
     * playing state.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean isPlaying() {
        if (playerFragment != null) {
            return playerFragment.getmPlayerService().ismPlaying();
        }
        return false;
    }

/**
 *
 *
 * Getters and Setters
 *
 *
 */

    public HeaderFragment getHeaderFragment() {
        return headerFragment;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public RadioFragment setHeaderFragment(HeaderFragment headerFragment) {
        this.headerFragment = headerFragment;
        return this;
    }

    public ActionsFragment getActionsFragment() {
        return actionsFragment;
    }

    public RadioFragment setActionsFragment(ActionsFragment actionsFragment) {
        this.actionsFragment = actionsFragment;
        return this;
    }

    public CategoriesFragment getCategoriesFragment() {
        return categoriesFragment;
    }

    public RadioFragment setCategoriesFragment(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
        return this;
    }

    public RadiosFragment getRadiosFragment() {
        return radiosFragment;
    }

    public RadioFragment setRadiosFragment(RadiosFragment radiosFragment) {
        this.radiosFragment = radiosFragment;
        return this;
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    public RadioFragment setPlayerFragment(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        return this;
    }

    /**
     * Attaches the actions, player, categories and radio list children into their frames on every
     * resume. The header comes from the activity's fragment helper, not from the child fragments.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();

        actionsFragment = (ActionsFragment) mChildFragmentHelper.addFragment("fragment_actions", R.id.frame_actions);
        playerFragment = (PlayerFragment) mChildFragmentHelper.addFragment("fragment_exoplayer", R.id.frame_player);
        categoriesFragment = (CategoriesFragment) mChildFragmentHelper.addFragment("fragment_categories", R.id.frame_categories);
        radiosFragment = (RadiosFragment) mChildFragmentHelper.addFragment("fragment_radios", R.id.frame_musics);
        headerFragment = (HeaderFragment) ((BaseActivity)mContext).mFragmentHelper.getFragment("fragment_header");
    }

    /**
     * Digits, red, OK, rewind and forward keys have no action on this screen.
     */
    @Override
    public void onDigitPress(char digit) {

    }

    @Override
    public void onRedPress() {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBluePress() {
        toggleFavoriteRadios();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onGreenPress() {
        chooseLanguage();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onYellowPress() {
        searchRadios();
    }

    @Override
    public void onOkPress() {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onPlayPress() {
        toggle();
    }

    @Override
    public void onRewindPress() {

    }

    @Override
    public void onForwardPress() {

    }

    /**
     * Previous and next keys change the language, not the station; nextRadio and previousRadio
     * handle stations.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onPreviousPress() {
        prevLanguage();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onNextPress() {
        nextLanguage();
    }

}
