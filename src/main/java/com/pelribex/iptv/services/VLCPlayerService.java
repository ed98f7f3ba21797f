/*
 * Plays channels, VOD, series, episodes, music, radio and entertainment items with a LibVLC
 * MediaPlayer behind the IMediaPlayer interface, drawing on the SurfaceView found in the given
 * player frame. The constructor builds a LibVLC instance with fixed options and one MediaPlayer
 * whose video output is bound to that surface. Each content-specific play method turns its item
 * into a list of URIs, most of them passed through RequestManager.decrypt, and hands it to
 * play(List), which swaps in a new Media and starts playback. start replays the item stored with
 * setmContent, using the trailer flags set beforehand for VOD and series. The video window size
 * comes from the size FragmentService.resizeFragment saved in the ApplicationHelper, or from the
 * display size in fullscreen.
 */
package com.pelribex.iptv.services;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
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

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VLCPlayerService implements IMediaPlayer {
    /**
     * Created once in initializePlayer and shared by the player and every Media built in
     * play(List); destroy releases it.
     */
    private LibVLC libvlc = null;
    /**
     * Replaceable through setmPlayer, but the video output in ivlcVout stays the one taken from
     * the player built in initializePlayer.
     */
    public MediaPlayer mPlayer = null;
    /**
     * Replaced with a new Media on every play(List) call.
     */
    private Media media = null;
    private IVLCVout ivlcVout = null;
    private SurfaceHolder surfaceHolder;
    private Handler handler;
    private static final int CODE_SHOWLOADING = 1;
    private static final int CODE_STOP_SHOWLOADING = 2;
    private static final int CODE_GONE_PROGRAMINFO = 3;
    private static final int CODE_NET_STATE = 4;
    private static final int CODE_HIDE_BLACK = 5;
    private static final int REWIND_FORWARD_AMOUNT = 15;
    private ProgressBar loadingProgress;
    /**
     * The item start replays; its runtime type picks the play overload.
     */
    private Object mContent;
    private SurfaceView surfaceview;
    private View framePlayer;
    /**
     * When set, its link is put first in the URI lists built for VOD and series.
     */
    private Subtitle mSubtitle;
    private Activity mContext;
    private boolean playSeriesTrailer;
    private boolean playVodTrailer;

    /**
     * framePlayer must contain views with the ids surface and loading, since both are looked up
     * here and the player is built at once. The activity must be a BaseActivity, because
     * resizePlayer and series playback cast mContext to it.
     */
    public VLCPlayerService(Activity mContext, View framePlayer) {
        this.framePlayer = framePlayer;
        this.mContext = mContext;
        surfaceview = this.framePlayer.findViewById(R.id.surface);
        loadingProgress = this.framePlayer.findViewById(R.id.loading);
        initializePlayer(mContext);
    }

    /**
     * Each option that takes a value is followed by that value as the next list element, for
     * example the udp timeout flag and its number.
     */
    private void initializePlayer(Context context) {
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("--audio-resampler");
        options.add("soxr");
        options.add("--avcodec-skiploopfilter");
        options.add("1");
        options.add("--avcodec-skip-frame");
        options.add("0");
        options.add("--avcodec-skip-idct");
        options.add("0");
        options.add("--udp-timeout");
        options.add("5");
        options.add("-vv");

        libvlc = new LibVLC(context, options);
        libvlc.setUserAgent("http-user-agent", "TIGCODE");
        surfaceHolder = surfaceview.getHolder();
        // Keeps the display awake while this surface is shown.
        surfaceHolder.setKeepScreenOn(true);

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mPlayer = new MediaPlayer(libvlc);
        ivlcVout = mPlayer.getVLCVout();
        // Binding the surface here gives the first play(List) call a view to detach and re-attach.
        ivlcVout.setVideoView(surfaceview);
    }

    //控制视频的宽高
    public void resizePlayer(boolean isFullscreen) {
        // The target size is the saved player size from ApplicationHelper when not in fullscreen,
        // otherwise the full display metrics. The fullscreen state is read from the helper.
        int videoWidth;
        int videoHeight;
        if (!((BaseActivity) mContext).mApplicationHelper.isFullScreen()) {
            videoWidth = ((BaseActivity) mContext).mApplicationHelper.getPlayerWidth();
            videoHeight = ((BaseActivity) mContext).mApplicationHelper.getPlayerHeight();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;

        }
        // A product of zero means one dimension is 0, for example before resizeFragment has saved
        // a size; then the output is left as it was.
        if (videoWidth * videoHeight == 0)
            return;
        mPlayer.getVLCVout().setWindowSize(videoWidth, videoHeight);
        // Uses a fixed 16:9 aspect, and a scale of 0 lets VLC fit the video to the window size
        // just set.
        mPlayer.setAspectRatio("16:9");
        mPlayer.setScale(0);
    }

    public SurfaceView getPlayerView() {
        return this.surfaceview;
    }

    private void hideLoading() {
        if (loadingProgress.getVisibility() != View.GONE)
            loadingProgress.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (loadingProgress.getVisibility() != View.VISIBLE)
            loadingProgress.setVisibility(View.VISIBLE);
    }

    public void setVolume(int percent) {
        mPlayer.setVolume(percent);
    }

    /**
     * Focusability doubles as the record of whether focus was requested: asking for focus while
     * the surface is already focusable returns at once without calling requestFocus again.
     */
    public void requestFocus(boolean isFocus) {

        if (isFocus && surfaceview.isFocusable())
            return;

        surfaceview.setFocusable(isFocus);
        if (isFocus) {
            surfaceview.requestFocus();
        } else {
            surfaceview.clearFocus();
        }
    }

    /**
     * Reports whether the surface is focusable, not whether it currently holds focus.
     */
    public boolean getRequestFocus() {
        return surfaceview.isFocusable();
    }

    public void setVisibiliyt(int state) {
        if (surfaceview != null) {
            surfaceview.setVisibility(state);
        }
    }

    public int getVisibility() {
        if (surfaceview != null) {
            return surfaceview.getVisibility();
        }
        return View.GONE;
    }

    @Override
    public boolean start() {
        if (mContent instanceof Channel) {
            play((Channel) mContent);
        } else if (mContent instanceof VodInfo) {
            play((VodInfo) mContent, playVodTrailer);
        } else if (mContent instanceof SeriesInfo) {
            seriesSeriveplay((SeriesInfo) mContent, playSeriesTrailer);
        } else if (mContent instanceof Music) {
            play((Music) mContent);
        } else if (mContent instanceof Radio) {
            play((Radio) mContent);
        } else if (mContent instanceof Episode) {
            play((Episode) mContent);
        } else if (mContent instanceof Entertainment) {
            play((Entertainment) mContent);
        }
        return false;
    }

    @Override
    public void stop() {
        if (mPlayer != null)
            mPlayer.stop();
    }

    @Override
    public void rewind() {

    }

    @Override
    public void forward() {

    }

    @Override
    public void play(List<Uri> urls) {
        String url = "";
        for (int i = 0; i < urls.size(); i++) {
            url = urls.get(i).toString();
        }
        try {
            Uri uri = Uri.parse(url);
            // Views are detached before the new media is set and re-attached afterwards, so the
            // output is bound to the surface again for the new media before play starts.
            ivlcVout.detachViews();
            media = new Media(libvlc, uri);
            mPlayer.setMedia(media);
            ivlcVout.setVideoView(surfaceview);
            ivlcVout.attachViews();
            mPlayer.play();
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from making Log.e itself throw.
            Log.e("ERRORVLC", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void play(List<Uri> urls, int mode) {
        play(urls);
    }

    @Override
    public void play(Channel channel) {
        List<Uri> uris = new ArrayList<>();
        String mediaLink = RequestManager.decrypt(channel.getLink(), 2);
        if (!channel.getExt().equals("mpd") && channel.getSelectedBitrate() != null && !channel.getId().isEmpty()) {
            if (mediaLink.contains("?")) {
                mediaLink += "&q=" + channel.getSelectedBitrate();
            } else {
                mediaLink += "?q=" + channel.getSelectedBitrate();
            }
        }
        uris.add(Uri.parse(mediaLink));
        play(uris);
    }

    @Override
    public void play(Entertainment entertainment) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(entertainment.getLink()));
        play(uris);
    }

    @Override
    public void play(Radio channel) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(RequestManager.decrypt(channel.getLink(), 2)));
        play(uris);
    }

    @Override
    public void play(Episode episode) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(RequestManager.decrypt(episode.getLink(), 2)));
        play(uris);
    }

    @Override
    public void play(Music music) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(RequestManager.decrypt(music.getLink(), 2)));
        play(uris);
    }

    @Override
    public void play(VodInfo content, boolean playTrailer) {
        List<Uri> uris = new ArrayList<>();
        if (mSubtitle != null) {
            uris.add(Uri.parse(mSubtitle.getLink()));
        }
        Log.i("PlayerDebug", "play========" + playTrailer);
        if (playTrailer) {
            uris.add(Uri.parse(RequestManager.decrypt(content.getTrailerLink(), 2)));
        } else {
            uris.add(Uri.parse(RequestManager.decrypt(content.getVideoLink(), 2)));
        }
        play(uris);
    }

    /**
     * A trailer plays when either the app-wide isSeriesTrailer flag or the argument is true;
     * otherwise the video link is added only when it is not null.
     */
    private void seriesSeriveplay(SeriesInfo content, boolean playTrailer) {
        List<Uri> uris = new ArrayList<>();
        if (mSubtitle != null) {
            uris.add(Uri.parse(mSubtitle.getLink()));
        }
        Log.i("PlayerDebug", "seriesplay==playSeriesTrailer==" + playTrailer);
        if (((BaseActivity) mContext).mApplicationHelper.isSeriesTrailer || playTrailer) {
            uris.add(Uri.parse(RequestManager.decrypt(content.getTrailerLink(), 2)));
        } else {
            if (content.getVideoLink() != null)
                uris.add(Uri.parse(RequestManager.decrypt(content.getVideoLink(), 2)));

        }

        play(uris);
    }

    @Override
    public void pause() {
        if (mPlayer != null)
            mPlayer.pause();
    }

    @Override
    public void restart() {

    }

    @Override
    public void resume() {
        if (mPlayer != null)
            mPlayer.play();
    }

    @Override
    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public void destroy() {
        // After release the player is not recreated, so every later call on mPlayer acts on a
        // released instance. The LibVLC instance, which only the player used, is released with it.
        if (mPlayer != null)
            mPlayer.release();
        libvlc.release();
    }

    public void show() {
        if (surfaceview != null)
            surfaceview.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the surface from layout, whereas setVisibiliyt lets callers pick INVISIBLE
     * instead.
     */
    public void hide() {
        if (surfaceview != null) {
            surfaceview.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPlaying() {
        Log.i("PlayerDebug", "isPlaying))))))");
        return mPlayer.isPlaying();
    }

    @Override
    public void showControls() {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void toggleControls() {

    }

    /**
     * Reports false in every case, as no controls are drawn by this service.
     */
    @Override
    public boolean isControlsShown() {
        return false;
    }

    public MediaPlayer getmPlayer() {
        return mPlayer;
    }

    public VLCPlayerService setmPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
        return this;
    }

    public Object getmContent() {
        return mContent;
    }

    /**
     * Only stores the item; playback begins when start is called.
     */
    public VLCPlayerService setmContent(Object mContent) {
        this.mContent = mContent;
        return this;
    }


    public Subtitle getmSubtitle() {
        return mSubtitle;
    }

    /**
     * Affects only the URI lists built for VOD and series content.
     */
    public VLCPlayerService setmSubtitle(Subtitle mSubtitle) {
        this.mSubtitle = mSubtitle;
        return this;
    }


    public Activity getmContext() {
        return mContext;
    }

    /**
     * The new activity must also be a BaseActivity for the casts in resizePlayer and series
     * playback.
     */
    public VLCPlayerService setmContext(Activity mContext) {
        this.mContext = mContext;
        return this;
    }

    /**
     * Read only by start; direct calls to play(VodInfo, boolean) use their own argument instead.
     */
    public void setPlayVodTrailer(boolean playTrailer) {
        Log.i("PlayerDebug", "setPlayVodTrailer@@@@@" + playTrailer);
        this.playVodTrailer = playTrailer;
    }

    public boolean isPlaySeriesTrailer() {
        return this.playSeriesTrailer;
    }

    /**
     * Read only by start; series playback also shows a trailer when the app-wide isSeriesTrailer
     * flag is set, whatever this value is.
     */
    public void setPlaySeriesTrailer(boolean playTrailer) {
        Log.i("PlayerDebug", "setPlaySeriesTrailer@@@@@" + playTrailer);
        this.playSeriesTrailer = playTrailer;
    }

}
