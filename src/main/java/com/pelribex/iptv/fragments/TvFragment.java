/*
 * Live TV screen that adds its child screens in onResume and sends every action to them: the
 * action bar and the remote's keys call in, and each call is forwarded to the channel list,
 * categories, info bar or player. Shared state sits in the activity's ApplicationHelper: selected
 * channel, favourites and search flags, search text, typed channel number and full-screen flag.
 * Each action reads those flags, changes them, then refreshes the list and the header through
 * setAdapterContents and resetActionButtons. Channel changes run through changeChannel before
 * play, so the info bar, quality spinner and saved last channel are set before the stream starts.
 * Full screen is entered from a player tap and left only through back or resizePlayerToNormal,
 * which restores the panels in a set order.
 */
package com.pelribex.iptv.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.BitrateAdapter;
import com.pelribex.iptv.adapters.LanguageAdapter;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.controllers.MultiplePlayerController;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.ApplicationHelper;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.helpers.TimeShiftManager;
import com.pelribex.iptv.interfaces.IMediaPlayer;
import com.pelribex.iptv.interfaces.IPlayer;
import com.pelribex.iptv.interfaces.IPlayerFragment;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Bitrate;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.models.epg.Epg;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.services.PlayerService;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The live TV screen. It hosts the category column, the channel list, the action bar, the info bar
 * and the live player that the settings name (ExoPlayer or VLC) as child fragments, and passes the
 * requests of the listeners and the remote's keys on to them. Child references are filled in
 * onResume, so every method checks them first.
 */
public class TvFragment extends BaseFragment {
    /**
     * Milliseconds the screen waits after the last typed digit before it switches to the typed
     * channel number.
     */
    private static final int CHANNEL_NUMBER_DELAY = 2000;

    ConstraintLayout mainConstraintLayout;
    ConstraintLayout boxLists;
    Guideline gudlineListbox;
    FrameLayout framePlayer;
    FrameLayout frame_infobar;
    TextView recText;
    FrameLayout frameEpg;
    /**
     * Shows the player's transfer speed in kilobytes, set from the listener attached in onResume.
     */
    TextView playerStateTV;
    ImageView ChangeListSize;
    /**
     * Quality spinner, filled per channel by showBitrates; its container is hidden while the
     * channel has no qualities.
     */
    Spinner bitratesSp;
    LinearLayout bitrateContiner;

    /**
     * The activity's header; CategoriesFragment sets its text through this field.
     */
    public HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private ChannelsFragment channelsFragment;
    private InfobarFragment infobarFragment;
    private IPlayerFragment playerFragment;
    /**
     * The pending switch to a typed channel number; it is kept so that each new digit can cancel
     * it and start the wait again.
     */
    private Runnable channelNumberRunnable;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_tv;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        // Resets the section flags that the VOD and series screens set, so the shared helper
        // describes live TV again.
        ApplicationHelper applicationHelper = ((BaseActivity) mContext).mApplicationHelper;
        applicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_tv";
        applicationHelper.isPageType = false;
        applicationHelper.isSeries = false;
        // The categories child reads the type when it builds its view, also after coming back here
        // from another section.
        applicationHelper.setCategoryType(1);
        // The screen always opens with the small player and visible panels, whatever state the
        // previous visit left.
        applicationHelper.setFullScreen(false);
        this.mView = mView;
        headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
        // Hidden until changeChannel picks a channel that has qualities.
        bitrateContiner.setVisibility(View.GONE);
        showRecording();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
        // The channel list is added last: it replays the saved channel click when it resumes, and
        // that click needs the player and the info bar.
        actionsFragment = (ActionsFragment) mChildFragmentHelper.addFragment("fragment_actions", R.id.frame_actions);
        categoriesFragment = (CategoriesFragment) mChildFragmentHelper.addFragment("fragment_categories", R.id.frame_categories);
        infobarFragment = (InfobarFragment) mChildFragmentHelper.addFragment("fragment_infobar", R.id.frame_infobar);
        // Any saved value other than exactly "vlc", including none, selects the ExoPlayer
        // fragment.
        boolean vlc = "vlc".equals(SharedKit.getLivePlayer(mContext));
        // The other player is removed first, so a change of the live player setting between visits
        // swaps the player and two never share the frame.
        mChildFragmentHelper.removeFragment(vlc ? "fragment_exoplayer" : "fragment_vlcrplayer");
        playerFragment = (IPlayerFragment) mChildFragmentHelper.addFragment(vlc ? "fragment_vlcrplayer" : "fragment_exoplayer", R.id.frame_player);
        channelsFragment = (ChannelsFragment) mChildFragmentHelper.addFragment("fragment_channels", R.id.frame_channels);
        headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");

        // A tap on the small player makes it full screen; back leaves it.
        playerFragment.setOnClik(view -> {
            if (!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
                resizePlayerToFullscreen();
        });
        // The player's service exists once its view is made, after the children are added.
        new Handler().post(() -> {
            // The speed listener is attached only when the player has a view and the label exists;
            // otherwise no speed is shown for this visit.
            if (playerFragment != null && ((BaseFragment) playerFragment).getView() != null && playerStateTV != null)
                playerFragment.setEventTransferListener(bytes -> playerStateTV.post(() -> {
                    if (playerStateTV != null && isAdded())
                        playerStateTV.setText(getString(R.string.tv_speed, bytes / 1024));
                }));
        });
        // Runs once the children exist, so the favourites label and the header match the flags
        // left from the last visit.
        resetActionButtons();
    }

    /**
     * Called by the channel list click before play: remembers the channel for the next start and
     * shows it in the info bar.
     */
    public void changeChannel(Channel channel) {
        ((BaseActivity) mContext).mApplicationHelper.setSelectedChannel(channel);
        ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("last_watched_channel_id", channel.getId());
        // The info bar may not be added yet when a saved click arrives early; the selection is
        // still stored and shown later by onInfoPress.
        if (infobarFragment != null)
            infobarFragment.setContents();
        showBitrates(channel);
    }

    /**
     * Offers the channel's qualities, if it has any; the one chosen plays at once. The first one
     * stands for the channel's own link until another is chosen.
     */
    private void showBitrates(Channel channel) {
        List<Bitrate> bitrates = channel.getBitrates();
        bitrateContiner.setVisibility(bitrates.isEmpty() ? View.GONE : View.VISIBLE);
        // A selected quality missing from the list gives index -1, clamped to 0, so the first
        // entry is shown. Passing false to setSelection keeps the spinner from animating to it.
        int shown = Math.max(0, bitrates.indexOf(channel.getSelectedBitrate()));
        bitratesSp.setAdapter(new BitrateAdapter(mContext, bitrates));
        bitratesSp.setSelection(shown, false);
        bitratesSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the entry already in use does nothing, which also ignores the spinner's
                // own first selection event. Example: with the second quality in use, picking
                // index 1 returns here, and picking index 0 stores the first quality and restarts
                // the stream through changeBitrate.
                if (position == Math.max(0, bitrates.indexOf(channel.getSelectedBitrate())) || playerFragment == null)
                    return;
                channel.setSelectedBitrate(bitrates.get(position));
                playerFragment.changeBitrate(channel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void play(Channel channel) {
        if (playerFragment != null)
            ((IPlayer) playerFragment).play(channel);
    }

    public IPlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void selectChannel(int position) {
        if (channelsFragment != null && channelsFragment.getChannelList() != null) {
            // The list is scrolled to the row before select acts on it.
            channelsFragment.getChannelList().setSelection(position);
            channelsFragment.select(position);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setAdapterContents(boolean isFav, boolean isSearch) {
        // Both flags are passed on, so the list shows favourites, search results or the selected
        // category.
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.setAdapterContentsLWOT(isFav, isSearch);
    }

    /**
     * Redraws the channel rows (their REC marks) and the REC text after a recording starts or ends.
     */
    public void refrishChannels() {
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.refrishList();
        // Runs even without a channel list, so the REC text still follows RecordingManager.
        showRecording();
    }

    private void showRecording() {
        // The REC text is visible while at least one recording is listed, and gone when the list
        // is null or empty.
        if (recText != null)
            recText.setVisibility(RecordingManager.recordings != null && RecordingManager.recordings.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the favourites button label and the header from the favourites and search state.
     */
    private void resetActionButtons() {
        ApplicationHelper applicationHelper = ((BaseActivity) mContext).mApplicationHelper;
        // The button names the view it switches to: "show all" while favourites are listed, "show
        // favourites" otherwise.
        if (actionsFragment != null)
            actionsFragment.setButtonText(getString(applicationHelper.isGetFav() ? R.string.show_all : R.string.show_favorites));
        if (headerFragment != null) {
            String content;
            // Search with non-empty text takes priority, then favourites, then the selected
            // category. Example: search on with text "news" gives the search label, a colon and
            // "news", whatever the favourites flag says.
            if (applicationHelper.isGetSearch() && !TextUtils.isEmpty(applicationHelper.getSearchText())) {
                content = getString(R.string.search_results) + ":" + applicationHelper.getSearchText();
            } else if (applicationHelper.isGetFav()) {
                content = getString(R.string.tv_favorite_channels);
            } else {
                Category category = applicationHelper.getSelectedCategory();
                // With no category selected, the header shows the section name with empty content.
                content = category != null ? category.getName() : "";
            }
            headerFragment.setContent(getString(R.string.header_text, getString(R.string.tv), content));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void searchChannels() {
        final ApplicationHelper applicationHelper = ((BaseActivity) mContext).mApplicationHelper;
        // The popup is stored in the helper below, so other code can reach the open popup through
        // mPopupWindow.
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View input = inflater.inflate(R.layout.popup_search_input, null);
        EditText editText = input.findViewById(R.id.search_input);
        // The field starts with the last search text, so reopening the popup continues the
        // previous search.
        editText.setText(applicationHelper.getSearchText());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is stored on each change; the list is rebuilt only in afterTextChanged.
                applicationHelper.setSearchText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field ends the search and shows the selected category again.
                boolean isSearched = !TextUtils.isEmpty(s);
                // Any search turns the favourites view off, so results come from every channel
                // shown by the list.
                applicationHelper.setGetSearch(isSearched);
                applicationHelper.setGetFav(false);
                setAdapterContents(false, isSearched);
                resetActionButtons();
            }
        });

        popupWindow.setContentView(input);
        applicationHelper.setmPopupWindow(popupWindow);
        if (actionsFragment != null)
            popupWindow.showAsDropDown(actionsFragment.openSearch, 8, 16);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void chooseLanguage() {
        final PopupWindow popupWindow = ((BaseActivity) mContext).mViewHelper.initPopupWindow();
        GridView gridView = ((BaseActivity) mContext).mViewHelper.initLanguageGridView(5);
        gridView.setAdapter(new LanguageAdapter(mContext, ((BaseActivity) mContext).mSharedObject.getLanguages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter, so the chosen Language is the object the grid
                // shows.
                changeLanguage((Language) parent.getItemAtPosition(position));
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(gridView);
        ((BaseActivity) mContext).mApplicationHelper.setmPopupWindow(popupWindow);
        if (actionsFragment != null)
            popupWindow.showAsDropDown(actionsFragment.changeLanguage, 8, 16);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void changeLanguage(Language language) {
        ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(language);
        // The header shows the chosen language's name where it usually shows the category.
        if (headerFragment != null)
            headerFragment.setContent(getString(R.string.header_text, getString(R.string.tv), language.getName()));
        // The categories are built again for the language only, so the selected category stays.
        if (categoriesFragment != null && categoriesFragment.getView() != null)
            categoriesFragment.createRadioButton(((BaseActivity) mContext).mApplicationHelper.getCategoryType(), true, false, true);
        // The list is rebuilt for the new language and keeps the favourites view; any search is
        // dropped from the list but its flag stays as it was.
        setAdapterContents(((BaseActivity) mContext).mApplicationHelper.isGetFav(), false);
    }

    /**
     * Adds or removes the selected channel from the favourites.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavorite() {
        // The favourite is toggled on the list's own selected row.
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.toggleChannelFav();
    }

    /**
     * Switches the list between the favourite channels and the selected category.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void toggleFavoriteChannels() {
        ApplicationHelper applicationHelper = ((BaseActivity) mContext).mApplicationHelper;
        // Flips the favourites view; the list is rebuilt at once and the header and button text
        // follow.
        applicationHelper.setGetFav(!applicationHelper.isGetFav());
        setAdapterContents(applicationHelper.isGetFav(), false);
        resetActionButtons();
    }

    /**
     * Plays the next audio track of a multi-audio channel that is playing in the ExoPlayer.
     */
    public void toggleAudio(Channel channel) {
        // Only works on the channel that is playing and has several audio tracks; other calls do
        // nothing.
        if (!channel.hasMultiAudio() || playerFragment == null
                || channel != ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel())
            return;
        IMediaPlayer service = playerFragment.getmPlayerService();
        // Only the ExoPlayer service exposes tracks this way, so with the VLC player, or before
        // the ExoPlayer exists, the key does nothing.
        if (!(service instanceof PlayerService) || ((PlayerService) service).mPlayer == null)
            return;
        SimpleExoPlayer player = ((PlayerService) service).mPlayer;
        DefaultTrackSelector selector = (DefaultTrackSelector) player.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo info = selector.getCurrentMappedTrackInfo();
        // The track info is null until the stream's tracks have been mapped, for example just
        // after a channel change.
        if (info == null)
            return;
        for (int i = 0; i < info.getRendererCount(); i++) {
            TrackGroupArray groups = info.getTrackGroups(i);
            // Only the first audio renderer with at least two track groups is changed; the return
            // below stops the loop there.
            if (info.getRendererType(i) != C.TRACK_TYPE_AUDIO || groups.length < 2)
                continue;
            TrackSelection current = player.getCurrentTrackSelections().get(i);
            // The next group is taken in a loop, with track 0 of that group. Example: three groups
            // with group 2 playing gives (2+1)%3 = 0; with no current selection, -1+1 gives group
            // 0.
            int index = current == null ? -1 : groups.indexOf(current.getTrackGroup());
            selector.setParameters(selector.buildUponParameters().setSelectionOverride(i, groups,
                    new DefaultTrackSelector.SelectionOverride((index + 1) % groups.length, 0)));
            return;
        }
    }

    /**
     * Shows the channel's programme guide, from the EPG cache or else from the panel.
     */
    public void showEpgs(Channel channel) {
        // The EPG cache is keyed by the channel's EPG id, so channels sharing an id share one
        // list.
        List<Epg> epgs = ((BaseActivity) mContext).mSharedObject.getEpgs().get(channel.getEpg());
        if (epgs != null) {
            showEpgs(epgs);
            return;
        }
        ((BaseActivity) mContext).mRequestManager.getEpgs(channel.getEpg(), new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object result) {
                List<Epg> epgs = (List<Epg>) result;
                ((BaseActivity) mContext).mSharedObject.putEpgs(channel.getEpg(), epgs);
                showEpgs(epgs);
            }

            @Override
            public void onStartError(Throwable e) {

            }

            @Override
            public void onCompleteError(Throwable e) {
                // A failed request is not cached, so the next press asks the panel again.
                Toast.makeText(mContext, R.string.tv_no_epg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showEpgs(List<Epg> epgs) {
        // A reply may come after the screen was left; then nothing is shown.
        if (!isAdded())
            return;
        if (epgs == null || epgs.isEmpty()) {
            Toast.makeText(mContext, R.string.tv_no_epg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog gets its own copy of the list, not the cached one.
        EpgsFragmentDialog.newInstance(new ArrayList<>(epgs)).show(getChildFragmentManager(), "fragment_epg");
    }

    /**
     * Records the selected channel's stream, or stops its recording when one is running.
     */
    public void toggleRecord() {
        // Without a selected channel the record key does nothing.
        Channel channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        if (channel == null)
            return;
        // The stored link is decrypted before use, and the plain link is the key under which
        // RecordingManager finds a running recording.
        String link = RequestManager.decrypt(channel.getLink(), 2);
        Request request = RecordingManager.getRequestByUrl(link);
        // A running download of this link means the key stops it; otherwise a new one starts when
        // a slot is free.
        if (request != null) {
            RecordingManager.stop(request);
        } else if (RecordingManager.isDownloadAllow()) {
            long now = System.currentTimeMillis();
            // The current time fills both time fields of the Record and the channel name fills
            // both name fields.
            RecordingManager.download(new Record(now, channel.getName(), channel.getName(), link, channel.getLogo(), 0, now, 0));
        } else {
            Toast.makeText(mContext, R.string.tv_record_busy, Toast.LENGTH_SHORT).show();
        }
        // Runs after every path, so the REC marks and text follow whether a recording started,
        // stopped or was refused.
        refrishChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openRecording() {
        ((BaseActivity) mContext).mFragmentHelper.replaceFragment("TAG_FRAGMENT_RECORDINGS", R.id.frame_content);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openRecords() {
        ((BaseActivity) mContext).mFragmentHelper.replaceFragment("TAG_FRAGMENT_RECORDS", R.id.frame_content);
    }

    /**
     * For a channel that has time-shift: starts buffering its stream to the time-shift file, or
     * stops and deletes the buffer when there is one.
     */
    public void toggleTimeShift(Channel channel) {
        // An empty time-shift link means the channel has no time-shift; only a message is shown.
        if (channel.getTimeShiftLink().isEmpty()) {
            Toast.makeText(mContext, R.string.tv_no_time_shift, Toast.LENGTH_SHORT).show();
            return;
        }
        TimeShiftManager.init(mContext, null);
        // The buffer file is named by the channel id inside the time-shift folder, and whether it
        // exists decides between stopping and starting.
        File buffer = new File(mContext.getExternalFilesDir(TimeShiftManager.PATH), channel.getId());
        if (buffer.exists()) {
            // stopAll is called before this channel's buffer is deleted.
            TimeShiftManager.stopAll();
            TimeShiftManager.delete(channel);
            Toast.makeText(mContext, R.string.tv_time_shift_off, Toast.LENGTH_SHORT).show();
        } else {
            // Starting is asynchronous: the on or error message appears from the callbacks, not
            // here.
            TimeShiftManager.start(channel, 0,
                    file -> Toast.makeText(mContext, R.string.tv_time_shift_on, Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(mContext, R.string.tv_time_shift_error, Toast.LENGTH_SHORT).show());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openMultiPlayer() {
        MultiplePlayerController.getInstance(mContext).openFragments();
    }

    /**
     * The player fills the screen; the lists, the action bar, the info bar and the header hide. The
     * player takes the focus first, so that it does not fall to another view.
     */
    public void resizePlayerToFullscreen() {
        // Without a player or a view there is nothing to resize, and the full-screen flag stays
        // unchanged.
        if (playerFragment == null || getView() == null)
            return;
        ((BaseActivity) mContext).mApplicationHelper.setFullScreen(true);
        // The focus moves before the panels hide; a focused view that is hidden would hand the
        // focus to another view.
        playerFragment.requestFocus(true);
        ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
        showPanels(View.GONE);
        playerFragment.resizePlayerToFullscreen();
    }

    public void resizePlayerToNormal() {
        // Also called when the activity starts again, maybe while this screen is in the back stack
        // without a view.
        if (playerFragment == null || getView() == null)
            return;
        ((BaseActivity) mContext).mApplicationHelper.setFullScreen(false);
        // The panels show while the player still has the focus; otherwise the first category
        // would take it, and with it the selection.
        showPanels(View.VISIBLE);
        ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");
        // The player returns to its frame before the channel list takes the focus.
        playerFragment.resizePlayerToNormal();
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.getChannelList().requestFocus();
        // The player drops its focus last, after the list holds it, so the selected channel row
        // keeps the selection.
        playerFragment.requestFocus(false);
    }

    private void showPanels(int visibility) {
        // Called before the view exists or after it is gone; then there is nothing to show or
        // hide.
        if (mView == null)
            return;
        boxLists.setVisibility(visibility);
        frame_infobar.setVisibility(visibility);
        frameEpg.setVisibility(visibility);
        // The action bar frame is looked up each time because it has no field.
        mView.findViewById(R.id.frame_actions).setVisibility(visibility);
    }

    /**
     * Typed digits make a channel number, shown on the player; after a pause that channel plays.
     */
    @Override
    public void onDigitPress(char digit) {
        ApplicationHelper applicationHelper = ((BaseActivity) mContext).mApplicationHelper;
        // Digits are appended as text: pressing 1 then 2 within the wait gives "12", not 3.
        applicationHelper.setPressedChannelNumber(applicationHelper.getPressedChannelNumber() + digit);
        TextView number = playerFragment != null ? playerFragment.getChannelNumber() : null;
        if (number != null) {
            number.setText(applicationHelper.getPressedChannelNumber());
            number.setVisibility(View.VISIBLE);
        }
        // Without a view the digit is kept but no switch is scheduled; the next digit pressed with
        // a view schedules it.
        if (mView == null)
            return;
        // Each new digit cancels the pending switch, so the wait restarts from the last key.
        mView.removeCallbacks(channelNumberRunnable);
        channelNumberRunnable = () -> {
            String pressed = applicationHelper.getPressedChannelNumber();
            // The number is cleared before the lookup, so the next digit starts a new number
            // whatever the lookup finds.
            applicationHelper.setPressedChannelNumber("");
            if (number != null)
                number.setVisibility(View.GONE);
            Channel selected = applicationHelper.getSelectedChannel();
            // An unknown number gives back the selected channel, which then keeps playing.
            Channel channel = ModelHelper.getInstance(mContext).getChannelByNumber(((BaseActivity) mContext).mSharedObject.getChannels(), pressed);
            // Only a different channel is switched to; it goes through changeChannel before play
            // and is then recorded as recently watched.
            if (channel != null && channel != selected) {
                changeChannel(channel);
                play(channel);
                new DataBaseHelper(mContext).addChannelToLast(channel.getId());
            }
        };
        mView.postDelayed(channelNumberRunnable, CHANNEL_NUMBER_DELAY);
    }

    @Override
    public void onPreviousPress() {
        // The step starts from the position saved in the preferences, not from the list's current
        // focus.
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.getPrevChannel(((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_POSITION"));
    }

    @Override
    public void onNextPress() {
        if (channelsFragment != null && channelsFragment.getChannelList() != null)
            channelsFragment.getNextChannel(((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_POSITION"));
    }

    @Override
    public void onEpgPress() {
        Channel channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        // With no channel selected the EPG key does nothing.
        if (channel != null)
            showEpgs(channel);
    }

    @Override
    public void onRecordPress() {
        toggleRecord();
    }

    /**
     * Shows or hides the info bar of the selected channel.
     */
    @Override
    public void onInfoPress() {
        // The key is ignored until the info bar and its frame exist.
        if (frame_infobar == null || infobarFragment == null)
            return;
        if (frame_infobar.getVisibility() == View.VISIBLE) {
            frame_infobar.setVisibility(View.GONE);
        } else {
            // The contents are refreshed before showing, as the bar may have been hidden across
            // channel changes.
            infobarFragment.setContents();
            frame_infobar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onGreenPress() {
        // The colour keys act only outside full screen, where their popups and the list can be
        // seen.
        if (!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
            chooseLanguage();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onYellowPress() {
        // Outside full screen the yellow key opens the search popup.
        if (!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
            searchChannels();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onBluePress() {
        // Outside full screen the blue key switches between favourites and the selected category.
        if (!((BaseActivity) mContext).mApplicationHelper.isFullScreen())
            toggleFavoriteChannels();
    }

    @Override
    public boolean onBackPress() {
        // Back is consumed only to leave full screen.
        if (((BaseActivity) mContext).mApplicationHelper.isFullScreen()) {
            // This restores the panels, the header and the list focus in the order set by
            // resizePlayerToNormal.
            resizePlayerToNormal();
            return true;
        }
        // False leaves back to the activity, which then handles leaving this screen.
        return false;
    }
}
