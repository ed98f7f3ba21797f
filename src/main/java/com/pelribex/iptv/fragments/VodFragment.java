/*
 * Runs the VOD screen: onResume attaches the actions, categories and vods child fragments and
 * looks up the shared header, and the colour keys and action buttons are routed to them. Selection
 * state lives on the activity's mApplicationHelper (selected language and category, favourites
 * flag, search text), so each action first updates that state and then calls
 * setLanguageAndCategories. That call rebuilds the category buttons and asks VodsFragment to
 * filter by category name or by "FAVORIT". Search instead filters by 's' on every keystroke.
 * Methods that call the child fragments directly, such as filterBy, sortBy and the filter openers,
 * need onResume to have run first.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.pelribex.iptv.interfaces.IFilter;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.vod.Vod;

import java.util.List;

/**
 * Implements IFilter by passing filter and sort requests straight to the VodsFragment child.
 */
public class VodFragment extends BaseFragment implements IFilter<Vod> {

    /**
     * Child fragment references stay null until onResume or the matching setter assigns them, and
     * onResume replaces them each time it runs.
     */
    private HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private VodsFragment vodsFragment;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        ((BaseActivity)mContext).mApplicationHelper.isVodDetail_SeriesDetail=false;
        // The flags on the activity's helper mark the current page as the VOD list: page type
        // true, series false, not a detail view. They are shared fields, so they keep these values
        // until other code changes them.
        this.tag = "fragment_tv";
        ((BaseActivity) this.mContext).mApplicationHelper.isPageType=true;// true(点播)
        ((BaseActivity) this.mContext).mApplicationHelper.isSeries = false;// 标记点播
        this.mView = mView;
    }

    /*
     * Search
     * */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void searchVods() {
        // Builds a search popup whose field starts with the stored search text. The popup is
        // registered with the helper and shown only while the actions fragment is attached, below
        // its search button, shifted 8 px right and 16 px down.
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_search_input, null);
        EditText editText = popupView.findViewById(R.id.search_input);
        editText.setBackgroundResource(R.color.color_80_000000);
        editText.setHintTextColor(Color.WHITE);
        editText.setText(((BaseActivity) mContext).mApplicationHelper.getSearchText());
        Button button = popupView.findViewById(R.id.search_confirm);
        // Rebuilds the category buttons with the first one checked and reapplies the category
        // filter before any search text is typed.
        this.setLanguageAndCategories(true, false, false, false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity) mContext).mApplicationHelper.setSearchText(s.toString());
                // Each change stores the whole text and filters by 's' with it, so clearing the
                // field runs a filter with an empty string.
                VodFragment.this.filterBy('s', s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){

                }
            }
        });

        popupWindow.setContentView(popupView);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        if (actionsFragment != null)
            popupWindow.showAsDropDown(actionsFragment.openSearch, 8, 16);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resetActionButtons(boolean isResetFav) {
        // The button text follows the favourites flag: while favourites are shown it offers
        // show-all, otherwise show-favourites.
        String text = "";
        if (this.actionsFragment != null) {
            text = ((BaseActivity) mContext).mApplicationHelper.isGetFav() ? getString(R.string.show_all) : getString(R.string.show_favorites);
            this.actionsFragment.setButtonText(text);
        }
        Language selectedLanguage = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage();
        if (this.headerFragment != null) {
            // The header reads the search text before it is cleared below. With no search it shows
            // the favourites label, the selected language name, or an empty name when no language
            // is selected. With search text such as abc it shows the search-results label followed
            // by :abc.
            if (TextUtils.isEmpty(((BaseActivity) mContext).mApplicationHelper.getSearchText())) {
                this.headerFragment.setContent(getString(R.string.header_text, getString(R.string.vods), ((BaseActivity) mContext).mApplicationHelper.isGetFav() ? getString(R.string.favorite_vods) : (selectedLanguage != null ? selectedLanguage.getName() : "")));
            } else {
                this.headerFragment.setContent(getString(R.string.header_text, getString(R.string.vods), getString(R.string.search_results) + ":" + ((BaseActivity) mContext).mApplicationHelper.getSearchText()));
            }
        }
        // Search text is always cleared afterwards, while the favourites flag is reset only when
        // isResetFav is true.
        if (isResetFav)
            ((BaseActivity) mContext).mApplicationHelper.setGetFav(false);
        ((BaseActivity) mContext).mApplicationHelper.setSearchText("");
    }

    //选择语言
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void chooseLanguage() {
        // Shows every language from the shared object in a grid popup under the language button; a
        // tap switches to that language and closes the popup.
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        GridView gridView = ((BaseActivity) mContext).mViewHelper.initLanguageGridView(5);
        LanguageAdapter languageAdapter = new LanguageAdapter(mContext, ((BaseActivity) mContext).mSharedObject.getLanguages());
        gridView.setAdapter(languageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language language = (Language) parent.getItemAtPosition(position);
                changeLanguage(language);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(gridView);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        if (actionsFragment != null)
            popupWindow.showAsDropDown(actionsFragment.changeLanguage, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextLanguage() {
        List<Language> languageList = ((BaseActivity) mContext).mSharedObject.getLanguages();
        // indexOf relies on Language equality, so a selected language missing from the list gives
        // -1 and nothing changes. The last entry has no successor: with three languages, position
        // 2 stays put.
        int position = languageList.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());
        if (position >= 0 && position < (languageList.size() - 1))
            changeLanguage(languageList.get(position + 1));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prevLanguage() {
        List<Language> languageList = ((BaseActivity) mContext).mSharedObject.getLanguages();
        // Mirrors nextLanguage: position 0, or a selected language missing from the list, leaves
        // the selection unchanged.
        int position = languageList.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());
        if (position > 0 && position <= (languageList.size() - 1))
            changeLanguage(languageList.get(position - 1));
    }

    //切换语言
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void changeLanguage(Language language) {

        // Selects the language and its first category, or no category when it has none, then
        // updates the header with the language name and rebuilds the category buttons. Any
        // exception is printed and swallowed, leaving whatever helper state was set before it was
        // thrown.
        Category category;
        try {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(language);
            if (language.getCategories().size() > 0)
                category = language.getCategories().get(0);
            else
                category = null;
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);
            if (this.headerFragment != null)
                this.headerFragment.setContent(getString(R.string.header_text, getString(R.string.vods), language.getName()));

            this.setLanguageAndCategories(true, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean languageChanged, boolean categoryChanged) {
        // Both flags are ignored; the list is filtered by the selected category, or by "FAVORIT"
        // while favourites are shown.
        if (this.vodsFragment != null) {
            // When favourites are off, this reads the selected category's name directly, so a
            // category must be selected.
            this.vodsFragment.filterBy('c', ((BaseActivity) mContext).mApplicationHelper.isGetFav() ? "FAVORIT" : ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory().getName());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setLanguageAndCategories(boolean checkFirstRadioButton, boolean languageChanged, boolean categoryChanged, boolean isFav) {
        // Nothing is refreshed while the categories fragment is absent. Otherwise the buttons are
        // rebuilt first, and then the list is filtered from the helper's current category or
        // favourites flag.
        if (this.categoriesFragment != null) {
            this.categoriesFragment.createRadioButton(((BaseActivity) mContext).mApplicationHelper.getCategoryType(), checkFirstRadioButton, languageChanged, false);
            setAdapterContents(languageChanged, categoryChanged);
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavorite() {
        // Toggles the favourite state of the VOD currently selected in the helper, through
        // VodsFragment.
        if (this.vodsFragment != null) {
            this.vodsFragment.toggleVodlFav();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavoriteVods() {
        // Exceptions are logged and not rethrown.
        try {
            Log.i("Rowan","VodF_toggleFavoriteVods======="+((BaseActivity) mContext).mApplicationHelper.isGetFav());
            ((BaseActivity) mContext).mApplicationHelper.setGetFav(!((BaseActivity) mContext).mApplicationHelper.isGetFav());
            // The arguments are read after the flip. Switching favourites on passes checkFirst
            // false and both change flags true, so the list is filtered by "FAVORIT"; switching
            // off checks the first category again and filters by it. resetActionButtons(false)
            // then relabels the button and header and clears the search text.
            this.setLanguageAndCategories(!((BaseActivity) mContext).mApplicationHelper.isGetFav(), ((BaseActivity) mContext).mApplicationHelper.isGetFav(), ((BaseActivity) mContext).mApplicationHelper.isGetFav(), false);
            this.resetActionButtons(false);
        }catch (Exception e){
            Log.i("Rowan","eeee="+e);
        }

    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_vod;
    }

    public HeaderFragment getHeaderFragment() {
        return headerFragment;
    }

    /**
     * Setters return this so the child fragments can be assigned in a chain; onResume overwrites
     * them.
     */
    public VodFragment setHeaderFragment(HeaderFragment headerFragment) {
        this.headerFragment = headerFragment;
        return this;
    }

    public ActionsFragment getActionsFragment() {
        return actionsFragment;
    }

    public VodFragment setActionsFragment(ActionsFragment actionsFragment) {
        this.actionsFragment = actionsFragment;
        return this;
    }

    public CategoriesFragment getCategoriesFragment() {
        return categoriesFragment;
    }

    public VodFragment setCategoriesFragment(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
        return this;
    }

    public VodsFragment getVodsFragment() {
        return vodsFragment;
    }

    public VodFragment setVodsFragment(VodsFragment vodsFragment) {
        this.vodsFragment = vodsFragment;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel channel) {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        // Child fragments are attached by tag into their frames on every resume, and the header is
        // looked up from the activity's fragment helper.
        this.actionsFragment = (ActionsFragment) this.mChildFragmentHelper.addFragment("fragment_actions", R.id.frame_actions);
        this.categoriesFragment = (CategoriesFragment) this.mChildFragmentHelper.addFragment("fragment_categories", R.id.frame_categories);
        this.vodsFragment = (VodsFragment) this.mChildFragmentHelper.addFragment("fragment_vods", R.id.frame_vods);
        this.headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
        // Refreshes the button and header text from helper state and clears the search text,
        // keeping the favourites flag.
        resetActionButtons(false);
    }

    public void reast(){
        this.actionsFragment.reast();
    }

    @Override
    public void filterBy(char type, String where) {
        // Before each filter, Videos gets a reset listener that calls the actions fragment's
        // reast, so both children must already be attached.
        vodsFragment.getVodVideoTools().setOnResetListener(()-> this.actionsFragment.reast());
        vodsFragment.filterBy(type,where);
    }

    @Override
    public void sortBy(String key, boolean isAsc) {
        // Ordering is applied by the current adapter of the vods list.
        vodsFragment.sortBy(key,isAsc);
    }

    /**
     * These openers show the actions fragment's year, age, genre, sort and language popups.
     */
    public void YearFilter() {
         this.actionsFragment.openYearFilter();
    }

    public void AgeFilter() {
        this.actionsFragment.openAgeaFilter();
    }

    public void GenerFilter() {
        this.actionsFragment.openGenreFilter();
    }

    public void sortBy() {
        this.actionsFragment.openSortBy();
    }

    public void LanguageFilter() {
        this.actionsFragment.openLanguage();

    }



    /**
     * Colour keys map as follows: blue opens sort, green genre, yellow search and red year.
     */
    @Override
    public void onBluePress() {
        sortBy();
    }

    @Override
    public void onGreenPress() {
        GenerFilter();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onYellowPress() {
       searchVods();
    }

    @Override
    public void onRedPress() {
        YearFilter();
    }

}
