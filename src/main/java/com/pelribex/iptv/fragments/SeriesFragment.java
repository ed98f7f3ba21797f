/*
 * Coordinates the series screen. onResume attaches the actions, categories and series-grid child
 * fragments and takes the activity's header fragment, keeping them in fields that most methods
 * null-check. Language, category, favourite mode and search text live in the activity's
 * mApplicationHelper. Methods change that state, rebuild the category buttons through
 * setLanguageAndCategories, and then setAdapterContents makes SeriesesFragment filter by the
 * category name or by "FAVORIT". Search text and the other filters go straight to
 * SeriesesFragment.filterBy, and the colour-key handlers open the matching ActionsFragment
 * pickers.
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
import com.pelribex.iptv.models.language.Language;

import java.util.List;

public class SeriesFragment extends BaseFragment implements IFilter {
    private HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private SeriesesFragment seriesesFragment;

    /**
     * Within this class these four values are only assigned, set to their defaults here and again
     * in reast.
     */
    private String currentGenre = "Genre";
    private String currentYear = "Year";
    private String currentAge = "Age";
    private String currentTime = "ALL";

    @Override
    public int getCreateViewId() { return R.layout.fragment_series; }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        // These assignments run on every initView, so the helper flags are set again each time the
        // view is built.
        tag = "fragment_tv";
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        ((BaseActivity) mContext).mApplicationHelper.isPageType = true;
        ((BaseActivity) mContext).mApplicationHelper.isSeries = true;
        this.mView = mView;
    }

    @Override
    public void viewCreated(View mView, Bundle savedInstanceState) { }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void searchSeries() {
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_search_input, null);
        layout.setBackgroundColor(Color.GRAY);
        EditText mSearchText = layout.findViewById(R.id.search_input);
        // The field starts with the stored search text, so reopening the popup shows the previous
        // query.
        mSearchText.setText(((BaseActivity) mContext).mApplicationHelper.getSearchText());
        Button mSearchButton = layout.findViewById(R.id.search_confirm);

        // The category buttons are rebuilt for the current language before any typing, and the
        // list is refiltered by category.
        setLanguageAndCategories(true, false, false, false);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity) mContext).mApplicationHelper.setSearchText(s.toString());
                filterBy('s', s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        popupWindow.setContentView(layout);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        // The popup is only shown once actionsFragment exists, dropped below its openSearch view,
        // offset 8 px across and 16 px down.
        if (actionsFragment != null) {
            popupWindow.showAsDropDown(actionsFragment.openSearch, 8, 16);

       }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resetActionButtons(boolean resetFav) {
        if (actionsFragment != null) {
            // The button label and header are built from the current state, before the favourite
            // flag and search text are reset below.
            actionsFragment.setButtonText(getString(((BaseActivity) mContext).mApplicationHelper.isGetFav()
                    ? R.string.show_all : R.string.show_favorites));
        }

        Language language = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage();

        if (headerFragment != null) {
            // A stored search text "abc" gives the search-results title followed by ":abc". With
            // no search text, the title is the favourites title in favourite mode, else the
            // selected language name, or "" when none is selected.
            if (TextUtils.isEmpty(((BaseActivity) mContext).mApplicationHelper.getSearchText())) {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.tvseries),
                        ((BaseActivity) mContext).mApplicationHelper.isGetFav() ?
                                getString(R.string.favorite_series)
                                : language != null ?language.getName() : ""));
            } else {
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.tvseries),
                        getString(R.string.search_results) + ":" + ((BaseActivity) mContext).mApplicationHelper.getSearchText()));
            }
        }

        // Clearing the search text last means the header can still show the query, while the next
        // search starts from an empty field.
        if (resetFav)
            ((BaseActivity) mContext).mApplicationHelper.setGetFav(false);
        ((BaseActivity) mContext).mApplicationHelper.setSearchText("");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void chooseLanguage() {
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();

        GridView gridView = ((BaseActivity) mContext).mViewHelper.initLanguageGridView(5);
        gridView.setAdapter(new LanguageAdapter(mContext, ((BaseActivity) mContext).mSharedObject.getLanguages()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a language applies it at once and closes the popup.
                Language language = (Language) parent.getItemAtPosition(position);
                changeLanguage(language);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(gridView);

        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);

        if (actionsFragment != null) {
            popupWindow.showAsDropDown(actionsFragment.changeLanguage, 8, 16);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void nextLanguage() {
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        // indexOf returns -1 when the selected language is not in the list, and then nothing
        // changes.
        int currentIndex = languages.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());

        // There is no wrap-around: with 3 languages, index 1 moves to 2, but index 2 stays where
        // it is.
        if (currentIndex >= 0 && currentIndex < (languages.size() - 1)) {
            changeLanguage(languages.get(++currentIndex));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prevLanguage() {
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        int currentIndex = languages.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage());
        // Index 0 stays put, so the first language is the lower limit.
        if (currentIndex > 0 && currentIndex <= (languages.size() - 1)) {
            changeLanguage(languages.get(--currentIndex));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void changeLanguage(Language language) {
        Category category = null;
        try {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(language);

            // The first category of the language becomes the selected one, or null when it has
            // none.
            category = language.getCategories().size() > 0 ? language.getCategories().get(0) : null;
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);

            if (headerFragment != null)
                headerFragment.setContent(getString(R.string.header_text, getString(R.string.tvseries), language.getName()));
            setLanguageAndCategories(true, false, false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean sortAdapter, boolean selectFirst) {
        // sortAdapter and selectFirst are ignored; the list is filtered by the selected category,
        // or by "FAVORIT" while favourites are shown.
        if (seriesesFragment != null) {
            seriesesFragment.filterBy('c', ((BaseActivity) mContext).mApplicationHelper.isGetFav() ? "FAVORIT" : ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory().getName());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setLanguageAndCategories(boolean setLanguage, boolean setCategory, boolean sortAdapter, boolean selectFirst) {
        // Until onResume has set categoriesFragment, neither the buttons nor the list filter are
        // updated; the fourth createRadioButton argument is always false here.
        if (categoriesFragment != null) {
            categoriesFragment.createRadioButton(((BaseActivity) mContext).mApplicationHelper.getCategoryType(), setLanguage, setCategory, false);
            setAdapterContents(sortAdapter, selectFirst);
        }
    }
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavorite() {
        // This toggles the helper's selected series, which does nothing if none is selected, and
        // then redraws the grid.
        if (seriesesFragment != null) {
            seriesesFragment.toggleSeriesFav();
            seriesesFragment.getSeriesesAdapter().notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavoriteSerieses() {
        try {
            ((BaseActivity) mContext).mApplicationHelper.setGetFav(!((BaseActivity) mContext).mApplicationHelper.isGetFav());
            setLanguageAndCategories(!((BaseActivity) mContext).mApplicationHelper.isGetFav(),
                    ((BaseActivity) mContext).mApplicationHelper.isGetFav(),
                    ((BaseActivity) mContext).mApplicationHelper.isGetFav(), false);

            resetActionButtons(false);
        }catch (Exception e){
            Log.i("Ruben" , "E=="+e);
        }
    }

    public HeaderFragment getHeaderFragment() { return headerFragment; }

    /**
     * Each setter returns this, so the setters can be chained.
     */
    public SeriesFragment setHeaderFragment(HeaderFragment headerFragment) {
        this.headerFragment = headerFragment;
        return this;
    }

    public ActionsFragment getActionsFragment() { return actionsFragment; }

    public SeriesFragment setActionsFragment(ActionsFragment actionsFragment) {
        this.actionsFragment = actionsFragment;
        return this;
    }

    public CategoriesFragment getCategoriesFragment() { return categoriesFragment; }

    public SeriesFragment setCategoriesFragment(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
        return this;
    }

    public SeriesesFragment getSeriesesFragment() {
        return seriesesFragment;
    }

    public SeriesFragment setSeriesesFragment(SeriesesFragment seriesesFragment) {
        this.seriesesFragment = seriesesFragment;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();

        // The child fragments and header are looked up or added again on every resume.
        // resetActionButtons(false) then refreshes the label and header without leaving favourite
        // mode.
        actionsFragment = (ActionsFragment) mChildFragmentHelper.addFragment("fragment_actions", R.id.frame_actions);
        categoriesFragment = (CategoriesFragment) mChildFragmentHelper.addFragment("fragment_categories", R.id.frame_categories);
        seriesesFragment = (SeriesesFragment) mChildFragmentHelper.addFragment("fragment_serieses", R.id.frame_serieses);
        headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");

        resetActionButtons(false);
    }
    /**
     * Restores the filter labels to their defaults and calls actionsFragment.reast.
     */
    public void reast(){
        currentGenre = "Genre";
        currentYear = "Year";
        currentAge = "Age";
        currentTime = "ALL";
        actionsFragment.reast();
    }
    @Override
    public void filterBy(char filterType, String filterBy) {
        // The reset listener is registered again on every filter call, so a reset raised by the
        // Videos helper calls actionsFragment.reast.
        seriesesFragment.getSeriesVideosTools().setOnResetListener(() -> actionsFragment.reast());
        seriesesFragment.filterBy(filterType, filterBy);
    }

    @Override
    public void sortBy(String orderBy, boolean sort) {

        seriesesFragment.sortBy(orderBy, sort);
    }
    public void YearFilter() {
        actionsFragment.openYearFilter();
    }
    public void AgeFilter() {
        actionsFragment.openAgeaFilter();
    }
    public void GenerFilter() {
        actionsFragment.openGenreFilter();
    }
    public void sortBy(){
        actionsFragment.openSortBy();
    }
    public void LanguageFilter(){ actionsFragment.openLanguage();  }
    /**
     * The colour keys map blue to the sort picker, green to the genre filter, yellow to the search
     * popup and red to the year filter.
     */
    public void onBluePress(){
        sortBy();
    }

    public void onGreenPress(){
        GenerFilter();
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onYellowPress(){
        searchSeries();
    }

    public void onRedPress(){
        YearFilter();
    }
}
