/*
 * Shows the channels of the selected language and category in a ListView and forwards clicks and
 * selections to the host's interaction listener. When SharedKit.getPopcornStatusLock returns
 * false, channels whose id is in the database lock list are left out; when it returns true, every
 * channel is shown. initView builds the adapter on the calling thread through
 * setAdapterContentsLWOT, while setAdapterContentsL does the same work on a worker thread and sets
 * isLoading until the adapter has been posted. The selected channel, the shared channel list and
 * the saved row position and scroll offset all live in the host BaseActivity's helpers. A long
 * press opens a popup whose actions call the TV fragment, toggle a favourite through the request
 * manager, or toggle a lock behind a password prompt.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.ChannelsAdapter;
import com.pelribex.iptv.adapters.ChannelsRAdapter;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.channel.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelsFragment
        extends BaseFragment {


    /**
     * Target of every ListView-based method, from the adapter setters to focus and position
     * restoring.
     */
    private ListView channelList = null;
    private RecyclerView channelRList = null;
    private ChannelsAdapter channelsAdapter = null;
    private ChannelsRAdapter channelsRAdapter = null;
    /**
     * Unfiltered result of the category query, reassigned by each setAdapterContents method;
     * setChannelsPositionClick looks up the selected channel in this list.
     */
    private List<Channel> selectedCategoryChannels = null;
    private List<Channel> channels;
    private View currentChannelViewSelected = null;
    /**
     * Set to true by setAdapterContentsL before its worker thread starts, and back to false once
     * that thread has queued the adapter for the UI thread.
     */
    boolean isLoading = false;



    /**
     * Clears the VOD/series detail flag, tags the fragment with content type 1, then fills the
     * list using the favourite and search flags held by the application helper.
     */
    @Override


    @RequiresApi(api = VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        this.tag = "fragment_channels";
        this.mView = mView;
        this.contentType = 1;

        // Must be found before setAdapterContentsLWOT runs, since that method calls setAdapter and
        // attaches listeners on it.
        channelList = mView.findViewById(R.id.channel_list);


        setAdapterContentsLWOT(((BaseActivity) mContext).mApplicationHelper.isGetFav(),
                ((BaseActivity) mContext).mApplicationHelper.isGetSearch());

        new Thread(() -> {
            while (isLoading) {

            }
            mContext.runOnUiThread(() -> {
                performClick( ((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_POSITION"));
                setChannelsPositionClick();

            });
        });


        // Queues the focus request on the list's handler 500 ms later, after the adapter set
        // above.
        channelList.postDelayed(() -> {

          channelList.requestFocus();
        }, 500);

    }


    /* Recycler View Adapter */
    @RequiresApi(api = VERSION_CODES.N)
    public void setAdapterContentsR(boolean isFav, boolean isSearch) {
        // Builds the RecyclerView variant from the same category query, with no lock filtering.
        // contains() uses Channel.equals, so repeats are dropped and the first one is kept; for
        // example [A, B, A] becomes [A, B].
        selectedCategoryChannels = ModelHelper.getInstance(mContext).
                getChannelsByLanguageAndCategory(((BaseActivity) mContext).mSharedObject.getChannels(),
                        ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage(),
                        ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory(),
                        isFav, isSearch);
        Channel selectedChannel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        List<Channel> mList = new ArrayList<>();

        if (selectedChannel == null) {

            for (Channel channel : selectedCategoryChannels) {
                if (!mList.contains(channel)) {

                    mList.add(channel);

                }
            }
        } else {

            for (Channel channel : selectedCategoryChannels) {
                if (!mList.contains(channel)) {

                    mList.add(channel);

                    if (!selectedChannel.getId().equals(channel.getId()))


                        ;

                }
            }
        }


        Log.d("tigChan", "" + mList.size());


        // The adapter receives the de-duplicated list and null as its third argument.
        channelsRAdapter = new ChannelsRAdapter(mContext, mList, null);
        channelRList.setAdapter(channelsRAdapter);
    }

    /* List View Adapter */
    @RequiresApi(api = VERSION_CODES.N)
    public void setAdapterContentsL(boolean isFav, boolean isSearch) {
        // Set on the calling thread before the worker starts, so a check made right after this
        // call already sees the load as running.
        isLoading = true;
        new Thread(() -> {


            // The query and the lock lookup below both run off the UI thread.
            selectedCategoryChannels = ModelHelper.getInstance(mContext).
                    getChannelsByLanguageAndCategory(((BaseActivity) mContext).mSharedObject.getChannels(),
                            ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage(),
                            ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory(),
                            isFav, isSearch);
            if (SharedKit.getPopcornStatusLock(mContext)) {
                channelsAdapter = new ChannelsAdapter(mContext, selectedCategoryChannels);
            } else {

                List<Channel> mList = new ArrayList<>();
                DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
                String[] channelLocks = dataBaseHelper.getChannelLocks();
                // Arrays.binarySearch needs a sorted array and gives undefined results otherwise.
                // The sort is by string order, so for example ["7", "12"] becomes ["12", "7"].
                Arrays.sort(channelLocks);
                String debg_data = "[";
                for (Channel channel : selectedCategoryChannels) {
                    // Null entries from the query are skipped and never reach the adapter.
                    if (channel != null) {

                        // A non-negative index means the id is in the lock list, so the channel is
                        // left out. A negative index is an insertion point, meaning the id is not
                        // locked, so the channel is kept.
                        int targetIndex = Arrays.binarySearch(channelLocks, channel.getId());
                        if (targetIndex >= 0) {
                        } else {

                            mList.add(channel);
                        }
                    }

                }
                channelsAdapter = new ChannelsAdapter(mContext, mList);
            }

            // setAdapter touches the view, so it is posted to the UI thread.
            mContext.runOnUiThread(() -> {

                channelList.setAdapter(channelsAdapter);
            });

            // Cleared right after posting, which can happen before the posted setAdapter has
            // actually run.
            isLoading = false;
        }).start();


        // These listeners are attached at once on the calling thread. They read channelsAdapter
        // when an event fires, so they always use whichever adapter is current.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("tigPlay", "clik");


                // After the host handles the click, the row is marked active in the adapter;
                // moreOption falls back to that view when no anchor is given.
                onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
                channelsAdapter.setActiveItem(view);

            }
        });

        // The menu opens only while a "fragment_tv" fragment is registered. Returning true
        // consumes the long press, so no ordinary click follows it.
        channelList.setOnItemLongClickListener((parent, view, position, id) -> {
            TvFragment tvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
            if (tvFragment != null)
                moreOption(view, channelsAdapter.getItem(position));
            return true;
        });

        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                onFragmentInteractionListener.myOnItemSelected(parent, view, position,
                        id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Losing focus redraws the rows through notifyDataSetChanged.
        channelList.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d("focuseChangeChannel", "" + hasFocus);

            if (!hasFocus) {

                refrishList();
            }
        });
    }

    /**
     * Performs the same query and lock filtering as setAdapterContentsL, but on the calling thread
     * and with a direct setAdapter. It does not change isLoading and adds no focus-change
     * listener.
     */
    @RequiresApi(api = VERSION_CODES.N)
    public void setAdapterContentsLWOT(boolean isFav, boolean isSearch) {


        selectedCategoryChannels = ModelHelper.getInstance(mContext).
                getChannelsByLanguageAndCategory(((BaseActivity) mContext).mSharedObject.getChannels(),
                        ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage(),
                        ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory(),
                        isFav, isSearch);
        if (SharedKit.getPopcornStatusLock(mContext)) {
            channelsAdapter = new ChannelsAdapter(mContext, selectedCategoryChannels);
        } else {

            List<Channel> mList = new ArrayList<>();
            DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
            String[] channelLocks = dataBaseHelper.getChannelLocks();
            Arrays.sort(channelLocks);
            String debg_data = "[";
            for (Channel channel : selectedCategoryChannels) {
                if (channel != null) {

                    int targetIndex = Arrays.binarySearch(channelLocks, channel.getId());
                    if (targetIndex >= 0) {
                    } else {

                        mList.add(channel);
                    }
                }

            }
            channelsAdapter = new ChannelsAdapter(mContext, mList);
        }
        channelList.setAdapter(channelsAdapter);


        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("tigPlay2", "clik");


                onFragmentInteractionListener.myOnItemClick(parent, view, position, id);
                channelsAdapter.setActiveItem(view);

            }
        });

        channelList.setOnItemLongClickListener((parent, view, position, id) -> {
            TvFragment tvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
            if (tvFragment != null)
                moreOption(view, channelsAdapter.getItem(position));
            return true;
        });

        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                onFragmentInteractionListener.myOnItemSelected(parent, view, position,
                        id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /***
     * if anchor is null the active item is used, if channel is null the selected channel is used
     */
    @RequiresApi(api = VERSION_CODES.N)
    public void moreOption(View anchor, Channel channel) {
        // Each fallback is tried only if the argument is null, and the method returns silently
        // when the fallback is also null.
        if (anchor == null)
            anchor = channelsAdapter.getActiveItem();
        if (anchor == null)
            return;
        if (channel == null)
            channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        if (channel == null)
            return;


        // The themed wrapper gives the popup the popupmenue_style appearance.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(mContext, R.style.popupmenue_style);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchor);

//Inflating the Popup using xml file
        popupMenu.inflate(R.menu.chose_channel_action);


        // The audio item is made visible only for multi-audio channels; otherwise it keeps the
        // visibility set in the menu resource.
        if (channel.hasMultiAudio()) {

            popupMenu.getMenu().findItem(R.id.audio_channel_action).setVisible(true);

        }
        // The lambda below needs an effectively final copy because channel may be reassigned above.
        Channel finalChannel = channel;
        // Every branch returns false. The audio, EPG and time-shift actions do nothing when no TV
        // fragment is found, while the lock and favourite actions do not need it.
        popupMenu.setOnMenuItemClickListener(item -> {
            TvFragment tvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
            switch (item.getItemId()) {

                case R.id.audio_channel_action:
                    if (tvFragment != null)
                        tvFragment.toggleAudio(finalChannel);
                    return false;
                case R.id.epg_channel_action:
                    if (tvFragment != null)
                        tvFragment.showEpgs(finalChannel);
                    return false;

                case R.id.lock_channel_action:
                    // The lock change goes through a password prompt in toggleChannelLock.
                    toggleChannelLock(finalChannel.getId());
                    return false;
                case R.id.toggle_time_shift_action:
                    if (tvFragment != null)
                        tvFragment.toggleTimeShift(finalChannel);
                    return false;
                case R.id.toggle_fav_action:

                    toggleChannelFav(finalChannel);
                    return false;


                default:
                    return false;
            }
        });


        popupMenu.show();

    }

    /**
     * Redraws rows from the current adapter data.
     */
    public void refrishList() {
        channelsAdapter.notifyDataSetChanged();
    }

    /**
     * setSelectionFromTop places the row at the saved pixel offset from the top of the list;
     * setSelection alone would not restore the scroll offset.
     */
    public void setChannelsPositionClick(int position) {

        channelList.setSelection(position);
        channelsAdapter.setPositionClick(position);
        int top = ((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_Y_POSITION");
        channelList.setSelectionFromTop(position,
                top);
        channelList.requestFocus(View.FOCUS_DOWN);

    }

    /**
     * Restores the selected channel's row and offset. It needs a non-null selected channel because
     * getId is called on it. indexOf returns -1 when the channel is not in the unfiltered list.
     */
    public void setChannelsPositionClick() {
        Channel channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        int x = selectedCategoryChannels.indexOf(channel);
        int y = ((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_Y_POSITION");
        DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
        // A locked selected channel sends the list back to row 0 with offset 0.
        if (dataBaseHelper.isLockChannel(channel.getId())) {
            x = 0;
            y = 0;
        }
        Log.d("SelectedC", x + " " + y);
        channelList.setSelection(
                x );
        channelsAdapter.setPositionClick(x);
        channelList.setSelectionFromTop(
                x,

                y);
        // Focus is requested 100 ms later, after the selection calls above.
        channelList.postDelayed(() -> channelList.requestFocus(), 100);

    }

    /**
     * Toggles the favourite state of the application's selected channel, then logs that channel's
     * category.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = VERSION_CODES.N)
    public void toggleChannelFav() {
        Channel channel = channelsAdapter.getItem(((BaseActivity) mContext).mPreferencesHelper.getIntValue("TEMP_POSITION"));
        Channel selectedChannel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        toggleChannelFav(selectedChannel);
        Log.i("Alden", "F_channel=======" + selectedChannel.getCategory());

    }

    /**
     * The favourite state is flipped locally in onBefore, and the adapter is refreshed there. The
     * error callbacks only print the stack trace.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = VERSION_CODES.N)
    public void toggleChannelFav(Channel channel) {

        // The toggleFav arguments are evaluated before the request runs onBefore, so they reflect
        // the old state. Example: for a favourite, "del" is sent, then onBefore sets visibility to
        // GONE and fav to false. Integer.valueOf throws NumberFormatException for a non-numeric
        // id.
        IRequestManagerListener iRequestManagerListener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                Log.i("Alden", "VodsFragment__toggleVodFav======" + channel.isFav());
                channel.setFavVisibility(channel.isFav() ? View.GONE : View.VISIBLE);
                channel.setFav(!channel.isFav());
                channelsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: " + object);
            }

            @Override
            public void onCompleteError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onStartError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        ((MainActivity) mContext).mRequestManager.setmListener(iRequestManagerListener);
        ((MainActivity) mContext).mRequestManager.toggleFav(channel.isFav() ? "del" : "add",
                1,
                Integer.valueOf(channel.getId()));

    }

    /**
     * Only a successful password entry toggles the lock in the database and redraws the rows;
     * onFailed leaves everything unchanged.
     */
    public void toggleChannelLock(String id) {
        SettingsFragment.showPWD(mContext, new SettingsFragment.IAction() {
            @Override
            public void onSucess(String userName) {

                new DataBaseHelper(mContext).toggleLockChannel(id);
                channelsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed() {

            }
        }, true);
    }

    /* List View Adapter */
    public ListView getChannelList() {
        return channelList;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ChannelsFragment setChannelList(ListView channelList) {
        this.channelList = channelList;


        return this;
    }

    /**
     * The bounds check keeps the last row in place. Example: with 10 rows and position 9, 10 < 10
     * fails, so nothing is clicked.
     */
    public void getNextChannel(int position) {
        if (position + 1 < channelsAdapter.getCount() && position + 1 >= 0) {
            performClick(position + 1);
        }

    }

    /**
     * At position 0 the target is -1, which fails the >= 0 check, so nothing is clicked.
     */
    public void getPrevChannel(int position) {
        if (position - 1 < channelsAdapter.getCount() && position - 1 >= 0) {
            performClick(position - 1);
        }

    }

    /**
     * Builds a fresh row view and calls performItemClick, so the item-click listener runs as if
     * the row were tapped, including the host callback. Any exception, for example from an
     * out-of-range position, is logged and swallowed.
     */
    public void performClick(int position) {


        try {
            View view = channelsAdapter.getView(position, null, null);
            channelList.performItemClick(view, position,
                    channelsAdapter.getItemId(position));
            channelsAdapter.setPositionClick(position);



        } catch (Exception e) {
            Log.d("tigEr", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Only requests focus for the list; pos is not read.
     */
    @RequiresApi(api = VERSION_CODES.N)
    void select(int pos) {

        channelList.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        channelList.requestFocus();

        // On every resume, replays the click on the saved position, then restores the row and
        // scroll offset.
        performClick( ((BaseActivity) mContext).mPreferencesHelper.getIntValue("SELECTED_CHANNEL_POSITION"));
         setChannelsPositionClick();
        Log.d("tigCR", "Invoke");

    }

    @Override
    public int getCreateViewId() {
        // Layout inflated for this fragment; it must contain channel_list.
        return R.layout.fragment_channel_list;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }
}
