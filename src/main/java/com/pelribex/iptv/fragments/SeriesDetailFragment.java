/*
 * Shows the details of the series that was picked before this fragment opened, reading the
 * selected Series and SeriesInfo from the activity's application helper instead of from arguments.
 * initView binds the views, then setFragmentContent fills text, poster, description languages and
 * favorite state, and initEvent wires the buttons. addSeasons and addRadioButtons take loaded
 * episode and subtitle lists and build the season list, the per-season episode list and the
 * subtitle grid. The picked episode is kept in episode_play, and the play buttons hand it to the
 * exo or better player fragment, which replaces this view in frame_content while the header
 * fragment is hidden.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.EpisodesAdapter;
import com.pelribex.iptv.adapters.SeasonsAdapter;
import com.pelribex.iptv.adapters.SubtitleAdapter;
import com.pelribex.iptv.controllers.TvSeriesControllers;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.pelribex.iptv.utils.DialogTools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SeriesDetailFragment
  extends BaseFragment
{
  /**
   * Favorite marker icon; package-private like the next three fields so FavToggleListener in this
   * package can update it after a toggle.
   */
  ImageView series_detail_fav;
  Series mSeries;
  Button buttonFavorite;
  SeriesInfo mSeriesInfo;
  private ListView episodesListView;
  /**
   * Set only by a click in the subtitle grid, so it stays null until then; playWithExo copies it
   * into the application helper.
   */
  private Subtitle selectedSubtitle;
  private Spinner listInfoLanguage;
  private EpisodesAdapter episodesAdapter;
  /**
   * The episode chosen by click, list selection or next(); null until one of these runs, in which
   * case play shows a toast.
   */
  private Episode episode_play;
  
  @SuppressLint({"CheckResult"})
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void initView(View mView)
  {
    ((BaseActivity)this.mContext).mApplicationHelper.isVodDetail_SeriesDetail = true;
    
    this.mView = mView;
    this.tag = "fragment_series_detail";
    
    // Both values come from the helper with no null check here, so a series and its detail must
    // already be selected when this view is created.
    this.mSeriesInfo = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeriesDetail();
    this.mSeries = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeries();
    this.buttonTrailer = this.mView.findViewById(R.id.series_button_trailer);
    this.buttonFavorite = this.mView.findViewById(R.id.series_button_favorite);
    this.buttonPlay = this.mView.findViewById(R.id.series_button_play);
    this.buttonSubtitle = this.mView.findViewById(R.id.series_button_subtitle);
    this.detailImage = this.mView.findViewById(R.id.detail_image);
    this.series_detail_fav = this.mView.findViewById(R.id.series_detail_fav);
    this.title = this.mView.findViewById(R.id.title);
    this.category = this.mView.findViewById(R.id.category);
    this.language = this.mView.findViewById(R.id.language);
    this.description = this.mView.findViewById(R.id.description);
    this.seasons = this.mView.findViewById(R.id.seasons_group);
    this.episodesListView = this.mView.findViewById(R.id.episodes_group);
    this.mGridView = this.mView.findViewById(R.id.series_subtitles_group);
    this.listInfoLanguage = this.mView.findViewById(R.id.list_info_language);
    this.ser_detail_gener = this.mView.findViewById(R.id.ser_detail_gener);
    this.ser_detail_year = this.mView.findViewById(R.id.ser_detail_year);
    this.ser_detail_age = this.mView.findViewById(R.id.ser_detail_age);
    
    // Content is filled before listeners are attached, so filling the language spinner can't reach
    // listeners that don't exist yet.
    setFragmentContent();
    initEvent();
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  private void initEvent()
  {
    this.description.setMovementMethod(new ScrollingMovementMethod());
    
    // Each press flips the subtitle grid between shown and focusable, and gone and not focusable;
    // gridviewShow records which state is current.
    this.buttonSubtitle.setOnClickListener((v) ->
    {
      this.onFragmentInteractionListener.myOnClick(v, "fragment_series_detail");
      
      if (this.gridviewShow)
      {
        this.mGridView.setVisibility(View.GONE);
        this.mGridView.setFocusable(false);
        
        this.gridviewShow = false;
      }
      else
      {
        this.mGridView.setVisibility(View.VISIBLE);
        this.mGridView.setFocusable(true);
        
        this.gridviewShow = true;
      }
    });
    
    this.buttonFavorite.setOnClickListener((v) ->
    {
      this.onFragmentInteractionListener.myOnClick(v, "fragment_series_detail");
      
      // Looks up this fragment's series by its number in the shared list and makes it the selected
      // series. The pressed-series number is cleared.
      Series series = ModelHelper.getInstance(this.mContext).getSeriesByNumber(
      ((BaseActivity)this.mContext).mSharedObject.getSerieses(), this.mSeries.getNumber());
      
      ((BaseActivity)this.mContext).mApplicationHelper.setPressedSeriesNumber("");
      ((BaseActivity)this.mContext).mApplicationHelper.setSelectedSeries(series);
      
      // The listener is set on the shared request manager before toggleFav, so this request's
      // callbacks reach FavToggleListener and not a listener left by an earlier screen.
      IRequestManagerListener mListener = new FavToggleListener(this);
      
      ((MainActivity)this.mContext).mRequestManager.setmListener(mListener);
      Log.i("FavToggle", this.mSeriesInfo.isFav()+"======"+this.mSeriesInfo.getId());
      // The current flag on mSeriesInfo picks "del" or "add"; the series id goes with it.
      if (this.mSeriesInfo.isFav()) {
        ((MainActivity)this.mContext).mRequestManager.toggleFav("del", 3, Integer.valueOf(this.mSeriesInfo.getId()));
      } else {
        ((MainActivity)this.mContext).mRequestManager.toggleFav("add", 3, Integer.valueOf(this.mSeriesInfo.getId()));
      }
    });
    // An empty trailer link gives a toast; any other value starts the exo player with the series
    // info in trailer mode.
    this.buttonTrailer.setOnClickListener((v) ->
    {
      if (this.mSeriesInfo.getTrailerLink().equals("")) {
        Toast.makeText(this.mContext, "There are no trailers under the current program.", Toast.LENGTH_LONG).show();
      } else {
        this.playTrailer();
      }
    });
    this.listInfoLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        // The keys are sorted again here the same way setFragmentContent sorted them for the
        // adapter, so the spinner position maps to the right code, e.g. keys {fr, en, de} sort to
        // [de, en, fr] and position 1 gives "en".
        Object[] langArr = ((BaseActivity)SeriesDetailFragment.this.mContext).mApplicationHelper.getSelectedSeriesDetail().getDescription().keySet().toArray();
        
        Arrays.sort(langArr);
        
        String langCode = langArr[position].toString();
        
        SeriesDetailFragment.this.setDescContent(langCode);
      }
      
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    // Pressing the description opens a dialog with its full current text.
    this.description.setOnClickListener((v) ->  DialogTools.getSingleton().showMsg(this.mContext, this.description.getText().toString(), null, null));
  }
  
  @SuppressLint({"CheckResult"})
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void setFragmentContent()
  {
    // Read from the helper again rather than from the fields; in initView both point to the same
    // selection.
    Series series = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeries();
    SeriesInfo seriesInfo = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeriesDetail();
    
    this.title.setText(series.getName());
    this.title.setSelected(true);
    // The trailing " | " separates the category from the language text beside it.
    this.category.setText(series.getCategory() + " | ");
    
    this.language.setText(series.getAudio());
    // Genre, year and age are set only when non-empty, so an empty value leaves the layout's own
    // text in place.
    if (!series.getGenre().isEmpty()) {
      this.ser_detail_gener.setText(series.getGenre());
      this.ser_detail_gener.setSelected(true);
    }
    if (!series.getYear().isEmpty()) {
      this.ser_detail_year.setText(series.getYear());
    }
    if (!series.getAge().isEmpty()) {
      this.ser_detail_age.setText(series.getAge());
    }
    List<Subtitle> subtitles = new ArrayList();
    // One Subtitle per description language, in sorted key order, carrying only the language's
    // display name in the device locale, e.g. "en" shows as "English" on an English device.
    Object[] langArr = seriesInfo.getDescription().keySet().toArray();
    
    Arrays.sort(langArr);
    for (Object lang : langArr)
    {
      Subtitle subtitle = new Subtitle();
      
      Locale locale = new Locale(lang.toString());
      
      subtitle.setLanguage(locale.getDisplayLanguage());
      subtitles.add(subtitle);
    }
    this.listInfoLanguage.setAdapter(new SubtitleAdapter(this.mContext, subtitles));
    
    // The saved info language picks the first description shown; setDescContent also moves the
    // spinner to that language.
    setDescContent(SharedKit.getInfoLanguage(this.mContext));
    // An exception in the poster load, background or favorite button setup is printed and skipped,
    // and the subtitle request below still runs.
    try
    {
      String content = seriesInfo.getPicture();
      Picasso.with(this.mContext)
      .load(content)
      .centerCrop()
      .resizeDimen(R.dimen.vod_detail_image_width, R.dimen.vod_detail_image_height)
      .placeholder(R.drawable.image_not_found)
      .error(R.drawable.image_not_found)
      .into(this.detailImage);
      
      ((MainActivity)this.mContext).setBackground(content);
      // The first button text and icon follow the Series flag; after a toggle FavToggleListener
      // updates them.
      if (series.isFav())
      {
        this.buttonFavorite.setText(getString(R.string.remove_fav));
        this.series_detail_fav.setVisibility(View.VISIBLE);
      }
      else
      {
        this.buttonFavorite.setText(getString(R.string.add_fav));
        this.series_detail_fav.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Subtitles for this series are requested here; this method does not wait for the result.
    TvSeriesControllers.getInstance(this.mContext).getSeriesSubtitles(series);
  }
  
  /**
   * Chooses text in this order: the requested code, then "en", then the first sorted key. In the
   * last two cases langCode becomes "en" whatever key gave the text. Example: keys [de, fr] and
   * request "it" give the "de" text, save "en" and find no spinner row for it. An empty map gives
   * empty text and code "en".
   */
  private void setDescContent(String langCode)
  {
    String info = "";
    Map<String, String> infoMap = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeriesDetail().getDescription();
    
    Object[] langArr = infoMap.keySet().toArray();
    Arrays.sort(langArr);
    if (infoMap.containsKey(langCode))
    {
      info = infoMap.get(langCode);
    }
    else if (infoMap.containsKey("en"))
    {
      langCode = "en";
      info = infoMap.get(langCode);
    }
    else if (langArr.length > 0)
    {
      langCode = "en";
      info = infoMap.get(langArr[0]);
    }
    else
    {
      langCode = "en";
    }
    // Selects the spinner row whose sorted index holds langCode; with no match the selection is
    // left as it was.
    for (int i = 0; i < langArr.length; i++) {
      if (langCode.equals(langArr[i].toString()))
      {
        this.listInfoLanguage.setSelection(i);
        break;
      }
    }
    // The chosen code is saved so the next detail screen opens in the same language.
    SharedKit.setInfoLanguage(this.mContext, langCode);
    // Empty text, including the empty-map case, shows the not_info string instead.
    this.description.setText(info.equals("") ? this.mContext.getString(R.string.not_info) : info);
  }
  
  @SuppressLint({"CheckResult"})
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void toggleVodFav(VodInfo vodFavInfo)
  {
    // Success and completion are ignored; only errors are printed.
    IRequestManagerListener mListener = new IRequestManagerListener()
    {
      public void onBefore() {}
      
      public void onSuccess(Object content) {}
      
      public void onCompleteError(Throwable incomingError)
      {
        incomingError.printStackTrace();
      }
      
      public void onStartError(Throwable incomingError)
      {
        incomingError.printStackTrace();
      }
      
      public void onComplete() {}
    };
    ((MainActivity)this.mContext).mRequestManager.setmListener(mListener);
    // The vodFavInfo flag picks the action sent with type 2 and the VOD id.
    if (vodFavInfo.isFav()) {
      ((MainActivity)this.mContext).mRequestManager.toggleFav("add", 2, Integer.valueOf(vodFavInfo.getId()));
    } else {
      ((MainActivity)this.mContext).mRequestManager.toggleFav("del", 2, Integer.valueOf(vodFavInfo.getId()));
    }
  }
  
  public SeriesInfo getmSeriesInfo()
  {
    return this.mSeriesInfo;
  }
  
  public void setmSeriesInfo(SeriesInfo mSeriesInfo)
  {
    this.mSeriesInfo = mSeriesInfo;
  }
  
  public Series getmSeries()
  {
    return this.mSeries;
  }
  
  public void setmSeries(Series mSeries)
  {
    this.mSeries = mSeries;
  }
  
  /**
   * True while the subtitle grid is shown by the subtitle button.
   */
  private boolean gridviewShow = false;
  private Button buttonPlay;
  private Button buttonSubtitle;
  private Button buttonTrailer;
  private ImageView detailImage;
  private TextView title;
  private TextView category;
  private TextView language;
  private TextView year;
  private TextView description;
  private RadioGroup mRadioGroup;
  private GridView mGridView;
  private SubtitleAdapter mSubtitleAdapter;
  private ListView seasons;
  private TextView ser_detail_gener;
  private TextView ser_detail_year;
  private TextView ser_detail_age;
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void addSeasons(List<Episode> episodeList)
  {
    List<String> episodeNames = new ArrayList();
    HashMap<String, List<Episode>> seasonsEpisodesHashMap = new HashMap();
    for (Episode episode : episodeList)
    {
      String season = episode.getSeason();
      // The first episode of a season creates its list; later ones append in input order.
      if (seasonsEpisodesHashMap.get(season) == null) {
        seasonsEpisodesHashMap.put(season, new ArrayList());
      }
      seasonsEpisodesHashMap.get(season).add(episode);
    }
    Set<String> seasonsSet = seasonsEpisodesHashMap.keySet();
    List<String> seasons = new ArrayList(seasonsSet);
    Collections.sort(seasons);
    List<String> seasonsWithSeasonString = new ArrayList();
    for (int i = 0; i < seasons.size(); i++) {
      seasonsWithSeasonString.add("Season " + seasons.get(i));
    }
    List<Episode> episodeList1 = seasonsEpisodesHashMap.get(seasons.get(0));
    for (Episode episode : episodeList1) {
      episodeNames.add(episode.getName());
    }
    this.episodesAdapter = new EpisodesAdapter(getContext(), episodeList1);
    
    // The adapter's getSeasonItem value is used below as the key into seasonsEpisodesHashMap.
    SeasonsAdapter seasonsAdapter = new SeasonsAdapter(getContext(), seasons);
    
    this.seasons.setAdapter(seasonsAdapter);
    
    // Marks the first sorted season, whose episodes are already in episodesAdapter.
    seasonsAdapter.setSeasonItem(0);
    
    this.seasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      // Selecting a season builds a new adapter for its episodes and replaces episodesAdapter, so
      // next() and the episode handlers then work on that season.
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        seasonsAdapter.setSeasonItem(position);
        SeriesDetailFragment.this.seasons.setSelection(position);
        
        seasonsAdapter.notifyDataSetChanged();
        
        List<Episode> selectedSeasonEpisodeList = seasonsEpisodesHashMap.get(seasonsAdapter.getSeasonItem());
        
        SeriesDetailFragment.this.episodesAdapter = new EpisodesAdapter(SeriesDetailFragment.this.getContext(), selectedSeasonEpisodeList);
        SeriesDetailFragment.this.episodesListView.setAdapter(SeriesDetailFragment.this.episodesAdapter);
      }
      
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    this.seasons.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // A click runs the selection logic with null views and a dummy id, then moves focus to the
        // episode list.
        SeriesDetailFragment.this.seasons.getOnItemSelectedListener().onItemSelected(null, null, position, 0L);
        SeriesDetailFragment.this.seasons.setSelection(position);
        
        SeriesDetailFragment.this.episodesListView.setFocusable(true);
        SeriesDetailFragment.this.episodesListView.requestFocus();
      }
    });
    this.episodesListView.setAdapter(this.episodesAdapter);
    this.episodesListView.setFocusable(true);
    this.episodesListView.requestFocus(View.FOCUS_DOWN);
    
    // Posted 400 ms later, both lists go back to their first row, replacing any selection made in
    // between.
    this.episodesListView.postDelayed(() -> {
      this.seasons.setSelection(0);
      this.episodesListView.setSelection(0);
    }, 400L);
    
    this.episodesListView.setOnItemClickListener((parent, v, pos, id) ->
    {

      Log.d("tig", "clicked " + pos);
      // The episode comes from the season marked in the seasons adapter, at the clicked position
      // in that season's list.
      this.episode_play = seasonsEpisodesHashMap.get(seasonsAdapter.getSeasonItem()).get(pos);
      this.episodesAdapter.setCurrentItem(pos);
      this.episodesAdapter.notifyDataSetChanged();
      
      // Focus moves to the play button, so one more press plays the chosen episode.
      this.buttonPlay.setFocusable(true);
      this.buttonPlay.requestFocus();
    });
    this.episodesListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        // AdapterView reports a negative position when nothing is selected; that case leaves
        // episode_play as it was.
        if (position < 0) {
          return;
        }
        Log.d("tig", "selected");
        SeriesDetailFragment.this.episodesAdapter.setCurrentItem(position);
        SeriesDetailFragment.this.episode_play = seasonsEpisodesHashMap.get(seasonsAdapter.getSeasonItem()).get(position);
      }
      
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    this.buttonPlay.setOnClickListener((v) ->
    {
      this.play(this.episode_play);
    });
    
    // A long press plays only the chosen episode in the better player, as a one-item playlist;
    // returning false marks the event unconsumed.
    this.buttonPlay.setOnLongClickListener((v) ->
    {
      List<Episode> playlist = new ArrayList();
      playlist.add(this.episode_play);
      this.playWithBetter(playlist);
      
      return false;
    });
  }
  
  /**
   * The first subtitle is stored as the helper's selection at once, so subtitles must hold at
   * least one item; selectedSubtitle itself stays null until a grid click.
   */
  public void addRadioButtons(List<Subtitle> subtitles)
  {
    ((BaseActivity)this.mContext).mApplicationHelper.setSelectedVodSubtitle(subtitles.get(0));
    
    this.mSubtitleAdapter = new SubtitleAdapter(this.mContext, subtitles);
    
    this.mGridView.setAdapter(this.mSubtitleAdapter);
    
    this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        SeriesDetailFragment.this.onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
        
        // A grid click records the subtitle and sets gridviewShow to false; the grid's visibility
        // is not changed here.
        SeriesDetailFragment.this.selectedSubtitle = subtitles.get(position);
        
        SeriesDetailFragment.this.gridviewShow = false;
      }
    });
    this.mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
      {
        SeriesDetailFragment.this.onFragmentInteractionListener.myOnItemSelected(adapterView, view, position, id);
      }
      
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void play(Episode episodeV)
  {
    // No chosen episode gives a toast and nothing plays.
    if (episodeV == null)
    {
      Toast.makeText(this.mContext, "Please Select Episode", Toast.LENGTH_SHORT).show();
      return;
    }
    playWithExo(episodeV, false);
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void play(List<Episode> episodeFileV)
  {
    if (episodeFileV == null) {
      Toast.makeText(this.mContext, "Please Select Episode", Toast.LENGTH_SHORT).show();
    }
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  void next()
  {
    // The better player's completion listener is cleared, then selection moves one episode on and
    // wraps: with 5 episodes, 2 goes to 3 and 4 goes to 0. This only selects the episode; it
    // starts no playback.
    BetterPlayerFragment betterPlayer = (BetterPlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.getFragment("fragment_betterplayer");
    if (betterPlayer != null) {
      betterPlayer.setOnCompleateListener(null);
    }
    Toast.makeText(this.mContext, "next", Toast.LENGTH_LONG).show();
    EpisodesAdapter adapter = (EpisodesAdapter)this.episodesListView.getAdapter();
    
    int current = adapter.getCurrentItem();
    int next = current < adapter.getCount() - 1 ? current + 1 : 0;
    
    Log.d("tig", current + " : Next : " + next);
    this.episode_play = adapter.getItem(next);
    adapter.setCurrentItem(next);
    this.episodesListView.setSelection(next);
    adapter.notifyDataSetChanged();
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  private void playWithExo(final Episode episode, final boolean remote)
  {
    ((BaseActivity)this.mContext).mApplicationHelper.setSelectedVodSubtitle(this.selectedSubtitle);
    final PlayerFragment playerFragment = (PlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.replaceFragment("fragment_exoplayer", R.id.frame_content);
    
    // The player fragment is used 100 ms after the replace call; a null fragment skips playback
    // and leaves the header shown.
    new Handler().postDelayed(() -> {
      if (playerFragment != null)
      {
        ((BaseActivity)this.mContext).mFragmentHelper.hideFragment("fragment_header");
        // The remote path plays the whole series info in trailer mode; otherwise the episode's
        // blocking times are set before it plays.
        if (remote)
        {
          playerFragment.play(this.mSeriesInfo, true);
        }
        else
        {
          playerFragment.setTimesBlocking(episode.gettimesBlocking());
          playerFragment.play(episode);
        }
        playerFragment.requestFocus(true);
      }
    }, 100L);
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void playWithBetterT(SeriesInfo seriesVodinfo, boolean trailer)
  {
    // Always replaces the content with a better player, then passes the series info, chosen
    // subtitle and trailer flag.
    BetterPlayerFragment betterPlayerFragment = (BetterPlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.replaceFragment("fragment_betterplayer", R.id.frame_content);
    if (betterPlayerFragment != null)
    {
      ((BaseActivity)this.mContext).mFragmentHelper.hideFragment("fragment_header");
      betterPlayerFragment.seriesplay(seriesVodinfo, this.selectedSubtitle, trailer);
    }
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void playWithBetter(final List<Episode> playlist)
  {
    // An existing better player fragment is reused; a new one is created only if none is found.
    BetterPlayerFragment betterPlayerFragment = (BetterPlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.getFragment("fragment_betterplayer");
    if (betterPlayerFragment == null)
    {
      betterPlayerFragment = (BetterPlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.replaceFragment("fragment_betterplayer", R.id.frame_content);
    }
    if (betterPlayerFragment != null)
    {
      ((BaseActivity)this.mContext).mFragmentHelper.hideFragment("fragment_header");
      
      // A no-op completion listener replaces any earlier one, so finishing the playlist triggers
      // nothing here.
      betterPlayerFragment.setOnCompleateListener(() -> {});
      betterPlayerFragment.play(playlist, null);
    }
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  private void playTrailer()
  {
    // Reads the detail from the helper; the header is hidden at once, and playback starts after a
    // 100 ms delay.
    final SeriesInfo seriesVodinfo = ((BaseActivity)this.mContext).mApplicationHelper.getSelectedSeriesDetail();
    final PlayerFragment playerFragment = (PlayerFragment)((BaseActivity)this.mContext).mFragmentHelper.replaceFragment("fragment_exoplayer", R.id.frame_content);
    if (playerFragment != null)
    {
      ((BaseActivity)this.mContext).mFragmentHelper.hideFragment("fragment_header");
      
      new Handler().postDelayed(() -> {
        playerFragment.play(seriesVodinfo, true);
        playerFragment.requestFocus(true);
      }, 100L);
    }
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void seriesDetailplay(SeriesInfo seriesinfo, boolean trailer)
  {
    // Passes straight to playWithBetterT.
    playWithBetterT(seriesinfo, trailer);
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void hidePlayer() {}
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void showPlayer() {}
  
  public Button getButtonTrailer()
  {
    return this.buttonTrailer;
  }
  
  /**
   * Setters here return the fragment so calls can be chained.
   */
  public SeriesDetailFragment setButtonTrailer(Button buttonTrailer)
  {
    this.buttonTrailer = buttonTrailer;
    return this;
  }
  
  public Button getButtonFavorite()
  {
    return this.buttonFavorite;
  }
  
  public SeriesDetailFragment setButtonFavorite(Button buttonFavorite)
  {
    this.buttonFavorite = buttonFavorite;
    return this;
  }
  
  public ImageView getDetailImage()
  {
    return this.detailImage;
  }
  
  public SeriesDetailFragment setDetailImage(ImageView detailImage)
  {
    this.detailImage = detailImage;
    return this;
  }
  
  public TextView getTitle()
  {
    return this.title;
  }
  
  public SeriesDetailFragment setTitle(TextView title)
  {
    this.title = title;
    return this;
  }
  
  public TextView getCategory()
  {
    return this.category;
  }
  
  public SeriesDetailFragment setCategory(TextView category)
  {
    this.category = category;
    return this;
  }
  
  public TextView getLanguage()
  {
    return this.language;
  }
  
  public SeriesDetailFragment setLanguage(TextView language)
  {
    this.language = language;
    return this;
  }
  
  public TextView getYear()
  {
    return this.year;
  }
  
  public SeriesDetailFragment setYear(TextView year)
  {
    this.year = year;
    return this;
  }
  
  public TextView getDescription()
  {
    return this.description;
  }
  
  public SeriesDetailFragment setDescription(TextView description)
  {
    this.description = description;
    return this;
  }
  
  public RadioGroup getmRadioGroup()
  {
    return this.mRadioGroup;
  }
  
  public SeriesDetailFragment setmRadioGroup(RadioGroup mRadioGroup)
  {
    this.mRadioGroup = mRadioGroup;
    return this;
  }
  
  public SubtitleAdapter getmSubtitleAdapter()
  {
    return this.mSubtitleAdapter;
  }
  
  public SeriesDetailFragment setmSubtitleAdapter(SubtitleAdapter mSubtitleAdapter)
  {
    this.mSubtitleAdapter = mSubtitleAdapter;
    return this;
  }
  
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void onResume()
  {
    // The header hidden by the players is shown again, and focus returns to the episodes list.
    super.onResume();
    ((BaseActivity)this.mContext).mFragmentHelper.showFragment("fragment_header");
    
    this.episodesListView.setFocusable(true);
    this.episodesListView.requestFocus(View.FOCUS_DOWN);
  }
  
  /**
   * The background set from the poster is reset only when the auto background setting is off.
   */
  public void onDestroy()
  {
    super.onDestroy();
    if (!SharedKit.getAutoAppBackground(this.mContext)) {
      ((MainActivity)this.mContext).reastBackground();
    }
  }
  
  /**
   * Layout the base fragment inflates for this screen.
   */
  public int getCreateViewId()
  {
    return R.layout.fragment_series_detail;
  }
  
  public void viewCreated(View view, Bundle savedInstanceState) {}
}
