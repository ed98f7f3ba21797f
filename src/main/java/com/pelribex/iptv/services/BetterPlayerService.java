/*
 * Drives a BetterVideoPlayer view through the IMediaPlayer interface. Callers first store the
 * content, an optional subtitle and the trailer flags through the setters, then call start().
 * start() picks a play overload by the content's runtime type, and each overload builds a list of
 * URIs and passes it to play(List<Uri>). That method loads captions and sources and starts
 * playback. Pause, resume, rewind and forward act on the same player and show its controls.
 */
package com.pelribex.iptv.services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.interfaces.IMediaPlayer;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.halilibo.bettervideoplayer.BetterVideoProgressCallback;
import com.halilibo.bettervideoplayer.subtitle.CaptionsView;

import java.util.ArrayList;
import java.util.List;

public class BetterPlayerService implements IMediaPlayer {

    /**
     * In seconds; rewind and forward multiply it by 1000, because the player's positions are in
     * milliseconds.
     */
    private static final int REWIND_FORWARD_AMOUNT = 15;

    private Activity mContext;
    public BetterVideoPlayer mPlayer;
    /**
     * start() only plays Channel, VodInfo, SeriesInfo, Music, Radio, Episode or Entertainment;
     * with any other value, or null, nothing is played.
     */
    private Object mContent;
    /**
     * When set, its link is put before the video in the VOD and series lists, and play(List<Uri>)
     * turns it into captions only if it ends in ".srt".
     */
    private Subtitle mSubtitle;

    /**
     * Read by start() for VodInfo content; playSeriesTrailer is read for SeriesInfo, though an
     * application-wide flag can override it.
     */
    private boolean playVodTrailer;
    private boolean playSeriesTrailer;

    public BetterPlayerService(Activity context, BetterVideoPlayer player){
        this.mContext = context;
        this.mPlayer = player;
        // Apart from onCompletion, which logs, every callback is empty, so errors and buffering
        // are not acted on here.
        player.setCallback(new BetterVideoCallback() {
            @Override public void onStarted(BetterVideoPlayer player) {}
            @Override public void onPaused(BetterVideoPlayer player) {}
            @Override public void onPreparing(BetterVideoPlayer player) {}
            @Override public void onPrepared(BetterVideoPlayer player) {}
            @Override public void onBuffering(int percent) {}
            @Override public void onError(BetterVideoPlayer player, Exception e) {}
            @Override public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {}
            @Override public void onCompletion(BetterVideoPlayer betterVideoPlayer) {

                Log.d("tig","comp");
            }
        });
        // This logging progress callback is replaced by an empty one at the first play(List<Uri>)
        // call.
        player.setProgressCallback(new BetterVideoProgressCallback() {
            @Override
            public void onVideoProgressUpdate(int currentPositionMs, int totalDurationMs) {
                Log.i("PlayerLog", currentPositionMs+"==="+totalDurationMs);
            }
        });
    }

    @Override
    public boolean start() {
        // Playback is triggered, but the method returns false in every case, so the result does
        // not tell whether anything played.
        if(mContent instanceof Channel) {
            play((Channel) mContent);
        }else if (mContent instanceof VodInfo){
            play((VodInfo) mContent, playVodTrailer);
        }else if (mContent instanceof SeriesInfo){
            seriesSeriveplay((SeriesInfo) mContent,playSeriesTrailer);
        }else if(mContent instanceof Music){
            play((Music) mContent);
        }else if(mContent instanceof Radio){
            play((Radio) mContent);
        }else if(mContent instanceof Episode){
            play((Episode) mContent);
        }else if(mContent instanceof Entertainment){
            play((Entertainment) mContent);
        }

        return false;
    }

    @Override
    public void stop() {
        if(mPlayer != null)
            mPlayer.stop();
    }

    @Override
    public void restart() {

    }

    @Override
    public void play(List<Uri> uris) {
        // .srt entries become captions, everything else is a video source
        for(int i = 0; i<uris.size();i++){
            // The extension is whatever follows the last dot of the last path segment. For
            // example, "movie.en.srt" gives "srt" and becomes captions, while "live.m3u8" becomes
            // a source. A URI with no path segment is also treated as a source.
            String type = uris.get(i).getLastPathSegment();
            if(type != null) {
                type = type.substring(type.lastIndexOf(".") + 1);
                if (type.equals("srt")) {
                    mPlayer.setCaptions(uris.get(i), CaptionsView.CMime.SUBRIP);
                }else mPlayer.setSource(uris.get(i));
            }else mPlayer.setSource(uris.get(i));
        }
        mPlayer.setProgressCallback(new BetterVideoProgressCallback() {
            @Override
            public void onVideoProgressUpdate(int currentPositionMs, int totalDurationMs) {
            }
        });
        // Auto-play is set before start() so the stream begins as soon as it is ready.
        mPlayer.setAutoPlay(true);
        mPlayer.start();

        // Full volume is only set if the player is already prepared at this point.
        if(mPlayer.isPrepared()) {
            mPlayer.setVolume(1,1);
        }

    }

    @Override
    public void play(List<Uri> uris, int position) {
        // The position is ignored, so playback begins wherever play(List<Uri>) starts it.
        play(uris);
    }

    @Override
    public void play(Channel content) {
        // Live channel, entertainment and radio playback hide the on-screen controls; episode,
        // music, VOD and series playback enable them.
        mPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();

        // Channel, radio, episode, music, VOD and series links are passed through
        // RequestManager.decrypt before parsing, while Entertainment links are used as given.
        uris.add(Uri.parse(RequestManager.decrypt(content.getLink(),2)));

        play(uris);
    }

    @Override
    public void play(Entertainment content) {
        mPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();

        uris.add(Uri.parse(content.getLink()));

        play(uris);
    }

    @Override
    public void play(Radio radio) {
        mPlayer.disableControls();
        List<Uri> uris = new ArrayList<>();

        uris.add(Uri.parse(RequestManager.decrypt(radio.getLink(),2)));

        play(uris);
    }

    @Override
    public void play(Episode episode) {
        mPlayer.disableControls();
        // Disabling and then enabling leaves controls enabled for episodes.
        mPlayer.enableControls();
        List<Uri> uris = new ArrayList<>();

        uris.add(Uri.parse(RequestManager.decrypt(episode.getLink(),2)));

        play(uris);
    }

    @Override
    public void play(Music music) {
        mPlayer.enableControls();
        List<Uri> uris = new ArrayList<>();

        uris.add(Uri.parse(RequestManager.decrypt(music.getLink(),2)));

        play(uris);
    }

    @Override
    public void play(VodInfo vod, boolean isTrailer) {
        List<Uri> uris = new ArrayList<>();
        mPlayer.enableControls();
        // The subtitle goes first, so it is handed to the player before the video source.
        if(mSubtitle != null)
            uris.add(Uri.parse(mSubtitle.getLink()));

       Log.i("PlayerLog","play========"+isTrailer);
        if(isTrailer) {
            uris.add(Uri.parse(RequestManager.decrypt(vod.getTrailerLink(), 2)));
        }else {

            uris.add(Uri.parse(RequestManager.decrypt(vod.getVideoLink(), 2)));
        }

        play(uris);
    }

    private void seriesSeriveplay(SeriesInfo series, boolean isTrailer) {
        List<Uri> uris = new ArrayList<>();
        mPlayer.enableControls();
        if(mSubtitle != null)
            uris.add(Uri.parse(mSubtitle.getLink()));

        boolean returnTrailer=false;
        Log.i("PlayerLog","seriesplay==playSeriesTrailer=="+isTrailer);
        // If the application helper's isSeriesTrailer is true, the trailer plays whatever
        // isTrailer says. mContext must be a BaseActivity for this cast to work.
        returnTrailer=((BaseActivity)mContext).mApplicationHelper.isSeriesTrailer?true:isTrailer;
        if(returnTrailer) {
            uris.add(Uri.parse(RequestManager.decrypt(series.getTrailerLink(), 2)));
        }else {
            // With no video link and no trailer requested, only the subtitle, if any, is passed
            // on, and play(List<Uri>) still starts the player.
            if(series.getVideoLink() != null)
                uris.add(Uri.parse(RequestManager.decrypt(series.getVideoLink(), 2)));
        }

        play(uris);
    }

    @Override
    public boolean isPlaying() {
        Log.i("PlayerLog","isPlaying))))))");
        return mPlayer.isPlaying();
    }

    @Override
    public boolean isControlsShown() {
        return mPlayer.isControlsShown();
    }

    @Override
    public void pause() {
        if(mPlayer !=null){
            mPlayer.showControls();
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if(mPlayer !=null){
            mPlayer.showControls();
            mPlayer.start();
        }
    }

    @Override
    public void toggle() {
        // Uses isPlaying(), which logs on every call.
        if(isPlaying()){
            pause();
        } else {
            resume();
        }
    }

    @Override
    public void rewind() {
        if(mPlayer != null) {
            mPlayer.showControls();
            // If the position would fall below zero, no seek happens. For example, at 10000 ms the
            // target is -5000, so rewinding within the first 15 seconds does nothing.
            int position = mPlayer.getCurrentPosition() - (REWIND_FORWARD_AMOUNT * 1000);
            if(position >= 0)
                mPlayer.seekTo(position);
        }
    }

    @Override
    public void forward() {
        if(mPlayer != null) {
            mPlayer.showControls();
            int position = mPlayer.getCurrentPosition() + (REWIND_FORWARD_AMOUNT * 1000);
            // If the target is past the duration, no seek happens. For example, at 50000 ms of a
            // 60000 ms video the target is 65000, so no seek.
            if(position <= mPlayer.getDuration())
                mPlayer.seekTo(position);
        }
    }

    @Override
    public void destroy() {
        // Releases the player's resources, but mPlayer itself stays set.
        if(mPlayer != null)
            mPlayer.release();
    }

    @Override
    public void toggleControls() {
        mPlayer.toggleControls();
    }

    @Override
    public void showControls() {
        mPlayer.showControls();
    }

    @Override
    public void hideControls() {
        mPlayer.hideControls();
    }

    public BetterVideoPlayer getmPlayer() {
        return mPlayer;
    }

    /**
     * Returns this, so the setters can be chained before start().
     */
    public BetterPlayerService setmPlayer(BetterVideoPlayer mPlayer) {
        this.mPlayer = mPlayer;
        return this;
    }

    public Object getmContent() {
        return mContent;
    }

    /**
     * Takes any object; start() decides what to do by its runtime type.
     */
    public BetterPlayerService setmContent(Object mContent) {
        this.mContent = mContent;
        return this;
    }

    public Subtitle getmSubtitle() {
        return mSubtitle;
    }

    /**
     * Must be set before start() for the subtitle to be included, because the play methods read it
     * when building their URI lists.
     */
    public BetterPlayerService setmSubtitle(Subtitle mSubtitle) {
        this.mSubtitle = mSubtitle;
        return this;
    }

    public Activity getmContext() {
        return mContext;
    }

    public BetterPlayerService setmContext(Activity mContext) {
        this.mContext = mContext;
        return this;
    }
    public void setPlayVodTrailer(boolean playVodTrailer) {

        Log.i("PlayerLog","setPlayVodTrailer@@@@@"+playVodTrailer);
        // Only takes effect at the next start() with VodInfo content.
        this.playVodTrailer = playVodTrailer;
    }

    public boolean isPlaySeriesTrailer() {
        return playSeriesTrailer;
    }

    public void setPlaySeriesTrailer(boolean playSeriesTrailer) {
        Log.i("PlayerLog","setPlaySeriesTrailer@@@@@"+playSeriesTrailer);
        // Only takes effect at the next start() with SeriesInfo content, and only when the
        // application-wide series trailer flag is false.
        this.playSeriesTrailer = playSeriesTrailer;
    }
}
