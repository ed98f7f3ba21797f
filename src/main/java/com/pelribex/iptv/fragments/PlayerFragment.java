/*
 * Hosts an ExoPlayer PlayerView and drives one PlayerService that plays channels, recordings, VOD,
 * series, episodes, music, radio and entertainment content. The play overloads stop the service,
 * set content and controller options (most also set subtitle and stream type), then start it
 * again; play(Channel) defers its start through a Handler. initView creates the service, and
 * initEvent then registers buffering and touch listeners on it, so initView must run before any
 * play, resize or listener setter. The lifecycle methods share the service: onPause clears its
 * playing flag, onStop stops it, onResume restarts or recreates it, and onDestroy destroys it.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.helpers.ToolsHelper;
import com.pelribex.iptv.interfaces.IPlayer;
import com.pelribex.iptv.interfaces.IPlayerFragment;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.pelribex.iptv.services.PlayerService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;
import java.util.List;

public class PlayerFragment extends BaseFragment implements IPlayer, IPlayerFragment {
    /**
     * Read only by onResume, and changed through setAutoPlay; when false, an existing service is
     * not restarted on resume.
     */
    private boolean isAutoPlay = true;
    /**
     * Last trailer flag passed to play(VodInfo, boolean), handed to a service that onResume
     * creates when none exists.
     */
    private boolean playVodTrailer;

    public PlayerView getmPlayerView() {
        return mPlayerView;
    }

    public PlayerFragment setmPlayerView(PlayerView mPlayerView) {
        this.mPlayerView = mPlayerView;
        return this;
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerService != null) {
            // When the service already exists, autoPlay runs only if it reports that it is not
            // playing and auto-play is enabled. onPause clears that playing flag, so this branch
            // runs after a pause, and starts again the content that onStop stopped.
            if(!mPlayerService.ismPlaying()&&isAutoPlay) {
                // autoPlay only resizes the view when the TV list is visible; start then resumes
                // the content already set on the service.
                autoPlay();
                mPlayerService.start();
            }

        } else {
            // This path builds a service on the current view but does not call initEvent, so the
            // buffering and touch listeners are registered only on the service made in initView.
            mPlayerService = new PlayerService(getActivity(), mPlayerView);
            mPlayerService.setPlayVodTrailer(playVodTrailer);
            mPlayerService.start();

        }
    }




    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerService != null) {
            // Only the flag is cleared here; the service is stopped later in onStop. This makes
            // the check in onResume pass after any pause.
            mPlayerService.setmPlaying(false);
        }
    }

    /**
     * Assigned in initView from the R.id.player view; every play, resize and focus method uses it.
     */
    private PlayerView mPlayerView;
    /**
     * Filled by PlayerFragment_ViewBinding together with buffering and progress.
     */
    @BindView(R.id.channel_number) TextView channelNumber;
    private PlayerService mPlayerService;

    public TextView getChannelNumber() {
        return channelNumber;
    }

    public PlayerFragment setChannelNumber(TextView channelNumber) {
        this.channelNumber = channelNumber;
        return this;
    }

    @Override
    public int getCreateViewId() {
        // The layout must contain the ids channel_number, buffering and progress that the binding
        // requires, and player, which initView looks up.
        return R.layout.fragment_player;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        super.tag = "fragment_exoplayer";

        this.mView = mView;
        mPlayerView = this.mView.findViewById(R.id.player);
        // The service is created here with type TYPE_OTHER, before any content is set. initEvent
        // must run after this line because it registers listeners on this service.
        mPlayerService=new PlayerService(getActivity(),mPlayerView);
        mPlayerService.setType(C.TYPE_OTHER);
        initEvent();

    }


    public void resizePlayerView() {
        // Missing keys leave a size of 0. The size is stored on the application helper so that
        // resizePlayerToNormal can return to it; for example, a map of width 1280.0 and height
        // 720.0 stores 1280 by 720 and resizes the frame to that, while the (int) casts cut 1279.9
        // to 1279.
        HashMap<String, Float> map = ToolsHelper.getInstance(mContext).resizeToFullHd();
        float width = 0.0f;
        float height = 0.0f;
        if (map.containsKey("width")) {
            // The containsKey checks keep the auto-unboxing of a Float from running on a key that
            // is absent.
            width = map.get("width");
        }
        if (map.containsKey("height")) {
            height = map.get("height");
        }
        ((BaseActivity) mContext).mApplicationHelper.setPlayerHeight((int) height);
        ((BaseActivity) mContext).mApplicationHelper.setPlayerWidth((int) width);
        // The frame is looked up on the activity, not inside this fragment's view.
        ViewGroup new_param = mContext.findViewById(R.id.frame_player);
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, new_param, (int) width, (int) height);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void resizePlayerToFullscreen() {
        ViewGroup new_param = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) new_param.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        new_param.setLayoutParams(params);
        // MATCH_PARENT for both sizes together with zero margins is used for the fullscreen layout.
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, new_param, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Writes the size straight into the layout params, without mChildFragmentHelper and without
     * storing it on the helper, so a later resizePlayerToNormal still returns to the size stored
     * by resizePlayerView. requestLayout makes the new size take effect.
     */
    public void resizePlayer(int width,int height)
    {
        ViewGroup new_param = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) new_param.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.height=height;
        params.width=width;
        new_param.setLayoutParams(params);
        new_param.requestLayout();
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void resizePlayerToNormal() {
        ViewGroup new_param = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) new_param.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        new_param.setLayoutParams(params);
        // Restores the width and height last stored by resizePlayerView.
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, new_param, ((BaseActivity) mContext).mApplicationHelper.getPlayerWidth(), ((BaseActivity) mContext).mApplicationHelper.getPlayerHeight());


    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void autoPlay() {


        TvFragment mTvFragment;
        // Looks up the fragment registered as "fragment_tv"; when it is absent or hidden, autoPlay
        // does nothing.
        mTvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");
        if (mTvFragment != null && mTvFragment.isVisible())
        {
            resizePlayerView();

        }

    }




    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(VodInfo vodDetail, boolean playVodTrailer) {
        System.out.println("kim vodDetail 0:"+vodDetail);
        System.out.println("kim mPlayerService:"+mPlayerService);

        // Stored before the null check, so onResume can give it to a service it creates later.
        this.playVodTrailer = playVodTrailer;
        // Like every play overload, this does nothing while the service is null.
        if (mPlayerService != null) {
            // The service is stopped before subtitle, type and content change, and started only
            // after all of them are set.
            mPlayerService.stop();
                // VOD and episode playback use the subtitle currently selected on the application
                // helper.
                mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
                    mPlayerService.setType(C.TYPE_DASH);
                mPlayerView.setUseController(true);
            mPlayerService.setmContent(vodDetail);
            mPlayerService.setPlayVodTrailer(playVodTrailer);
            System.out.println("kim vodDetail 1:"+vodDetail);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(SeriesInfo seriesInfo, boolean playVodTrailer) {
        // Unlike play(VodInfo), this leaves the service's subtitle unchanged.
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setType(C.TYPE_DASH);
            mPlayerView.setUseController(true);
            mPlayerService.setmContent(seriesInfo);
            mPlayerService.setPlayVodTrailer(playVodTrailer);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Episode episode) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
            mPlayerService.setType(C.TYPE_DASH);
            mPlayerView.setUseController(true);
            mPlayerService.setmContent(episode);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Record record) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            // Recordings are always played as HLS.
            mPlayerService.setType(C.TYPE_HLS);
            mPlayerView.setUseController(true);
            mPlayerService.setmContent(record);
            mPlayerService.start();
        }
    }
    Runnable run;
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void play(Channel channel) {
        Log.d("CHANNEL TYPE : ", channel.getExt());
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            // "mpd" streams use TYPE_DASH and the other extensions use TYPE_HLS, as changeBitrate
            // expects. getExt() must not be null, because it is logged and compared here.
            if (channel.getExt().equals("mpd")) {
                mPlayerService.setType(C.TYPE_DASH);
            }
            else {
                mPlayerService.setType(C.TYPE_HLS);
            }
            mPlayerService.setmContent(channel);
            // Timeshift channels get a visible controller; other channels have the controller
            // turned off.
            if (channel.isTimeShift(mContext)) {
                mPlayerView.setUseController(true);
                mPlayerView.showController();
            }
            else {
                mPlayerView.setUseController(false);
            }

            // The field always holds the newest pending start. If two channels are played within
            // the 3000 ms delay, the first runnable finds run no longer equal to itself and
            // returns, so only the second channel starts.
            run = new Runnable() {
                @Override
                public void run() {
                    // a newer play request or other content has replaced this one, or the
                    // fragment has stopped
                    if(run != this || mPlayerService.getmContent() != channel)
                        return;
                    mPlayerService.start();
                    Log.d("ChannelPlay", "start " + channel.getName());
                    // The saved volume is applied again after each channel start.
                    float volume = SharedKit.getAudioExo(mContext);
                    Log.d("AudioT", volume + "");
                    setVolume(volume);
                }
            };
            // delay the start while recordings are running
            new Handler().postDelayed(run,
                    RecordingManager.recordings.size() > 0 ? 3000 : 0);

        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel channel, Subtitle subtitle) {
        // Unlike play(Channel), this always uses HLS, whatever the extension, and starts at once
        // with no delay and no volume restore.
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(subtitle);
            mPlayerService.setType(C.TYPE_HLS);
            mPlayerService.setmContent(channel);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void play(Channel channel, int index) {
        // Starts through start(index) instead of start().
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setType(C.TYPE_HLS);
            mPlayerService.setmContent(channel);
            mPlayerService.start(index);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void changeBitrate(final Channel channel) {
        // "mpd" channels switch bitrate on the running service; other channels are played again
        // through play(channel), including its delayed start.
        if (channel.getExt().equals("mpd")) {
            mPlayerService.changeBitrate(channel.getSelectedBitrate());
        } else {
            play(channel);
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Music music) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerView.setUseController(true);
            // A timeout of 0 keeps the ExoPlayer controller on screen, and artwork is shown for
            // this audio-only content.
            mPlayerView.setControllerShowTimeoutMs(0);
            mPlayerView.setUseArtwork(true);
            mPlayerService.setmSubtitle(null);
            mPlayerService.setType(C.TYPE_HLS);
            mPlayerService.setmContent(music);
            mPlayerService.start();
            Log.i("Robin", "mPlayerService==" + mPlayerService.isPlaying());
        }

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Radio radio) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerView.setUseController(true);
            mPlayerView.setControllerShowTimeoutMs(0);
            mPlayerView.setUseArtwork(true);
            mPlayerService.setmSubtitle(null);
            // No setType call is made here, so the stream type stays as the previous play call
            // left it.
            mPlayerService.setmContent(radio);
            mPlayerService.start();
        }
    }

    public PlayerService getmPlayerService() {
        return mPlayerService;
    }

    /**
     * These delegating setters need the service that initView creates and do not check it for
     * null.
     */
    public void setControllListener(PlayerService.Controlllistener controllListener) {
        mPlayerService.setControllListener(controllListener);
    }

    public void setTimesBlocking(List<Point> timesBlocking) {
        mPlayerService.setTimesBlocking(timesBlocking);
    }

    /**
     * Uses the same setter as the state listener that initEvent registers.
     */
    public void addCustomListener(Player.EventListener listener) {
        mPlayerService.setCustomPlayerListener(listener);
    }

    /**
     * The overlay and percent text shown while the player buffers, bound by
     * PlayerFragment_ViewBinding.
     */
    @BindView(R.id.buffering) FrameLayout buffering;
    @BindView(R.id.progress) TextView progress;


    /**
     * Set through setOnClik and setOnLongClik, and called from the touch handler after its 800 ms
     * check; either may be null.
     */
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;

    private void initEvent() {
        mPlayerService.setCustomPlayerListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("ExoEvent : ", " State : " + playbackState);
                // On STATE_BUFFERING the overlay is shown with the percent text hidden and reset
                // to "0%"; any other state hides the overlay.
                if (playbackState == Player.STATE_BUFFERING) {
                    progress.setVisibility(View.GONE);
                    progress.setText("0%");
                    buffering.setVisibility(View.VISIBLE);
                    Log.d("ExoEvent", " Buffring");
                } else {
                    buffering.setVisibility(View.GONE);
                    Log.d("ExoEvent", " Ready");
                }
            }
        });
        PlayerFragment fragment = this;
        mPlayerService.setOnEventBufferingListener((percent) -> {
            if (fragment.buffering.isShown()) {
                // Percent updates apply only while the overlay is shown. A value below 1 keeps the
                // text hidden; 37, for example, shows "37%".
                if (percent < 1) {
                    if (fragment.progress.isShown())
                        fragment.progress.setVisibility(View.GONE);
                } else {
                    if (!fragment.progress.isShown())
                        fragment.progress.setVisibility(View.VISIBLE);

                    fragment.progress.setText(percent + "%");
                }
            }
        });
        // Start and end of one touch gesture; the def methods return the end value minus the start
        // value.
        class Values {
            long fromTime, toTime;
            float fromX, fromY, toX, toY;

            long defTime() {
                return toTime - fromTime;
            }

            float defX() {
                return toX - fromX;
            }

            float defY() {
                return toY - fromY;
            }
        }
        Values values = new Values();
        // A one-element array lets the lambdas update the most recent touch action, which the
        // delayed check reads 800 ms after each ACTION_DOWN.
        final int[] last_action = {-1};

        mPlayerView.setOnTouchListener((v, event) -> {

            last_action[0] = event.getAction();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                values.fromTime = System.currentTimeMillis();
                values.fromX = event.getX();
                values.fromY = event.getY();
                // performClick is called on every ACTION_DOWN, before the click or long click is
                // decided.
                fragment.mPlayerView.performClick();

                Log.d("EventEXT", "Time " + last_action[0]);
                // after the delay, a released touch counts as a click, anything else as a long click
                new Handler().postDelayed(() -> {
                    Log.d("EventEXT", "Time " + last_action[0]);

                    // If the finger lifts at 300 ms, the last action is ACTION_UP when the check
                    // runs, so it counts as a click; a finger held still (ACTION_DOWN) or moving
                    // (ACTION_MOVE) gives a long click. A second touch within 800 ms overwrites
                    // the action that both pending checks read.
                    if (last_action[0] == MotionEvent.ACTION_UP) {
                        Log.d("EventEXT", "Click ");
                        if (onClickListener != null) onClickListener.onClick(v);
                    } else {
                        Log.d("EventEXT", "Long Click ");

                        if (onLongClickListener != null) onLongClickListener.onLongClick(v);
                    }
                }, 800);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Returning false leaves the event unhandled, so nothing is seeked or changed in
                // volume while the service reports that it is not playing.
                if (!isPlaying()) return false;
                values.toX = event.getX();
                values.toY = event.getY();

                // horizontal swipes seek, vertical swipes change the volume
                if (Math.abs(values.defX()) > Math.abs(values.defY())) {
                    // Seeking applies only to content that is not a Channel. For example, fromX
                    // 400 and toX 330 give a delta of -70; that is at least 50 and fromX is
                    // greater, so playback jumps back 20 seconds.
                    if (!(mPlayerService.getmContent() instanceof Channel) &&
                            Math.abs(values.defX()) >= 50) {
                        if (values.fromX > values.toX) {
                            incrementPosition(-20);
                            Log.d("ExoEvent", "scroll v up");
                        } else {
                            incrementPosition(20);
                            Log.d("ExoEvent", "scroll v down");
                        }
                        // The next seek needs another 50 px from here.
                        values.fromX = values.toX;
                        values.fromY = values.toY;
                        Log.d("ExoEvent", "scroll h ");
                    } else
                        return false;
                } else {
                    // Upward movement raises the volume, since the Y value shrinks. fromY is not
                    // reset here, so each ACTION_MOVE event changes the volume by 0.03 with no
                    // minimum distance; from 500 to 480 gives +0.03.
                    if (values.fromY > values.toY) {
                        incrementVolume(0.03f);
                        Log.d("ExoEvent", "scroll v up");
                    } else {
                        incrementVolume(-0.03f);
                        Log.d("ExoEvent", "scroll v down");
                    }
                }
            }
            return true;
        });
    }

    @Override
    public void incrementVolume(float increment) {
        try {
            // The new volume is clamped to 0..1; for example, 0.99 + 0.03 becomes 1.0. Any
            // exception, such as a missing audio component, is ignored.
            float volume = mPlayerService.mPlayer.getAudioComponent().getVolume() + increment;
            if (volume < 0) volume = 0.0f;
            if (volume > 1.0f) volume = 1.0f;
            Log.d("ExoEvent", "volume " + volume);
            setVolume(volume);
            Log.d("ExoEvent", "done");
            mPlayerView.showController();
        } catch (Exception ex) {
        }
    }

    private void incrementPosition(int seconds) {
        try {
            // Seconds are converted to milliseconds: a position of 60000 plus 20 * 1000 seeks to
            // 80000. The controller is then turned on so the seek shows.
            mPlayerService.seekTo(mPlayerService.mPlayer.getCurrentPosition() + seconds * 1000);
            Log.d("ExoEvent", "done");
            if (!mPlayerView.getUseController()) mPlayerView.setUseController(true);
            mPlayerView.showController();
        } catch (Exception e) {
        }
    }

    public void setVolume(float volume) {
        try {
            // Exceptions from the service are ignored, so a failed volume change does nothing.
            mPlayerService.setVolume(volume);
        } catch (Exception ex) {

        }
    }

    @Override
    public void setEventTransferListener(PlayerService.EventTransferListener listener) {
        mPlayerService.setEventTransferListener(listener);
    }

    public void setOnVideoEnd(Runnable run) {
        mPlayerService.setOnVideoEnd(run);
    }

    @Override
    public void requestFocus(boolean focus) {
        // If the view is already focusable and focus is asked for, it returns without requesting
        // focus again.
        if (focus && mPlayerView.isFocusable()) return;
        mPlayerView.setFocusable(focus);
        if (focus)
            mPlayerView.requestFocus();
        else
            mPlayerView.clearFocus();

    }

    public boolean getRequestFocus() {
        return mPlayerView.isFocusable();
    }

    public void setVisibiliyt(int visibiliyt) {
        if (mPlayerView != null)
            mPlayerView.setVisibility(visibiliyt);
    }

    public int getVisibility() {
        if (mPlayerView != null)
            return mPlayerView.getVisibility();
        // Reports GONE while no view exists yet.
        return View.GONE;
    }

    @Override
    public void setOnClik(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLongClik(View.OnLongClickListener onClickListener) {
        this.onLongClickListener = onClickListener;
    }

    public PlayerFragment setmPlayerService(PlayerService mPlayerService) {
        this.mPlayerService = mPlayerService;
        return this;
    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Entertainment video) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setType(C.TYPE_DASH);
            mPlayerService.setmContent(video);
            mPlayerService.start();


        }
    }

    @Override
    public void stop() {
        // stop() checks the player's isPlaying(), while start() checks the flag that onPause
        // clears.
        if (mPlayerService != null && mPlayerService.isPlaying())
            mPlayerService.stop();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void start() {
        if (mPlayerService != null && !mPlayerService.ismPlaying())
            mPlayerService.start();
    }

    /**
     * Holds the volume from before the last mute; playVolume(true) sets 1 and does not read it
     * back.
     */
    float currentVolume = -1;

    @Override
    public void playVolume(boolean enable) {
        // Works on the player attached to the view, not through the service.
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {

            float volume = mPlayerView.getPlayer().getVolume();
            Log.d("tigV", volume + "");
            if (enable)
                mPlayerView.getPlayer().setVolume(1);
            else {
                currentVolume = volume;
                mPlayerView.getPlayer().setVolume(0);

            }
        }
    }

    @Override
    public void show() {
        if (mPlayerView != null)
            mPlayerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (mPlayerView != null)
            mPlayerView.setVisibility(View.GONE);
    }




    public boolean isPlaying() {
        // Reads the flag that onPause clears, so it is false after a pause until the service
        // starts again.
        return mPlayerService.ismPlaying();
    }

    public void setUseController(boolean useC){
        try {
            mPlayerView.setUseController(useC);
            // The controller is hidden every time, whatever the argument.
            mPlayerView.hideController();
        }
        catch(Exception ex){
            Log.d("PlayerFragment", "Ex " + ex);
        }
    }

    @Override
    public void showUserControoler() {
        mPlayerView.showController();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setPlayerPlayBack() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerService != null) mPlayerService.destroy();

    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("LCyc", "P St " + (mPlayerService != null));
        // A channel start still waiting for its delay is dropped; the channel list plays it again
        // when the screen resumes.
        run = null;
        if (mPlayerService != null) {
            // Unlike stop(), this stops the service without checking whether it is playing.
            mPlayerService.stop();
        }
    }
    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        // Read by onResume when it decides whether to resume an existing service.
        this.isAutoPlay=isAutoPlay;
    }
}
