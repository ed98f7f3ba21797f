/*
 * Routes item clicks and selections from the category, channel, music/radio and subtitle lists to
 * whichever screen fragment is currently present. One shared instance is handed out by
 * getInstance, and every call replaces its stored context. Each handler casts that context to
 * BaseActivity to reach the fragment, preference and application helpers. onItemClick branches on
 * the list's view id and saves the clicked position and row top offset to preferences. It then
 * updates the selected item in the application helper and starts playback, refreshes content or
 * resizes the player. onItemSelected stores the highlighted subtitle or a temporary position.
 */
package com.pelribex.iptv.listeners;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.CategoriesAdapter;
import com.pelribex.iptv.adapters.ChannelsAdapter;
import com.pelribex.iptv.adapters.MusicsAdapter;
import com.pelribex.iptv.adapters.RadiosAdapter;
import com.pelribex.iptv.adapters.SubtitleAdapter;
import com.pelribex.iptv.controllers.MusicControllers;
import com.pelribex.iptv.controllers.RadioControllers;
import com.pelribex.iptv.fragments.MusicFragment;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.fragments.RadioFragment;
import com.pelribex.iptv.fragments.SeriesDetailFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.fragments.VodDetailFragment;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.interfaces.IPlayerFragment;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.subtitle.Subtitle;

public class ListViewListener {

    /**
     * Volatile, so a thread reading it outside the lock in getInstance sees a fully constructed
     * object.
     */
    private static volatile ListViewListener instance;
    /**
     * Lock for the second null check; it guards only creation, not the context swap after it.
     */
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * Later calls return the same instance with their context in place of the earlier one. The
     * context must be a BaseActivity, because every handler casts it to one.
     */
    public static ListViewListener getInstance(Context context){
        ListViewListener localInstance = instance;
        if(localInstance == null){
            synchronized (mutex){
                localInstance = instance;
                if (localInstance == null){
                    instance = localInstance = new ListViewListener(context);
                }
            }
        }
        // Runs on every call, including the first, so the instance always holds the context from
        // the most recent getInstance call.
        localInstance.mContext = context;

        return localInstance;
    }

    /**
     * Public, so a caller can also build a separate instance that getInstance never returns.
     */
    public ListViewListener(Context context){
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Each fragment is looked up by tag and is null when the fragment helper does not
        // currently hold it; each case below checks only the fragments it uses.
        TvFragment tvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
        MusicFragment musicFragment = (MusicFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_music");
        RadioFragment radioFragment = (RadioFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_radio");
        VodDetailFragment vodDetailFragment = (VodDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_vod_detail");
        SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_series_detail");
        Category category;

        // Dispatches on the list's view id; clicks from lists with any other id are ignored.
        switch (l.getId()){
            case R.id.category_list:

                // CLICK ON CATEGORY MUSIC
                if (musicFragment != null) {
                    // If both the music and radio fragments exist, both blocks run, each saving
                    // under its own preference keys.
                    category = (Category) l.getAdapter().getItem(position);
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_CATEGORY_Y_POSITION", v.getTop());
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_CATEGORY_POSITION", position);

                    // This is a reference comparison, so content is reloaded only when the adapter
                    // returns a different object from the stored selection; clicking the already
                    // selected category just records its position.
                    if (category != ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()) {
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);
                        ((CategoriesAdapter) l.getAdapter()).setPositionClick(position);
                        // The music list is rebuilt with the current search flag, while the radio
                        // block below also passes the favourites flag.
                        musicFragment.setAdapterContents(((BaseActivity) mContext).mApplicationHelper.isGetSearch());
                    }
                }

                // CLICK ON CATEGORY RADIO
                if (radioFragment != null) {
                    category = (Category) l.getAdapter().getItem(position);
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_CATEGORY_Y_POSITION", v.getTop());
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_CATEGORY_POSITION", position);

                    if (category != ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory()) {
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(category);
                        ((CategoriesAdapter) l.getAdapter()).setPositionClick(position);
                        radioFragment.setAdapterContents(((BaseActivity) mContext).mApplicationHelper.isGetFav(),((BaseActivity) mContext).mApplicationHelper.isGetSearch());
                    }
                }

                break;
            // Clicking either subtitle list only moves focus up to the VOD play button; the
            // subtitle itself is chosen in onItemSelected.
            case R.id.subtitles_group:
            case R.id.listsubtitle:
                if(vodDetailFragment != null)
                    vodDetailFragment.getButtonPlay().requestFocus(View.FOCUS_UP);
                break;
            case R.id.channel_list:

                // CLICK ON CHANNELS LIST
                if(tvFragment != null) {

                    Channel channel = (Channel) l.getAdapter().getItem(position);

                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_CHANNEL_Y_POSITION", v.getTop());
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_CHANNEL_POSITION", position);

                    // Read before the condition because, for the already selected channel, the
                    // decision depends on whether this player's service is playing.
                    IPlayerFragment playerFragment = tvFragment.getPlayerFragment();

                    // Example: clicking a different channel, or the selected one while its player
                    // is stopped, selects it, marks the row, switches to and plays it, and records
                    // its id. Clicking the selected channel while it plays instead enlarges the
                    // player to full screen.
                    if ((channel != ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel()) ||
                            ((channel == ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel() && !playerFragment.getmPlayerService().isPlaying()))) {
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedChannel(channel);
                        ((ChannelsAdapter) l.getAdapter()).setPositionClick(position);
                        tvFragment.changeChannel(channel);
                        tvFragment.play(channel);
                        // Reached only on a new play, so repeated clicks on a playing channel do
                        // not record it again.
                        new DataBaseHelper(mContext).addChannelToLast(channel.getId());
                    }

                    else {
                        tvFragment.resizePlayerToFullscreen();
                        // In this branch the selected channel is the clicked one; the player takes
                        // focus only when that channel is time-shift.
                        if (((BaseActivity) mContext).mApplicationHelper.getSelectedChannel().isTimeShift(mContext)) {
                            playerFragment.requestFocus(true);
                        }
                    }

                }
                break;
            // One list id serves both the music and radio screens; which block runs depends on
            // which fragment is present.
            case R.id.music_list:
                // CLICK ON MUSIC LIST
                if (musicFragment != null) {
                    Music music = (Music) l.getAdapter().getItem(position);
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_Y_POSITION", v.getTop());
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_MUSIC_POSITION", position);

                    PlayerFragment playerFragment = musicFragment.getPlayerFragment();

                    // The condition reduces to: the clicked item is the selected one and its
                    // player is playing. Example: same track playing goes full screen; the same
                    // track paused, or any other track, is selected, marked and played.
                    if ((music == ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic()) &&
                            ((music != ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic()) || playerFragment.getmPlayerService().isPlaying())) {
                        musicFragment.fullScreen(true);
                    } else {
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedMusic(music);
                        ((MusicsAdapter) l.getAdapter()).setPositionClick(position);
                        musicFragment.play(music);

                        if (playerFragment != null) {
                            // After play starts, the music artwork is loaded into the player view
                            // when a player fragment exists.
                            MusicControllers.getInstance(mContext).getMusicImage(playerFragment.getmPlayerView());
                        }
                    }

                }

                // CLICK ON RADIO LIST
                if (radioFragment != null) {
                    Radio radio = (Radio) l.getAdapter().getItem(position);
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_Y_POSITION", v.getTop());
                    ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("SELECTED_RADIO_POSITION", position);

                    PlayerFragment playerFragment = radioFragment.getPlayerFragment();

                    // Same reduced condition as the music block: the selected station while
                    // playing toggles the radio fragment, and any other case selects and plays the
                    // clicked station.
                    if ((radio == ((BaseActivity) mContext).mApplicationHelper.getSelectedRadio()) &&
                            ((radio != ((BaseActivity) mContext).mApplicationHelper.getSelectedRadio()) || playerFragment.getmPlayerService().isPlaying())) {
                        radioFragment.toggle();
                    } else {
                        ((BaseActivity) mContext).mApplicationHelper.setSelectedRadio(radio);
                        ((RadiosAdapter) l.getAdapter()).setPositionClick(position);
                        radioFragment.play(radio);

                        if (playerFragment != null) {
                            // Station artwork is loaded into the player view after play, only when
                            // a player fragment exists.
                            RadioControllers.getInstance(mContext).getRadioImage(playerFragment.getmPlayerView());
                        }
                    }
                }

                break;
        }
    }

    /**
     * Handles highlight changes rather than clicks: the subtitle lists store the highlighted
     * subtitle as the VOD's selected subtitle, and the other lists only record the position.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Subtitle subtitle;
        switch (parent.getId()) {
            case R.id.subtitles_group:
                SubtitleAdapter subtitleGroupAdapter = ((SubtitleAdapter)parent.getAdapter());
                subtitle = subtitleGroupAdapter.getItem(position);
                ((BaseActivity) mContext).mApplicationHelper.setSelectedVodSubtitle(subtitle);
                // Only the group list is notified so its rows redraw with the new selection; the
                // plain subtitle list is not refreshed.
                subtitleGroupAdapter.notifyDataSetChanged();
                break;
            case R.id.listsubtitle:
                SubtitleAdapter subtitleAdapter = ((SubtitleAdapter)parent.getAdapter());
                subtitle = subtitleAdapter.getItem(position);
                ((BaseActivity) mContext).mApplicationHelper.setSelectedVodSubtitle(subtitle);
                break;
            case R.id.channel_list:
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("TEMP_POSITION", position);
                break;
            case R.id.category_list:
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("TEMP_POSITION", position);
                break;
            case R.id.music_list:
                ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("TEMP_POSITION", position);
                break;
        }
    }

}
