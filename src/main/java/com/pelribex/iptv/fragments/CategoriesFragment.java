/*
 * Builds the category picker for the current content type and forwards its selection and focus
 * events to onFragmentInteractionListener. Type 1 gets a vertical radio group of TV categories,
 * types 2 and 5 get a radio group of the selected language's categories, and types 3 and 4 get a
 * list view. getCreateViewId picks the layout and createRadioButton picks the builder, both from
 * the same category type, and initView runs the first build with focus requested. Radio buttons
 * get the id index+100, which the focus, D-pad and re-selection code rely on. Each radio build
 * first clears the categories layout, so after a build that layout holds at most one radio group.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.CategoriesAdapter;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.interfaces.IFilter;
import com.pelribex.iptv.models.category.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends BaseFragment {

    /**
     * Both radio builders append every button they create to this list.
     */
    private List<RadioButton> categoryButtons = new ArrayList<>();

    /**
     * Id (index+100) of the TV button that catReqFocus remembered, so it can send focus back to
     * that button later.
     */
    private int lastSelectedCategoryId = 0;
    /**
     * False while catReqFocus holds a remembered button that still has to get focus back; it is
     * set true again once that focus request is made.
     */
    private boolean changed = true;
    /**
     * Id of the VOD button that most recently lost focus; now_postion holds the id of the one that
     * most recently gained it.
     */
    private int before_postion;
    private int now_postion;
    /**
     * VOD button that lost focus after a D-pad up press; when focus changes on another button, its
     * text colour is reset.
     */
    private RadioButton lastCheckedButton = null;
    Button tempButton = null;

    /**
     * Set from createRadioButton's languageOnly argument and cleared by the next catReqFocus run,
     * which then records the focused button's id.
     */
    private boolean mLanguageOnly;

    public CategoriesFragment() {
    }

    /**
     * Picks the layout from the application's category type. Unknown types fall through to case 1,
     * so they get the TV categories layout, but createRadioButton builds nothing for them.
     */
    @Override
    public int getCreateViewId() {
        contentType = ((BaseActivity) mContext).mApplicationHelper.getCategoryType();
        Log.d("tigCat",""+contentType);

        switch (contentType) {
            default:
            case 1:
                return R.layout.fragment_categories;

            case 3:
            case 4:
                return R.layout.fragment_catgories_list_view;

            case 5:
                return R.layout.fragment_series_categories;

            case 2:
                return R.layout.fragment_vod_categories;

        }
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Clears the VOD/series detail flag, then runs a full build for the current category type with
     * focus requested on the selected button.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View rootView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_categories";
        contentType = ((BaseActivity) mContext).mApplicationHelper.getCategoryType();
        createRadioButton(contentType, true,false,false);
    }

    /**
     * Stores the type and the language-only flag that catReqFocus reads, then dispatches: 1 to the
     * TV builder, 2 and 5 to the VOD builder, 3 and 4 to the list builder. Any other type leaves
     * the view as it is.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void createRadioButton(int contentType, boolean hasFocus, boolean isEmptyView, boolean languageOnly) {
        this.mLanguageOnly = languageOnly;
        this.contentType = contentType;

        switch (contentType) {
            case 1:
                createRadioButton(hasFocus, isEmptyView, languageOnly);
                break;
            case 2:
            case 5:
                createVodRadioButton(hasFocus, isEmptyView);
                break;
            case 3:
                createCategoryList(hasFocus, isEmptyView);
                break;
            case 4:
                createCategoryList(hasFocus, isEmptyView);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the TV category radio group from the shared category list, checks the button of the
     * application's selected category and, when hasFocus is true, moves focus to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void createRadioButton(boolean hasFocus, boolean isEmptyView, boolean languageOnly) {
        LinearLayout categoriesLayout = emptyCategoriesView();

        // The layout is cleared before this check, so an empty-view build leaves no buttons at
        // all.
        if (isEmptyView)
            return;

        RadioGroup radioGroup = new RadioGroup(mContext);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setId(R.id.categories_radio_group);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();
        RadioButton btn_pop = null;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            // A category is skipped when PopCorn is switched off and this is PopCorn, or when lock
            // status is off and the category is locked. Skipped categories still use up their
            // index i.
            boolean isLockCategory = new DataBaseHelper(mContext).isLockCategory(category.getName());
            if ((!SharedKit.getPopcornStatus(mContext) && category.getName().equals("PopCorn")) || (!SharedKit.getPopcornStatusLock(mContext) && isLockCategory)){
                continue;
            }
            RadioButton radioButton = (RadioButton) getLayoutInflater()
                    .inflate(R.layout.button_category_item, categoriesLayout, false);

            if (isLockCategory){
                radioButton.setButtonDrawable(R.drawable.ic_lock);
            }else {
                radioButton.setButtonDrawable(null);
            }

            // btn_pop is the button for list index 1, not the second visible button. If index 1
            // was skipped it stays null.
            if (i==1)
                btn_pop = radioButton;

            contentType = ((BaseActivity) mContext).mApplicationHelper.getCategoryType();
            {
                // A long press asks for the password and, once it is accepted, flips this
                // category's lock state and its icon.
                radioButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        toggleCategoryLock(v, category.getName());
                        return false;
                    }
                });
                radioButton.setText(category.getName());
                radioButton.setFocusable(true);
                radioButton.setFocusableInTouchMode(true);
                // Ids come from the list index, so a skipped category leaves a gap. For example,
                // if index 2 is hidden, the ids run 100, 101, 103.
                radioButton.setId(i + 100);

                RadioGroup.LayoutParams radioButton_layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT
                );

                radioButton_layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.size_4dp);

                radioGroup.addView(radioButton, radioButton_layoutParams);

                // The group is detached and re-added to the cleared layout on every pass, so it
                // ends up as the layout's only child. If every category is skipped, it is never
                // added.
                if (radioGroup.getParent() != null) {
                    ((ViewGroup) radioGroup.getParent()).removeView(radioGroup);
                }

                categoriesLayout.addView(radioGroup);

                categoryButtons.add(radioButton);
                if (category.equals(((BaseActivity) mContext).mApplicationHelper.getSelectedCategory())) {
                    boolean data = new DataBaseHelper(mContext).isLockCategory(category.getName());


                    Log.d("tigT", "" + data);

                    // A selected "PopCorn" category is replaced by categories.get(1) and its
                    // button is checked. When PopCorn comes before index 1, btn_pop is not made
                    // yet; that button is then checked as the selection when the loop reaches it.
                    if (category.getName().equals("PopCorn")) {
                        SharedKit.setChannelCategorySelected(mContext, categories.get(i).getName());
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(categories.get(1));
                        if (btn_pop != null)
                            btn_pop.setChecked(true);

                        if (hasFocus && btn_pop != null) {
                            btn_pop.requestFocus(View.FOCUS_DOWN);
                        }
                    } else {
                        radioButton.setChecked(true);

                        if (hasFocus) {
                            radioButton.requestFocus(View.FOCUS_DOWN);
                        }
                    }
                }
                int finalI = i;
                // A click passes the PopCorn password check, then reports the button as focused
                // for index finalI and moves the TV fragment to its first channel.
                radioButton.setOnClickListener(view -> checkedPoprocon(radioButton, finalI, () -> {
                    onFragmentInteractionListener
                            .myOnRadioButtonFocusChange(radioButton, true, finalI);
                    TvFragment fragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
                    if (fragment != null)
                        fragment.selectChannel(0);
                }));


                // Only a gain of focus counts. It passes the same PopCorn check and then runs the
                // deferred focus handling in catReqFocus.
                radioButton.setOnFocusChangeListener((v, hasFocus1) -> {
                    if (!hasFocus1)return;
                    checkedPoprocon(radioButton, finalI, ()->{
                        catReqFocus(radioGroup, v, hasFocus1, finalI);
                    });
                });

            }
        }

        Category selectedCategory = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();
        // If lock status is off and the selected category is locked, the selection falls back to
        // categories.get(0) and btn_pop, the button built for index 1, is checked.
        if (!SharedKit.getPopcornStatusLock(mContext) && new DataBaseHelper(mContext).isLockCategory(selectedCategory.getName())){
            SharedKit.setChannelCategorySelected(mContext, categories.get(0).getName());
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(categories.get(0));
            if (btn_pop != null)
            {
                btn_pop.setChecked(true);
                if (hasFocus)
                    btn_pop.requestFocus(View.FOCUS_DOWN);
            }
        }

        // Set only after all buttons are built, so the setChecked calls made during the build do
        // not reach the listener. Later checks forward the change, reset the language and retitle
        // the TV header.
        radioGroup.setOnCheckedChangeListener((radioGrp, checkedId) -> {
            RadioButton radioButton = radioGroup.findViewById(checkedId);
            int categoryId = radioButton.getId();

            Log.d("tigCh", radioButton.hasFocus() + "  " + ((RadioButton) radioGroup.findViewById(checkedId)).isChecked());
            onFragmentInteractionListener
                    .myOnCheckedChangeListener(radioGrp, checkedId);


            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(((BaseActivity) mContext).mSharedObject.getLanguages().get(0));

            TvFragment fragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");

            fragment.headerFragment.setContent(getString(R.string.header_text,
                    getString(R.string.tv),
                    radioButton.getText()));
        });
    }

    /**
     * Asks for the password first. toggleLockCategory returns the new state: true shows the lock
     * icon, false removes it. A failed password changes nothing.
     */
    private void toggleCategoryLock(View v, String id) {

        SettingsFragment.showPWD(mContext, new SettingsFragment.IAction() {
            @Override
            public void onSucess(String password) {
                boolean flage = new DataBaseHelper(mContext).toggleLockCategory(id);
                if (flage){
                    ((RadioButton)v).setButtonDrawable(R.drawable.ic_lock);
                }else {
                    ((RadioButton)v).setButtonDrawable(null);
                    v.requestLayout();
                }
            }

            @Override
            public void onFailed() {

            }
        }, true);
    }
    /**
     * When the PopCorn lock is on and the button reads "PopCorn", function runs only after the
     * password is accepted, and a failed password unfocuses and unchecks the button. Any other
     * button runs function at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void checkedPoprocon(RadioButton radioButton, int i, Runnable function){

        Log.d("tig", "select : " + radioButton.getText());

        if (SharedKit.getPopcornStatusLock(mContext) && radioButton.getText().equals("PopCorn")){
            SettingsFragment.showPWD(mContext, new SettingsFragment.IAction() {
                @Override
                public void onSucess(String password) {
                    if (function != null)
                        function.run();
                }

                @Override
                public void onFailed() {
                    radioButton.clearFocus();
                    radioButton.setChecked(false);
                }
            }, true);
        }else {

            if (function != null)
                function.run();

        }
    }

    /**
     * Runs through radioGroup.post, so it sees the focus state after the current focus change has
     * finished.
     */
    private void catReqFocus(RadioGroup radioGroup, View v, boolean hasFocus, int i) {

        Log.d("tig", "fuc ");

        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                boolean checkFocus = radioGroup.hasFocus();
                boolean fullScreen = ((BaseActivity) mContext).mApplicationHelper.isFullScreen();


                // A language-only rebuild records the newly focused button and clears the flag, so
                // the branch below restores focus to that button.
                if (mLanguageOnly) {
                    mLanguageOnly = false;
                    lastSelectedCategoryId = v.getId();
                }

                // If a button is remembered (changed is false) and the view is not full screen,
                // focus goes back to that button once and changed is set again. Otherwise, when
                // the group has already lost focus, this button is remembered for the next time.
                if (!changed && !fullScreen && radioGroup.findViewById(lastSelectedCategoryId) != null) {
                    if (!mLanguageOnly) {
                        changed = true;
                        radioGroup.findViewById(lastSelectedCategoryId).requestFocus();
                    }
                } else if (!checkFocus && !fullScreen && !mLanguageOnly) {
                    lastSelectedCategoryId = v.getId();
                    changed = false;
                }
                if (onFragmentInteractionListener != null) {
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    int clickPosition = v.getId();
                    // The id is index+100, so the button at index 3 has id 103, and 103-100 equals
                    // 3 lets the event through. Any mismatch drops it.
                    if (hasFocus){
                        if (clickPosition - 100 != i)
                            return;
                    }

                    onFragmentInteractionListener
                            .myOnRadioButtonFocusChange(((RadioButton) v), hasFocus, i);
                }
            }
        });

    }

    /**
     * Builds the VOD/series radio group from the selected language's categories and checks the
     * selected category. Focusing a button checks it, and each focus change is reported with its
     * Category.
     */
    public void createVodRadioButton(boolean hasFocus, boolean isEmptyView) {

        LinearLayout categoriesLayout = emptyCategoriesView();

        if (isEmptyView)
            return;

        RadioGroup radioGroup = new RadioGroup(mContext);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setId(R.id.categories_radio_group);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // These categories come from the selected language, not from the shared list that the TV
        // builder uses.
        List<Category> categories = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);

            RadioButton radioButton;
            if (((BaseActivity) mContext).mApplicationHelper.isSeries)
                radioButton = (RadioButton) getLayoutInflater()
                        .inflate(R.layout.button_vod_category_item, categoriesLayout, false);
            else
                radioButton = (RadioButton) getLayoutInflater()
                        .inflate(R.layout.button_vod_category_item, categoriesLayout, false);

            radioButton.setText(category.getName());
            radioButton.setFocusable(true);
            radioButton.setFocusableInTouchMode(true);
            // D-pad links follow the index. The button at index 2 has id 102, goes up to 101 and
            // down to 103. The first button's up target is 99 and the last one's down target is
            // one past the end; neither id is used by a button.
            radioButton.setId(i + 100);
            radioButton.setNextFocusUpId(i - 1 + 100);
            radioButton.setNextFocusDownId(i + 1 + 100);

            RadioGroup.LayoutParams radioButton_layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT
            );

            radioButton_layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.size_8dp);

            radioGroup.addView(radioButton, radioButton_layoutParams);
            categoryButtons.add(radioButton);

            // This is a reference comparison, so it matches only the very Category object stored
            // as selected.
            if (category == ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()) {
                radioButton.setChecked(true);

                if (hasFocus) {
                    radioButton.requestFocus(View.FOCUS_DOWN);
                }

                IFilter fragmentVod = (VodFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod");
                IFilter fragmentSeries = (SeriesFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series");

                Log.d("tigCh",  "ch  " + (fragmentVod != null) + "   " + (fragmentSeries != null));
                // The VOD fragment takes precedence. The series fragment is used only when no VOD
                // fragment is found.
                if (fragmentVod == null)
                    if (fragmentSeries != null)
                        fragmentVod = fragmentSeries;
                if (fragmentVod != null) {
                    final IFilter filter = fragmentVod;
                    final int selectedIndex = i;
                    // Posting with a 0 ms delay defers filtering by the category ('c') until the
                    // current build has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filter.filterBy('c', categories.get(selectedIndex).getName());
                        }
                    }, 0);
                }
            }

            final int position = i;

            // Marks the button with "up" on a D-pad up press. Returning false lets normal focus
            // movement go ahead.
            radioButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // up arrow button is pressed
                            radioButton.setTag("up");
                        }
                    }
                    return false;
                }
            });

            radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    // Any focus change on a different button resets the text colour of the button
                    // last left by moving up.
                    if (lastCheckedButton != null){
                        if (view.getId() == lastCheckedButton.getId()){

                        }
                        else {
                            lastCheckedButton.setTextColor(mContext.getResources()
                                    .getColor(R.color.bvp_subtitle_color));
                        }
                    }

                    if (lastCheckedButton != null){
                        int current = view.getId();
                        int last = lastCheckedButton.getId();


                    }


                    onFragmentInteractionListener
                            .myOnRadioButtonFocusChangeU(((RadioButton) view), categories.get(position));


                    // Gaining focus checks the button, which makes focus movement change the
                    // group's selection.
                    if (focused){
                        now_postion = view.getId();
                        radioButton.setChecked(true);
                    } else {


                        // A button that loses focus right after an up press becomes
                        // lastCheckedButton. Either way the tag is cleared so that an old press is
                        // not counted again.
                        if (radioButton.getTag() != null && radioButton.getTag().equals("up")) {
                            lastCheckedButton = radioButton;
                            radioButton.setTag("");

                        }else {
                            radioButton.setTag("");

                        }

                        before_postion = view.getId();

                    }


                }
            });

        }

        // Unlike the TV builder, this adds the group once, after all buttons exist.
        if (radioGroup.getParent() != null) {
            ((ViewGroup) radioGroup.getParent()).removeView(radioGroup);
        }

        categoriesLayout.addView(radioGroup);

        // Set after the build, so the initial check is not forwarded. Later checks, including
        // those made by focus, are forwarded.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGrp, int checkedId) {
                onFragmentInteractionListener
                        .myOnCheckedChangeListener(radioGrp, checkedId);
            }
        });

        radioGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("test", String.valueOf(hasFocus));
            }
        });
    }


    /**
     * Fills the category list view from the shared categories, or with an empty list when
     * isEmptyView is true, and selects the application's selected category.
     */
    public void createCategoryList(boolean hasFocus, boolean isEmptyView) {

        ListView mListView = mView.findViewById(R.id.category_list);
        List<Category> categories = new ArrayList<>();
        if (!isEmptyView) {
            categories = ((BaseActivity) mContext).mSharedObject.getCategories();
            for (Category c: categories) {
                Log.d("CategoryFrag",""+c);
            }
        }

        // The handler runs 20 ms later on this thread, so the listeners are attached only after
        // the adapter and the selection below have been applied.
        new Handler().postDelayed(() -> {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.N)
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MusicFragment fragmentMusic = (MusicFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_music");
                    RadioFragment fragmentRadio = (RadioFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_radio");

                    ((BaseActivity) mContext).mApplicationHelper.setGetFav(false);

                    // A clicked category clears the favourites flag and moves focus to the music
                    // list, or to the radio list if no music fragment is found, before forwarding
                    // the click.
                    if (fragmentMusic != null){
                        fragmentMusic.getMusicsFragment().requestFocus();
                    }
                    else if (fragmentRadio != null){
                        fragmentRadio.getRadiosFragment().requestFocus();
                    }

                    onFragmentInteractionListener
                            .myOnItemClick(adapterView, view, i, l);

                }
            });

            mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.N)
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // A selection is forwarded both as a selection and as a click, so D-pad
                    // movement alone changes the category.
                    onFragmentInteractionListener
                            .myOnItemSelected(adapterView, view, position, l);

                    onFragmentInteractionListener
                            .myOnItemClick(adapterView, view, position, l);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }, 20);

        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(mContext, categories);
        mListView.setAdapter(categoriesAdapter);
        categoriesAdapter.notifyDataSetChanged();
        // A new adapter selects its first row, and a selection counts as a click: the selected
        // category (after a language change, the language's first one) is the row selected instead.
        mListView.setSelection(categories.indexOf(((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()));
    }

    /**
     * Clears and returns the categories container. Both radio builders call this before their
     * empty-view check.
     */
    public LinearLayout emptyCategoriesView() {
        LinearLayout linearLayout = mView.findViewById(R.id.categories_layout);
        linearLayout.removeAllViews();
        return linearLayout;
    }


    /**
     * Treats child 0 of the categories layout as the radio group that the builders add. Every
     * button whose text matches is clicked.
     */
    protected void selectButtonByName(String seletedCategoryName) {
        LinearLayout categoriesLayout = mView.findViewById(R.id.categories_layout);
        RadioGroup radioGroup = (RadioGroup) categoriesLayout.getChildAt(0);

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton != null && radioButton.getText().equals(seletedCategoryName)) {
                // performClick checks the button and runs its click listener; for TV buttons that
                // includes the PopCorn password check.
                radioButton.performClick();
            }
        }
    }

}
