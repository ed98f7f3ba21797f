/*
 * Wraps a VLCPlayerService in a fragment that plays channels, VOD, series, episodes, records,
 * music, radio and entertainment items. initView creates the service from the activity and the
 * inflated view, then forwards the surface view's clicks to listeners that callers set later.
 * Every play overload follows the same order: stop the service, set subtitle and content, then
 * start. The resize methods change the frame_player container through mChildFragmentHelper and
 * then tell the service whether it is fullscreen. The lifecycle ties playback to visibility:
 * onStop stops, onResume restarts or rebuilds the service, and onDestroy destroys it.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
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
import com.pelribex.iptv.services.VLCPlayerService;

import java.util.HashMap;

public class VLCPlayerFragment extends BaseFragment implements IPlayerFragment, IPlayer {
    private VLCPlayerService mPlayerService;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * Decides whether onResume restarts a stopped service. It is changed only through setAutoPlay.
     */
    private boolean isAutoPlay = true;
    Runnable run;
    /**
     * Kept from the last VodInfo play, so a service rebuilt in onResume gets the same trailer
     * flag.
     */
    private boolean playVodTrailer;
    float currentVolume = -1;

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_player_vlc;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_vlcrplayer";
        this.mView = mView;
        // Must be created before initEvent, which reads the service's SurfaceView.
        mPlayerService = new VLCPlayerService(getActivity(), this.mView);
        initEvent();
    }

    private void initEvent() {
        SurfaceView playerView = mPlayerService.getPlayerView();
        // The listener field is read at click time, so setOnClik works whether it is called before
        // or after initEvent.
        playerView.setOnClickListener(view -> {
            if (this.onClickListener != null) {
                this.onClickListener.onClick(view);
            }
        });

        playerView.setOnLongClickListener(view -> {
            if (this.onLongClickListener != null) {
                this.onLongClickListener.onLongClick(view);
            }
            // Always consumes the long press, even with no listener set, so no ordinary click
            // follows it.
            return true;
        });
    }

    public void resizePlayerView() {
        // Create a temp variable for the new size
        HashMap<String, Float> playerSizes = ToolsHelper.getInstance(mContext).resizeToFullHd();
        // A missing key falls back to 0, which would give the player a zero-sized frame.
        float playerWidth = playerSizes.containsKey("width") ? playerSizes.get("width") : 0;
        float playerHeight = playerSizes.containsKey("height") ? playerSizes.get("height") : 0;

        // The cast truncates the float, so a width of 1280.7 becomes 1280.
        int setPlayerHeightValue = (int) playerHeight;
        ((BaseActivity) mContext).mApplicationHelper.setPlayerHeight(setPlayerHeightValue);
        int setPlayerWidthValue = (int) playerWidth;
        ((BaseActivity) mContext).mApplicationHelper.setPlayerWidth(setPlayerWidthValue);

        // resize Player
        ViewGroup mFramePlayerView = mContext.findViewById(R.id.frame_player);
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, mFramePlayerView, setPlayerWidthValue, setPlayerHeightValue);
        // false tells the service that the player is not fullscreen.
        mPlayerService.resizePlayer(false);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resizePlayerToFullscreen() {
        ViewGroup mFrame = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFrame.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        // The start margin is cleared as well because a relative start margin, once set, overrides
        // the left margin that setMargins clears.
        params.setMarginStart(0);
        mFrame.setLayoutParams(params);
        // MATCH_PARENT for width and height fills the parent.
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, mFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerService.resizePlayer(true);
    }

    /**
     * Changes only the frame's layout params. Unlike the other resize methods, it neither stores
     * the size in the application helper nor notifies the service.
     */
    public void resizePlayer(int width, int height) {
        ViewGroup mFrame = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFrame.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.height = height;
        params.width = width;
        mFrame.setLayoutParams(params);
        // Forces a layout pass so the new size takes effect.
        mFrame.requestLayout();
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void resizePlayerToNormal() {
        ViewGroup mFrome = mContext.findViewById(R.id.frame_player);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFrome.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mFrome.setLayoutParams(params);
        // Restores the size saved by resizePlayerView. Unlike the fullscreen path, this does not
        // reset marginStart.
        mChildFragmentHelper.resizeFragment(((BaseActivity) mContext).mApplicationHelper, mFrome, ((BaseActivity) mContext).mApplicationHelper.getPlayerWidth(), ((BaseActivity) mContext).mApplicationHelper.getPlayerHeight());
        mPlayerService.resizePlayer(false);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void autoPlay() {

        // Looks up the TV fragment by its tag and resizes only while it is visible. No playback
        // starts here, because onResume calls start itself.
        TvFragment mTvFragment = (TvFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_tv");

        if (mTvFragment != null && mTvFragment.isVisible()) {
            resizePlayerView();
        }
    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(VodInfo vodDetail, boolean playVodTrailer) {
        System.out.println("dana vodDetail 0:" + vodDetail);
        System.out.println("dana mPlayerService:" + mPlayerService);
        // Stored before the null check so that a service rebuilt later in onResume still knows the
        // trailer choice.
        this.playVodTrailer = playVodTrailer;
        if (mPlayerService != null) {
            // The current stream is stopped before the content is swapped, so two sources never
            // play at once.
            mPlayerService.stop();
            // VOD playback uses the subtitle selected in the application helper.
            mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
            mPlayerService.setmContent(vodDetail);
            mPlayerService.setPlayVodTrailer(playVodTrailer);
            System.out.println("dana vodDetail 1:" + vodDetail);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(SeriesInfo seriesDetail, boolean trailer) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            // No subtitle is set here, unlike the VodInfo and Episode overloads.
            mPlayerService.setmContent(seriesDetail);
            mPlayerService.setPlayVodTrailer(trailer);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Episode episode) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
            mPlayerService.setmContent(episode);
            mPlayerService.start();
        }

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Record record) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            // Like the series overload, this leaves the subtitle untouched.
            mPlayerService.setmContent(record);
            mPlayerService.start();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel channel) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            // Live channels clear any subtitle left over from earlier VOD or episode playback.
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(channel);
            channel.isTimeShift(mContext);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel channel, Subtitle subtitle) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            // This overload takes the subtitle from the caller instead of clearing it.
            mPlayerService.setmSubtitle(subtitle);
            mPlayerService.setmContent(channel);
            mPlayerService.start();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel channel, int position) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(channel);
            mPlayerService.start();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void changeBitrate(Channel channel) {
        // A bitrate change goes through the full stop, set and start cycle of play(Channel).
        play(channel);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Music music) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(music);
            mPlayerService.start();
            // Logs the playing state straight after start.
            Log.i("Robin", "mPlayerService==" + mPlayerService.isPlaying());
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Radio radio) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(radio);
            mPlayerService.start();
        }
    }

    @Override
    public VLCPlayerService getmPlayerService() {
        return mPlayerService;
    }

    public void setVolume(int volume) {
        // Any Exception from the service, including one from a null service, is swallowed, so
        // callers never see a failure.
        try {
            this.mPlayerService.setVolume(volume);
        } catch (Exception e) {

        }
    }

    @Override
    public void incrementVolume(float percentage) {

    }

    @Override
    public void requestFocus(boolean state) {
        mPlayerService.requestFocus(state);
    }

    public boolean getRequestFocus() {
        return mPlayerService.getRequestFocus();
    }

    public void setVisibiliyt(int visibiliyt) {
        mPlayerService.setVisibiliyt(visibiliyt);
    }

    public int getVisibility() {
        return mPlayerService.getVisibility();
    }

    @Override
    public void setOnClik(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    @Override
    public void playVolume(boolean state) {

    }

    public void setOnLongClik(View.OnLongClickListener onClickListener) {
        this.onLongClickListener = onClickListener;
    }

    public void setPlayerPlayBack() {

    }

    public void setUseController(boolean useController) {

    }

    @Override
    public void showUserControoler() {

    }

    /**
     * Returns this so that creation and service injection can be chained.
     */
    public VLCPlayerFragment setmPlayerService(VLCPlayerService mPlayerService) {
        this.mPlayerService = mPlayerService;

        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerService != null) {
            // The service is destroyed together with the fragment. The field is not cleared.
            mPlayerService.destroy();
        }

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();

        if (mPlayerService != null) {
            // An existing service is resized and started again with its content, which onStop
            // stopped.
            if (!mPlayerService.isPlaying() && this.isAutoPlay) {
                // Resizes the frame first, then restarts the content that onStop had stopped.
                autoPlay();
                mPlayerService.start();
            }
        } else {

            // With no service, a new one is built on the view saved in initView and carries over
            // the stored trailer flag.
            this.mPlayerService = new VLCPlayerService(getActivity(), this.mView);
            this.mPlayerService.setPlayVodTrailer(playVodTrailer);
            this.mPlayerService.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LCyc", "P St " + (mPlayerService != null));
        if (mPlayerService != null) {
            // Pairs with onResume: playback halts while the fragment is not visible and resumes
            // when it returns.
            mPlayerService.stop();
        }
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Entertainment entertainment) {
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(entertainment);
            mPlayerService.start();
        }
    }

    @Override
    public void stop() {
        // Calls stop only when something is playing, so stopping an idle or missing service does
        // nothing.
        if (mPlayerService != null && mPlayerService.isPlaying()) {
            mPlayerService.stop();
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void start() {

        if (mPlayerService != null) {

            // A service that is already playing is left alone, so start never restarts the current
            // stream.
            if (!mPlayerService.isPlaying()) {
                mPlayerService.start();
            }
        }
    }

    @Override
    public void show() {
        mPlayerService.show();
    }

    @Override
    public void hide() {
        mPlayerService.hide();
    }

    public boolean isPlaying() {
        return mPlayerService.isPlaying();
    }

    @Override
    public TextView getChannelNumber() {
        // This fragment has no channel-number view, so callers get null.
        return null;
    }

    @Override
    public void setEventTransferListener(PlayerService.EventTransferListener eventTransferListener) {

    }
}
