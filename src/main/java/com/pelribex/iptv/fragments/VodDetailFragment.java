/*
 * Shows the detail screen for the selected video-on-demand title, and from it starts playback or
 * the trailer, picks a subtitle and toggles the favourite flag. initView reads the selected vod
 * and its detail from the activity's mApplicationHelper, binds the views and attaches the button
 * handlers, then calls setFragmentContent and initEvent in that order. A subtitle list passed to
 * addRadioButtons feeds one shared adapter to both a pop-up grid and a spinner, and either one
 * sets selectedSubtitle. play stores that choice in the helper, then replaces the content frame
 * with one of two player fragments and hides the header, which onResume shows again. The favourite
 * button changes the button text, the badge and both models' flags in the request listener's
 * onBefore, and sends an add or del request through the activity's request manager.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.SubtitleAdapter;
import com.pelribex.iptv.controllers.VodControllers;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * mContext is cast to BaseActivity throughout and to MainActivity for the request manager and
 * background calls, so a host of another type makes those casts throw ClassCastException.
 */
public class VodDetailFragment extends BaseFragment {
    private Button buttonTrailer;
    private Button buttonFavorite;
    private Button buttonPlay;
    private Button buttonSubtitle;
    private GridView mGridView;
    private RelativeLayout grid_container;
    /**
     * Mirrors whether the subtitle grid and its container are visible. Every path that opens or
     * closes the grid (the subtitle button, the back key inside the grid, a grid item click) sets
     * it, so the next press of the subtitle button toggles the right way.
     */
    private boolean gridviewShow=false;


    private ImageView detailImage;
    private ImageView detail_fav;
    private TextView vod_detail_name;
    private TextView vod_detail_duration;
    private TextView year;
    private TextView vod_detail_rate;
    private TextView vod_detail_actors;
    private TextView vod_detail_producer;
    private TextView vod_detail_description;
    private TextView vod_detail_category;
    private TextView vod_detail_gener;
    private TextView vod_detail_audio;
    private TextView subtitles;
    private TextView vod_detail_age;
    private Spinner listSubtitle;
    private Spinner listInfoLanguage;

    private RadioGroup mRadioGroup;

    private SubtitleAdapter mSubtitleAdapter;

    private VodFragment vFragment;

    /**
     * Both are taken once in initView from the helper and are read and changed by the favourite
     * handler. setFragmentContent, setDescContent, the play button and playTrailer reread the
     * helper's current selection instead.
     */
    private Vod mVod;
    private VodInfo  mVodInfo;

    /**
     * Only myPlay reads this field, and myPlay does nothing while it is null.
     */
    PlayerFragment playerFragment;
    /**
     * Null means no subtitle. It is set by the grid or the spinner and copied into the helper by
     * play.
     */
    private Subtitle selectedSubtitle;

    /**
     * Marks the helper's isVodDetail_SeriesDetail flag, copies the selected vod and detail into
     * the fields, finds the views, gives Play the first focus and attaches the listeners before
     * filling the content. listInfoLanguage is looked up just before setFragmentContent, which
     * needs it for the language adapter.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {

        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail=true;
        this.mView = mView;
        tag = "fragment_vod_detail";

        mVodInfo = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail();
        mVod = ((BaseActivity) mContext).mApplicationHelper.getSelectedVod();

        buttonTrailer = mView.findViewById(R.id.button_trailer);
        buttonFavorite = mView.findViewById(R.id.button_favorite);
        buttonPlay = mView.findViewById(R.id.button_play);
        // Play takes focus at once so D-pad or keyboard navigation starts there; onResume repeats
        // these three calls after coming back from a player.
        buttonPlay.setFocusable(true);
        buttonPlay.requestFocus();
        buttonPlay.requestFocusFromTouch();
        buttonSubtitle = mView.findViewById(R.id.button_subtitle);
        detailImage = mView.findViewById(R.id.detail_image);
        detail_fav = mView.findViewById(R.id.detail_fav);
        vod_detail_name = mView.findViewById(R.id.vod_detail_name);

        vod_detail_duration = mView.findViewById(R.id.vod_detail_duration);
        vod_detail_age = mView.findViewById(R.id.vod_detail_age);
        vod_detail_rate = mView.findViewById(R.id.vod_detail_rate);
        vod_detail_actors = mView.findViewById(R.id.vod_detail_actors);
        year = mView.findViewById(R.id.vod_detail_year);

        vod_detail_description = mView.findViewById(R.id.vod_detail_description);
        // Lets a long description scroll inside its own TextView.
        vod_detail_description.setMovementMethod(new ScrollingMovementMethod());
        vod_detail_producer = mView.findViewById(R.id.vod_detail_producer);
        vod_detail_category = mView.findViewById(R.id.vod_detail_category);
        vod_detail_gener = mView.findViewById(R.id.vod_detail_gener);
        vod_detail_audio = mView.findViewById(R.id.vod_detail_audio);
        mGridView =mView.findViewById(R.id.subtitles_group);
        grid_container=mView.findViewById(R.id.grid_container);
        // Only the down event of the back key is handled: grid and container are hidden, focus
        // goes back to Play and true consumes the press. Every other key, and the back key's up
        // event, return false and keep their normal handling.
        mGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                        mGridView.setVisibility(View.GONE);
                        grid_container.setVisibility(View.GONE);
                        buttonPlay.requestFocus();
                        gridviewShow=false;
                        return  true;
                    }
                }
                return false;
            }
        });


        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the helper's selected detail at click time rather than mVodInfo. The char
                // picks the player inside play: 'e' on a short press opens the Exo path and 'b' on
                // a long press opens the other one.
                play(((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail(), false, 'e');
            }
        });
        buttonPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                play(((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail(), false, 'b');
                return true;
            }
        });
        /**
         * Event for Favorite Button
         */
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the click to the host listener before any favourite work happens.
                onFragmentInteractionListener.myOnClick(view, "fragment_vod_detail");

                // Looks up this fragment's vod by its number in the shared list and makes it the
                // selected vod, after clearing the pressed number. The fragment's own mVod field is
                // not replaced.
                Vod vod=ModelHelper.getInstance(mContext).getVodByNumber(((BaseActivity) mContext).mSharedObject.getVods(), mVod.getNumber());
                ((BaseActivity) mContext).mApplicationHelper.setPressedVodNumber("");
                ((BaseActivity) mContext).mApplicationHelper.setSelectedVod(vod);

                Log.i("Tracer","getSelectedVod########"+((BaseActivity) mContext).mApplicationHelper.getSelectedVod());

                // The UI is updated in onBefore, before the server answers, and nothing rolls it
                // back in onStartError or onCompleteError. mVodInfo's flag is flipped and mVod's
                // flag takes the new state.
                IRequestManagerListener listener = new IRequestManagerListener() {
                    @Override
                    public void onBefore() {

                        Log.i("Tracer","VodDetail==onBefore==mVod=="+mVod.isFav());
                        Log.i("Tracer","VodDetail==onBefore==mVodInfo=="+mVodInfo.isFav());

                        // Button text and the badge follow mVodInfo's new state in every branch.
                        if(mVod.isFav()){

                            // Worked case: mVod is favourite and mVodInfo is not, so both end up
                            // true, the button shows the remove text, the badge appears and
                            // setGetFav receives false.
                            if (!mVodInfo.isFav()) {
                                mVod.setFav(true);
                                mVodInfo.setFav(!mVodInfo.isFav());
                                buttonFavorite.setText(getString(R.string.remove_fav));
                                ((BaseActivity) mContext).mApplicationHelper.setGetFav(!mVodInfo.isFav());
                                detail_fav.setVisibility(View.VISIBLE);
                            } else {
                                // Only this branch passes true to setGetFav: mVodInfo has just
                                // become false, and the negation gives true.
                                mVod.setFav(false);
                                mVodInfo.setFav(!mVodInfo.isFav());
                                ((BaseActivity) mContext).mApplicationHelper.setGetFav(!mVodInfo.isFav());
                                buttonFavorite.setText(getString(R.string.add_fav));
                                detail_fav.setVisibility(View.GONE);
                            }

                        }
                        else{
                            // mVod is not favourite here. With mVodInfo set, both end up false;
                            // with it clear, both end up true. setGetFav receives false in both
                            // cases.
                            if (mVodInfo.isFav()) {
                                mVod.setFav(false);
                                mVodInfo.setFav(!mVodInfo.isFav());
                                ((BaseActivity) mContext).mApplicationHelper.setGetFav(mVodInfo.isFav());
                                buttonFavorite.setText(getString(R.string.add_fav));
                                detail_fav.setVisibility(View.GONE);
                            } else {
                                mVod.setFav(true);
                                mVodInfo.setFav(!mVodInfo.isFav());
                                buttonFavorite.setText(getString(R.string.remove_fav));
                                ((BaseActivity) mContext).mApplicationHelper.setGetFav(!mVodInfo.isFav());
                                detail_fav.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        System.out.println("object: " + object);
                    }

                    @Override
                    public void onStartError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleteError(Throwable e) {
                        e.printStackTrace();
                    }
                };


                ((MainActivity) mContext).mRequestManager.setmListener(listener);

                // The listener is installed on the request manager before the request goes out.
                // The action argument on the next line reads mVodInfo's flag at the moment
                // toggleFav is called: a set flag sends del and a clear flag sends add, together
                // with the literal 2 and the id passed through Integer.valueOf.
                Log.i("Tracer",mVodInfo.isFav()+"=="+mVodInfo.getId());
                ((MainActivity) mContext).mRequestManager.toggleFav(mVodInfo.isFav() ? "del" : "add", 2, Integer.valueOf(mVodInfo.getId()));

            }
        });

        /**
         * Event for Trailer Button
         */
        buttonTrailer.setOnClickListener(v -> {
            // An empty trailer link shows a toast instead of opening the player. The check reads
            // mVodInfo, while playTrailer plays the helper's selected detail.
            if(mVodInfo.getTrailerLink().equals("")){
                Toast.makeText(mContext,"There are no trailers under the current program.",Toast.LENGTH_LONG).show();
            }
            else {
                playTrailer();
            }
        });

        /**
         * Event for Subtitle Button
         */
        buttonSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentInteractionListener.myOnClick(v, "fragment_vod_detail");
                // Each press flips the grid between shown and hidden. When shown, the grid is made
                // focusable and takes focus so navigation keys move through it; when hidden, it is
                // made unfocusable so focus cannot land on it.
                if (gridviewShow){
                    grid_container.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mGridView.setFocusable(false);
                    gridviewShow=false;
                }else {
                    grid_container.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                    mGridView.setFocusable(true);
                    mGridView.requestFocus();
                    gridviewShow=true;
                }
            }
        });

        listSubtitle = mView.findViewById(R.id.listsubtitle);
        listInfoLanguage = mView.findViewById(R.id.list_info_language);
        // setFragmentContent runs before initEvent, so listInfoLanguage already has its adapter
        // and a selection when its item listener is attached.
        setFragmentContent();
        initEvent();
    }

    /**
     * The chosen spinner position indexes the sorted keys of the current detail's description map.
     * This is the same order setFragmentContent used to build the entries, so position 0 is the
     * alphabetically first language code.
     */
    private void initEvent() {
        listInfoLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                VodInfo vod = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail();

                Object[] langIds = vod.getDescription().keySet().toArray();
                Arrays.sort(langIds);
                // position stays within the key count as long as the spinner and the map come from
                // the same detail. Picking a language also saves it, because setDescContent writes
                // it to SharedKit.
                String langId = langIds[position].toString();
                setDescContent(langId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Fills the text fields from the helper's selected vod and detail, builds the language
     * spinner, shows the description, loads the poster and sets the favourite state, then asks
     * VodControllers for the vod's subtitles.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setFragmentContent() {
        Vod vod = ((BaseActivity) mContext).mApplicationHelper.getSelectedVod();
        VodInfo vodInfo = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail();

        vod_detail_name.setText(vod.getName());
        year.setText(vod.getYear());
        // setSelected lets a marquee ellipsize, if the layout defines one, scroll the name; the
        // same is done for category and genre below.
        vod_detail_name.setSelected(true);
        vod_detail_duration.setText(vodInfo.getDuration());
        vod_detail_age.setText(vod.getAge());

        vod_detail_rate.setText(vodInfo.getRate());
        vod_detail_actors.setText(vodInfo.getActors());
        ArrayList<Subtitle> list = new ArrayList<>();
        // Codes are sorted so spinner index i matches sorted key i in initEvent and
        // setDescContent. Each code becomes a display name through Locale, for example a key fr
        // shows as French under an English default locale.
        Object[] langIds = vodInfo.getDescription().keySet().toArray();
        Arrays.sort(langIds);
        for (Object langId : langIds) {
            Subtitle subtitle = new Subtitle();
            subtitle.setLanguage(new Locale(langId.toString()).getDisplayLanguage());
            list.add(subtitle);
        }
        listInfoLanguage.setAdapter(new SubtitleAdapter(mContext, list));
        // Starts from the language saved in SharedKit. setDescContent falls back when it is
        // missing and writes its own choice back.
        String infoLanguage = SharedKit.getInfoLanguage(mContext);
        setDescContent(infoLanguage);
        vod_detail_producer.setText(vodInfo.getProducer());

        vod_detail_category.setText(vod.getCategory());
        vod_detail_gener.setText(vod.getGenre());
        vod_detail_audio.setText(vod.getAudio());
        vod_detail_category.setSelected(true);
        vod_detail_gener.setSelected(true);

        // Any exception from the image load or the background call skips the rest of this block,
        // including the favourite text and badge, and is only printed.
        try {
            String posterPath = vodInfo.getPicture();
            // The placeholder shows while loading and stays on error. centerCrop needs the target
            // size that resizeDimen supplies from the two dimension resources.
            Picasso.with(mContext)
                    .load(posterPath)
                    .centerCrop()
                    .resizeDimen(R.dimen.vod_detail_image_width, R.dimen.vod_detail_image_height)
                    .placeholder(R.drawable.image_not_found)
                    .error(R.drawable.image_not_found)
                    .into(detailImage);

            ((MainActivity)mContext).setBackground(posterPath);

            Log.i("Tracer","setFragmentContent_mVodInfo=="+mVod.isFav());

            // The initial favourite state comes from mVod; the toggle flips mVodInfo and gives mVod
            // the new state.
            if(mVod.isFav()){
                buttonFavorite.setText(getString(R.string.remove_fav));
                detail_fav.setVisibility(View.VISIBLE);
            }
            else{
                buttonFavorite.setText(getString(R.string.add_fav));
                detail_fav.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so subtitles are requested even when the poster code
        // failed.
        VodControllers.getInstance(mContext).getVodSubtitles(vod);
    }

    /**
     * Shows the description in infoLanguage if present, else in English, else the first code in
     * sorted order, and saves the chosen code in SharedKit. In the last case langId stays en. With
     * keys de and fr and infoLanguage it, the German text shows, no spinner entry matches en so
     * the selection is left alone, and en is saved. An empty map shows not_info and also saves en.
     */
    private void setDescContent(String infoLanguage) {
        Map<String, String> description = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail().getDescription();
        Object[] langIds = description.keySet().toArray();
        Arrays.sort(langIds);
        String translate = "";
        String langId = "en";
        if (description.containsKey(infoLanguage)) {
            translate = description.get(infoLanguage);
            langId = infoLanguage;

        } else if (description.containsKey("en")) {
            translate = description.get("en");
            langId = "en";
        } else if (langIds.length > 0) {
            translate = description.get(langIds[0]);
            langId = "en";
        }


        // Finds langId's index among the sorted keys and stops at the first match; with no match
        // the spinner keeps its current entry.
        for (int i = 0; i < langIds.length; i++) {
            if (langId.equals(langIds[i].toString())) {
                listInfoLanguage.setSelection(i);
                break;
            }
        }
        SharedKit.setInfoLanguage(mContext, langId);

        // An empty text, including an empty entry in the map, shows the not_info string instead.
        vod_detail_description.setText(translate.equals("") ? mContext.getString(R.string.not_info) : translate);
    }

    /**
     * This method is used for add-remove favorite action
     *
     * @param vodInfo - object whose favorite state is sent
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleVodFav(VodInfo vodInfo) {

        // Unlike the button handler, this listener changes no UI and no flags. The action follows
        // the flag as given: a set flag sends add and a clear flag sends del.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onStartError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleteError(Throwable e) {
                e.printStackTrace();
            }
        };


        ((MainActivity) mContext).mRequestManager.setmListener(listener);


        ((MainActivity) mContext).mRequestManager.toggleFav(vodInfo.isFav() == true ? "add" : "del", 2, Integer.valueOf(vodInfo.getId()));

    }

    public VodInfo getmVodInfo() {
        return mVodInfo;
    }

    /**
     * Returns this for chaining. The favourite and trailer handlers read the field at click time,
     * so a later call changes what they use, while the text already shown stays as
     * setFragmentContent wrote it.
     */
    public VodDetailFragment setmVodInfo(VodInfo mVodInfo) {
        this.mVodInfo = mVodInfo;
        return this;
    }

    /**
     * Inserts a placeholder labelled with the subtitle string at index 0 of the caller's own list,
     * so that list must accept add and is changed in place; real subtitles start at index 1. One
     * adapter backs both the grid and listSubtitle, so their positions agree.
     */
    public void addRadioButtons(final List<Subtitle> subtitles) {
        Subtitle subtitle = new Subtitle();
        subtitle.setLanguage(mContext.getString(R.string.subtitle));
        subtitles.add(0, subtitle);
        mSubtitleAdapter = new SubtitleAdapter(mContext, subtitles);
        mGridView.setAdapter(mSubtitleAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFragmentInteractionListener.myOnItemClick(parent, view,position,id);
                // Stores the list entry at the clicked position, the placeholder at index 0 meaning
                // no subtitle, then closes the grid and resets its flag.
                selectedSubtitle = position == 0 ? null : subtitles.get(position);
                mGridView.setVisibility(View.GONE);
                grid_container.setVisibility(View.GONE);
                gridviewShow=false;
            }
        });

        // Moving the selection in the grid is only forwarded to the host listener and does not
        // change the chosen subtitle.
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onFragmentInteractionListener.myOnItemSelected(parent, view,position,id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        listSubtitle.setAdapter(mSubtitleAdapter);

        // This is the subtitle play stored on an earlier playback; the loop below restores it in
        // the spinner.
        Subtitle currentSubtitle = ((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle();
        listSubtitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("tig r",""+position);
                // Position 0 is the placeholder and clears the choice without notifying the host.
                // Any other position stores that entry and forwards both the click and the
                // selection callback.
                if (position!=0){
                    selectedSubtitle = subtitles.get(position);

                    onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
                    onFragmentInteractionListener.myOnItemSelected(parent, view, position, id);
                }else {
                    selectedSubtitle=null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.d("tig r",""+subtitles.size());
        // Matches by language text, not by object, and has no break, so when two entries share a
        // language the later index wins.
        for (int i = 0; i < subtitles.size(); i++) {
            Log.d("tig r",""+currentSubtitle+" = "+subtitles.get(i)+" "+i+"  "+(currentSubtitle==subtitles.get(i)));
            // no subtitle was chosen when the first entry was selected before playing
            if (currentSubtitle != null && currentSubtitle.getLanguage().equals(subtitles.get(i).getLanguage())) {
                listSubtitle.setSelection(i);
            }
        }
    }

    /**
     * Copies selectedSubtitle into the helper first, so addRadioButtons can restore it later, then
     * picks the player by entry: 'e' opens the Exo fragment and any other char opens the
     * BetterPlayer fragment.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(VodInfo vodInfo, boolean isTrailer, char entry) {

        Log.i("Tracer","playVodTrailer@@@@@@@"+isTrailer);

        ((BaseActivity) mContext).mApplicationHelper.setSelectedVodSubtitle(selectedSubtitle);
        if (entry=='e') {
            playWithExo(vodInfo, isTrailer);
        }else {
            playWithBetter(vodInfo,isTrailer);
        }
    }

    /**
     * Starts the player at once and passes the subtitle directly. If replaceFragment returns null,
     * nothing plays and the header stays visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void playWithBetter(VodInfo vodInfo, boolean isTrailer) {
        BetterPlayerFragment betterPlayer = (BetterPlayerFragment) ((BaseActivity) mContext).mFragmentHelper.replaceFragment("fragment_betterplayer", R.id.frame_content);
        if (betterPlayer != null) {
            ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
            betterPlayer.play(vodInfo, selectedSubtitle, isTrailer);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void playWithExo(VodInfo vodInfo, boolean isTrailer) {

        PlayerFragment player = (PlayerFragment) ((BaseActivity) mContext).mFragmentHelper.replaceFragment("fragment_exoplayer", R.id.frame_content);

        // Handler() binds to the looper of the calling thread, here the main thread running the
        // click, and play runs 100 ms after the replacement instead of in the same pass. The null
        // check runs inside the delayed task, and this path passes no subtitle argument.
        Handler handler=new Handler();

        handler.postDelayed(()->{
            if (player != null) {
                ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
                player.setTimesBlocking(vodInfo.gettimesBlocking());
                player.play(vodInfo, isTrailer);
                player.requestFocus(true);
            }
        },100);
    }


    /**
     * Uses the same 100 ms delayed start as playWithExo, but checks for null and hides the header
     * before posting, always sets the trailer flag, and plays the helper's current detail rather
     * than mVodInfo.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void playTrailer(){
        VodInfo vodInfo =((BaseActivity) mContext).mApplicationHelper.getSelectedVodDetail();
        PlayerFragment player = (PlayerFragment) ((BaseActivity) mContext).mFragmentHelper.replaceFragment("fragment_exoplayer", R.id.frame_content);
        if (player != null) {
            ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
            Handler handler=new Handler();

            handler.postDelayed(()->{

                player.play(vodInfo, true);
                player.requestFocus(true);
            },100);

        }

    }
    /**
     * Only forwards to the playerFragment field and does nothing while it is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void myPlay( VodInfo vodInfo, boolean trailer) {
        if (playerFragment != null) {
            playerFragment.play(vodInfo, trailer);
        }
    }

    public Button getButtonTrailer() {
        return buttonTrailer;
    }

    /**
     * The setters replace the field reference only; listeners attached in initView stay on the
     * views that were found there.
     */
    public VodDetailFragment setButtonTrailer(Button button) {
        this.buttonTrailer = button;
        return this;
    }

    public Button getButtonFavorite() {
        return buttonFavorite;
    }

    public VodDetailFragment setButtonFavorite(Button button) {
        this.buttonFavorite = button;
        return this;
    }

    public Button getButtonPlay() {
        return buttonPlay;
    }

    /**
     * onResume focuses whatever this field holds, so a replacement button gets focus but none of
     * the click handlers from initView.
     */
    public VodDetailFragment setButtonPlay(Button button) {
        this.buttonPlay = button;
        return this;
    }

    public Button getButtonSubtitle() {
        return buttonSubtitle;
    }

    public void setButtonSubtitle(Button buttonSubtitle) {
        this.buttonSubtitle = buttonSubtitle;
    }

    public ImageView getDetailImage() {
        return detailImage;
    }

    public VodDetailFragment setDetailImage(ImageView detailImage) {
        this.detailImage = detailImage;
        return this;
    }

    public TextView getVod_detail_name() {
        return vod_detail_name;
    }

    public void setVod_detail_name(TextView vod_detail_name) {
        this.vod_detail_name = vod_detail_name;
    }

    public TextView getVod_detail_duration() {
        return vod_detail_duration;
    }

    public void setVod_detail_duration(TextView vod_detail_duration) {
        this.vod_detail_duration = vod_detail_duration;
    }

    public TextView getYear() {
        return year;
    }

    public VodDetailFragment setYear(TextView year) {
        this.year = year;
        return this;
    }

    public TextView getVod_detail_rate() {
        return vod_detail_rate;
    }

    public void setVod_detail_rate(TextView vod_detail_rate) {
        this.vod_detail_rate = vod_detail_rate;
    }

    public TextView getVod_detail_actors() {
        return vod_detail_actors;
    }

    public void setVod_detail_actors(TextView vod_detail_actors) {
        this.vod_detail_actors = vod_detail_actors;
    }

    public TextView getVod_detail_producer() {
        return vod_detail_producer;
    }

    public void setVod_detail_producer(TextView vod_detail_producer) {
        this.vod_detail_producer = vod_detail_producer;
    }

    public TextView getVod_detail_description() {
        return vod_detail_description;
    }

    public void setVod_detail_description(TextView vod_detail_description) {
        this.vod_detail_description = vod_detail_description;
    }

    public TextView getVod_detail_category() {
        return vod_detail_category;
    }

    public void setVod_detail_category(TextView vod_detail_category) {
        this.vod_detail_category = vod_detail_category;
    }

    public TextView getVod_detail_gener() {
        return vod_detail_gener;
    }

    public void setVod_detail_gener(TextView vod_detail_gener) {
        this.vod_detail_gener = vod_detail_gener;
    }

    public TextView getVod_detail_audio() {
        return vod_detail_audio;
    }

    public void setVod_detail_audio(TextView vod_detail_audio) {
        this.vod_detail_audio = vod_detail_audio;
    }

    public TextView getSubtitles() {
        return subtitles;
    }

    /**
     * The subtitles and mRadioGroup fields are assigned only through their setters; initView never
     * looks them up.
     */
    public VodDetailFragment setSubtitles(TextView subtitles) {
        this.subtitles = subtitles;
        return this;
    }

    public RadioGroup getmRadioGroup() {
        return mRadioGroup;
    }

    public VodDetailFragment setmRadioGroup(RadioGroup mRadioGroup) {
        this.mRadioGroup = mRadioGroup;
        return this;
    }

    public SubtitleAdapter getmSubtitleAdapter() {
        return mSubtitleAdapter;
    }

    /**
     * Replaces the field only; the grid and listSubtitle keep the adapter that addRadioButtons
     * gave them.
     */
    public VodDetailFragment setmSubtitleAdapter(SubtitleAdapter mSubtitleAdapter) {
        this.mSubtitleAdapter = mSubtitleAdapter;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void hidePlayer() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void showPlayer() {

    }

    @Override
    public void viewCreated(View view, Bundle bundle) {


    }

    /**
     * The layout whose ids initView looks up; every findViewById there relies on it.
     */
    @Override
    public int getCreateViewId() {
        return R.layout.fragment_vod_detail;

    }

    /**
     * Shows the header again, since each player path hides it, and returns focus to Play.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
        ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");
        buttonPlay.setFocusable(true);
        buttonPlay.requestFocus();
        buttonPlay.requestFocusFromTouch();
    }

    /**
     * Calls reastBackground on the activity, which had its background set from the poster in
     * setFragmentContent, unless the SharedKit auto background setting is on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!SharedKit.getAutoAppBackground(mContext)){
            ((MainActivity)mContext).reastBackground();
        }
    }
}
