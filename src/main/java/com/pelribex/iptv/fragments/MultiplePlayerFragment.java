/*
 * Shows two players in a split screen, each with a channel list stacked over it, and routes sound
 * to whichever player is focused, long-clicked or chosen from a list. onCreate builds the child
 * fragments. initView finds the frames, then initPlayers commits the children and schedules
 * autoPlay, and initEvent wires up the clicks and the list selections. Several steps wait on fixed
 * delays (100, 300, 500 and 800 ms) so that the child views and services exist before they are
 * used. The fields idClicked and isFull are shared by the click handler, fullscreen mode and the
 * back key, and onDestroy removes the children.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.ChannelsAdapter;
import com.pelribex.iptv.interfaces.IPlayer;
import com.pelribex.iptv.models.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two player/channel-list pairs side by side; every per-player array is indexed
 * 0..NUM_PLAYERS-1 and index i always refers to the same container frameIds[i].
 */
public class MultiplePlayerFragment extends BaseFragment implements MainActivity.OnKeyListener {

    /**
     * initFragment sets playerIndex only for indices 0 and 1, and frameIds has two entries, so
     * both must change along with this count.
     */
    private static int NUM_PLAYERS = 2;
    /**
     * Index 0 is the player2 container and index 1 is player1, so autoPlay's index 1 lands in
     * player1.
     */
    private int[] frameIds = {R.id.player2, R.id.player1};
    private ListFragment[] listFragment;
    private IPlayer[] playerFragment;
    private LinearLayout playersContainer;
    private FrameLayout[] frameLayout;
    /**
     * Holds the id of a view clicked within the last 500 ms that is still waiting to be treated as
     * a single click; NO_ID means nothing is pending.
     */
    private int idClicked = View.NO_ID;
    /**
     * True while one frame fills the container; both the click handler and onKeyUp read it to
     * decide whether to leave fullscreen.
     */
    private boolean isFull = false;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_multiple_player;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listFragment = new ListFragment[NUM_PLAYERS];
        playerFragment = new IPlayer[NUM_PLAYERS];
        // Autoplay is off, so no stream starts until a list item is picked or autoPlay runs.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            listFragment[i] = new ListFragment();
            playerFragment[i] = new PlayerFragment();
            playerFragment[i].setAutoPlay(false);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View view) {

        playersContainer = view.findViewById(R.id.players_container);
        frameLayout = new FrameLayout[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            frameLayout[i] = view.findViewById(frameIds[i]);
        }
        // This must run before initEvent, because initEvent's delayed list setup needs the
        // ListViews that this transaction creates.
        initPlayers();
        initEvent();
    }

    private List<Channel> getList() {
        return ((BaseActivity) getContext()).mSharedObject.getMultiChannels();
    }

    /**
     * Only the player at index gets sound, so at most one stream is audible at a time. A list
     * whose view is gone (the screen is closing) is not focused.
     */
    private void changePlayer(int index) {
        // Only the chosen index gets playVolume(true); every other player is muted.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playerFragment[i].playVolume(index == i);
        }
        if (!listFragment[index].isHidden() && listFragment[index].getView() != null)
            listFragment[index].getListView().requestFocus();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initEvent() {


        //CLICK FRAGMENT
        for (int i = 0; i < NUM_PLAYERS; i++) {
            final int index = i;
            // A second click within 500 ms toggles fullscreen; a single click shows the channel list
            final View.OnClickListener clickListener = (v) -> {
                // Example: the first click stores v's id and posts a 500 ms check. A second click
                // on the same view before then toggles fullscreen and resets idClicked to NO_ID,
                // so the check does nothing. Without a second click, the check finds the id still
                // set and shows the list.
                if (idClicked == v.getId()) {
                    if (isFull) {
                        fullScrean(null);
                    } else {
                        fullScrean(frameLayout[index]);
                    }
                    idClicked = View.NO_ID;
                } else {
                    v.postDelayed(() -> {
                        Log.d("tigh", "" + idClicked);
                        if (idClicked != View.NO_ID) {
                            VisibilityList(listFragment[index], true);
                            idClicked = View.NO_ID;
                        }
                    }, 500);
                    idClicked = v.getId();
                }

            };
            ((PlayerFragment) playerFragment[i]).setOnClik(clickListener);
            frameLayout[i].setOnClickListener(clickListener);

            // Moving D-pad focus onto a frame is enough to give that player the sound and to focus
            // its list if it is showing.
            frameLayout[i].setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    changePlayer(index);
                }

            });

            //LONG CLICK
            ((PlayerFragment) playerFragment[i]).setOnLongClik(v -> {
                // A long click selects the player: it gets the sound and is the only frame marked
                // activated, which is how the selection is drawn.
                changePlayer(index);
                for (int j = 0; j < NUM_PLAYERS; j++) {
                    frameLayout[j].setActivated(index == j);
                }
                return true;
            });
        }

        //INIT LIST AND START CLICK
        ChannelsAdapter[] adapters = new ChannelsAdapter[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Each adapter gets its own ArrayList, so the two lists do not share one list object.
            adapters[i] = new ChannelsAdapter(getActivity(), new ArrayList<>(getList()));
            adapters[i].setStartAnimation(true);
            listFragment[i].setListAdapter(adapters[i]);
            final MultiplePlayerFragment fragment = this;
            final int index = i;
            // The wait gives the commit from initFragment time to create each ListFragment's
            // ListView, which getListView needs; the listener is then attached on the UI thread,
            // unless the screen has been left and the list has no view.
            new Thread(() -> {

                try {
                    // If interrupted, the wait ends early and the listener is still attached after
                    // the trace is printed.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                fragment.mContext.runOnUiThread(() -> {
                    if (fragment.listFragment[index].getView() == null) return;
                    ListView listView = fragment.listFragment[index].getListView();
                    listView.setBackgroundResource(R.color.color_80_000000);
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        try {
                            // A picked item plays in this player, is remembered as the clicked
                            // position, hides the list and takes the sound.
                            Channel channel = adapters[index].getItem(position);
                            adapters[index].setPositionClick(position);
                            fragment.playerFragment[index].play(channel);
                            fragment.VisibilityList(listFragment[index], false);
                            for (int j = 0; j < NUM_PLAYERS; j++) {
                                fragment.playerFragment[j].playVolume(index == j);
                            }
                            // Focus goes back to the frame after 10 ms, so onKeyDawn sees the
                            // frame focused and a later up or down key reopens this list.
                            fragment.frameLayout[index].postDelayed(() -> fragment.frameLayout[index].requestFocus(View.FOCUS_DOWN), 10);

                        } catch (Exception e) {
                            Log.d("TSS", e.getMessage());
                        }
                    });
                });
            }).start();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void fullScrean(FrameLayout frameLayout) {
        // The container's margins are changed in place on its existing ConstraintLayout params.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playersContainer.getLayoutParams();
        // A non-null frame enters fullscreen and removes the margins and the header. Every other
        // player is stopped, hidden and its frame set to GONE, while the chosen one gets the sound
        // and loses its border.
        if (frameLayout != null) {
            layoutParams.setMargins(0, 0, 0, 0);
            ((BaseActivity) getContext()).mFragmentHelper.hideFragment("fragment_header");
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (frameLayout != this.frameLayout[i]) {
                    playerFragment[i].stop();
                    this.frameLayout[i].setVisibility(View.GONE);
                    playerFragment[i].hide();
                } else {
                    playerFragment[i].playVolume(true);
                    this.frameLayout[i].setBackground(null);
                }
            }
        } else {
            // Null leaves fullscreen: the margins come back from margin_multi_player, the header
            // is shown, and every frame is made visible, restarted, shown and given its border
            // again.
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_multi_player),
                    0, (int) getResources().getDimension(R.dimen.margin_multi_player));
            for (int i = 0; i < NUM_PLAYERS; i++) {
                ((BaseActivity) getContext()).mFragmentHelper.showFragment("fragment_header");
                this.frameLayout[i].setVisibility(View.VISIBLE);
                playerFragment[i].start();
                playerFragment[i].show();
                this.frameLayout[i].setBackgroundResource(R.drawable.view_border);
            }
        }
        isFull = frameLayout != null;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initPlayers() {
        initFragment();
        final MultiplePlayerFragment fragment = this;
        // The 100 ms wait lets the committed ListFragments build their views, which autoPlay's
        // call to getListView needs.
        new Handler().postDelayed(() -> {
            fragment.autoPlay();

        }, 100);


    }

    private void initFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            transaction.add(frameIds[i], (Fragment) playerFragment[i]);
            // The list is added second into the same frame, so it sits above the player and hides
            // it until hidden itself.
            transaction.add(frameIds[i], listFragment[i]);


        }
        transaction.commit();
        final MultiplePlayerFragment fragment = this;
        // After the longer delay each player service gets its own playerIndex, 0 or 1, matching its
        // array index.
        new Handler().postDelayed(() -> {
            ((PlayerFragment) fragment.playerFragment[0]).getmPlayerService().playerIndex = 0;
            ((PlayerFragment) fragment.playerFragment[1]).getmPlayerService().playerIndex = 1;
        }, 800);
    }

    /**
     * Detaches the child fragments this class added so they do not outlive it. When the activity
     * is ending, its fragment manager is destroyed already and destroys them itself.
     */
    private void destoryFragment() {
        if (getFragmentManager().isDestroyed()) return;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            transaction.remove((Fragment) playerFragment[i]);
            transaction.remove(listFragment[i]);
        }
        transaction.commit();
    }

    /**
     * Showing a list refreshes its adapter and moves focus into it so the D-pad scrolls the
     * channels. It needs the list's view to exist, unlike hiding.
     */
    private void VisibilityList(ListFragment list, boolean visible) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (visible) {
            transaction.show(list);
            ChannelsAdapter adpater = (ChannelsAdapter) list.getListView().getAdapter();
            adpater.notifyDataSetChanged();
            list.getListView().requestFocus();
        } else {
            transaction.hide(list);
        }
        transaction.commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; destoryFragment returns early when the manager is already
        // destroyed.
        destoryFragment();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only leaves fullscreen and consumes the key; in split view it returns
                // false, so the activity handles back itself.
                if (isFull) {
                    fullScrean(null);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDawn(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up or down on whichever frame has focus opens that frame's list. The method
                // always returns false, so the key event is still passed on.
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (frameLayout[i].isFocused()) {
                        VisibilityList(listFragment[i], true);
                    }
                }
        }
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void autoPlay() {
        // The activity's selected channel plays in player index 1, and that player's list is
        // hidden. The channel is inserted at position 0 of list 1's adapter and marked as clicked,
        // so the list starts on it. Focus goes to frame 0, which gives player 0 the sound through
        // its focus listener.
        Channel channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        if (channel != null) {

            playerFragment[1].play(channel);
            VisibilityList(listFragment[1], false);
            frameLayout[0].requestFocus(View.FOCUS_DOWN);
            ChannelsAdapter adapter = (ChannelsAdapter) listFragment[1].getListView().getAdapter();
            adapter.getList().add(0, channel);
            adapter.setPositionClick(0);
        }


    }
}
