/*
 * Plays VOD items, series, episodes, live channels or a queue of episodes in a BetterVideoPlayer
 * view, through a BetterPlayerService built in initView around that view. Each play method records
 * the content and subtitle in fields, then, if the service exists, stops it, hands it the new
 * content and starts it. The lifecycle callbacks drive the same service: onPause pauses it, onStop
 * stops it, onDetach and onDestroy destroy it, and onResume restarts the recorded content when the
 * service is not playing. The completion callback tells onComleateListener and, in queue mode,
 * moves on to the next episode.
 */
package com.pelribex.iptv.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.interfaces.IPlayer;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.pelribex.iptv.services.BetterPlayerService;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class BetterPlayerFragment extends BaseFragment implements IPlayer {

    private Subtitle selectedSubtitle;
    private BetterVideoPlayer mPlayer;
    private boolean playSeriesTrailer;
    private boolean playVodTrailer;
    /**
     * Last item passed to a play method (VodInfo, SeriesInfo, Episode, Channel or a list element);
     * onResume hands it back to the service as it stands.
     */
    private Object content;
    private boolean playing = false;
    private BetterPlayerService mPlayerService;
    private OnComleatePlay onComleateListener;

    /**
     * True while a list from play(List, ArrayList) is in progress; episodeIndex is the position of
     * the episode last started in that list, -1 before the first.
     */
    private boolean playMulti = false;
    private int episodeIndex = -1;
    List<Episode> episodes;

    @Override
    public void playVolume(boolean playVolume) {

    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_better_player;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_betterplayer";
        this.mView = mView;
        mPlayer = this.mView.findViewById(R.id.better_player);

        // Built with the trailer flag already recorded, so a play(VodInfo) call made before
        // initView still has its flag applied.
        mPlayerService = new BetterPlayerService(getActivity(), mPlayer);
        mPlayerService.setPlayVodTrailer(playVodTrailer);

        mPlayer.setCallback(new BetterVideoCallback() {
            @Override
            public void onStarted(BetterVideoPlayer player) {

            }

            @Override
            public void onPaused(BetterVideoPlayer player) {

            }

            @Override
            public void onPreparing(BetterVideoPlayer player) {

            }

            @Override
            public void onPrepared(BetterVideoPlayer player) {

            }

            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onError(BetterVideoPlayer player, Exception e) {

            }

            // An item counts as finished only when a listener is set and the position is above
            // zero, so without a listener a queued list does not advance.
            @Override
            public void onCompletion(BetterVideoPlayer player) {
                Log.d("tigmu", "  :  " + player.getCurrentPosition());
                if (onComleateListener != null) {
                    if (player.getCurrentPosition() > 0) {
                        onComleateListener.onCompleate();

                        // Continue with the next episode of the queued list
                        if (playMulti) {
                            // Passing the same list instance keeps episodeIndex, so this call
                            // starts the next episode or, past the last one, ends the queue.
                            play(episodes, null);
                            Log.d("tigmu", "  :  o");
                        }

                    }
                }

            }

            @Override
            public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

            }
        });

    }



    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(VodInfo vodInfo, Subtitle selectedSubtitle, boolean isVodDetail) {
        Log.i("Robin", "@@@@@   sam vodDetail: " + isVodDetail);

        this.content = vodInfo;
        this.selectedSubtitle = selectedSubtitle;
        this.playVodTrailer = isVodDetail;
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
            mPlayerService.setmContent(vodInfo);
            mPlayerService.setPlayVodTrailer(isVodDetail);
            mPlayerService.start();
            mPlayerService.setPlayVodTrailer(isVodDetail);

        }

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void seriesplay(SeriesInfo seriesInfo, Subtitle selectedSubtitle, boolean isSeriesDetail) {
        Log.i("Robin", "@@@@@sam vodDetail: " + isSeriesDetail);

        this.content = seriesInfo;
        this.selectedSubtitle = selectedSubtitle;
        this.playSeriesTrailer = isSeriesDetail;
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmContent(seriesInfo);
            mPlayerService.setPlaySeriesTrailer(playSeriesTrailer);
            mPlayerService.start();
            mPlayerService.setPlaySeriesTrailer(playSeriesTrailer);

        }

    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Episode episode, Subtitle selectedSubtitle) {
        System.out.println("sam seriesInfo: " + episode);
        this.content = episode;
        this.selectedSubtitle = selectedSubtitle;
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(((BaseActivity) mContext).mApplicationHelper.getSelectedVodSubtitle());
            mPlayerService.setmContent(episode);
            mPlayerService.start();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void play(Channel channel) {
        // Kept so that onResume restarts the channel, without a subtitle.
        this.content = channel;
        this.selectedSubtitle = null;
        if (mPlayerService != null) {
            mPlayerService.stop();
            mPlayerService.setmSubtitle(null);
            mPlayerService.setmContent(channel);
            mPlayerService.start();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }


    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    public BetterPlayerService getmPlayerService() {
        return mPlayerService;
    }

    /**
     * Replaces the service built in initView, so the lifecycle callbacks act on the given one; an
     * initView that runs afterwards overwrites it again.
     */
    public BetterPlayerFragment setmPlayerService(BetterPlayerService mPlayerService) {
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
        if (mPlayerService != null) {
            mPlayerService.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerService != null) {
            mPlayerService.destroy();
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerService != null) {
            // The trailer flag and key handling are applied again on every resume; setting the key
            // listener replaces the one from the previous resume.
            mPlayerService.setPlayVodTrailer(playVodTrailer);
            mPlayer.requestFocus();
            // D-pad: right/left seek by 15 seconds, center toggles play/pause
            mPlayer.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Left and right are consumed even while paused, which keeps focus on the
                    // player, but they seek only while playing. Example: at 60000 ms, right seeks
                    // to 75000. Other keys and all key-up events return false and pass on.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.seekTo(mPlayer.getCurrentPosition() + 15000);
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.seekTo(mPlayer.getCurrentPosition() - 15000);
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        } else {
                            mPlayer.start();
                        }
                        return true;
                    }
                }
                return false;
            });

            // When the service reports it is not playing, it gets the recorded content, the
            // selectedSubtitle field and the VOD trailer flag, and playback starts again.
            if (!mPlayerService.isPlaying()) {
                mPlayerService.setmContent(content);
                mPlayerService.setmSubtitle(selectedSubtitle);
                mPlayerService.setPlayVodTrailer(playVodTrailer);
                mPlayerService.start();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerService != null) {
            mPlayerService.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // After this stop, the next onResume restarts from the recorded fields if the service
        // reports it is not playing.
        if (mPlayerService != null) {
            mPlayerService.stop();
        }

    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    void setOnCompleateListener(OnComleatePlay onComleateListener) {
        this.onComleateListener = onComleateListener;
    }

    interface OnComleatePlay {
        void onCompleate();
    }

    /**
     * Each call moves one step through the list. Once past the end, playMulti is cleared and
     * nothing plays. A new list starts again at its first episode.
     */
    public void play(List<Episode> episodes, ArrayList<Subtitle> subtitles) {

        playMulti = true;
        // Lists are compared by reference, not by contents, so a list with equal contents in a new
        // instance restarts at index 0. Example: with three episodes, successive calls play
        // indexes 0, 1 and 2; the fourth call sets episodeIndex to 3, clears playMulti and plays
        // nothing.
        if (this.episodes != episodes) episodeIndex = -1;
        this.episodes = episodes;

        episodeIndex++;
        // An empty list fails on the first call: index 0 is already at its size, so nothing plays
        // and playMulti is cleared.
        if (episodeIndex >= episodes.size()) {
            playMulti = false;
        } else {
            content = episodes.get(episodeIndex);

            if (mPlayerService != null) {
                mPlayerService.stop();
                // Queued episodes always start with no subtitle and with the VOD trailer flag off.
                mPlayerService.setmSubtitle(null);
                mPlayerService.setmContent(content);
                mPlayerService.setPlayVodTrailer(false);
                mPlayerService.start();
            }
        }
    }
}
