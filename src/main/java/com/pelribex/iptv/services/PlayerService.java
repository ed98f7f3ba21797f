/*
 * Drives one ExoPlayer behind IMediaPlayer. start() picks a play overload from the runtime type of
 * mContent, and each overload turns its item into URIs: decrypted stored links, links fetched by
 * pId through RequestManager, or YouTube extractions. Both play(List<Uri>) overloads build media
 * sources chosen by the shared `type` field; the single-argument one creates a player only when
 * none exists, while the buffered one always releases the old player and builds a new one with a
 * load control sized in seconds. A player error moves `type` to the next stream type and calls
 * restart(), which is stop() then start(), until three retries are used; setmContent resets that
 * count. Background threads share the player with the main thread: a watcher that seeks past
 * blocked second ranges and, in the buffered overload, a poller that reports how full the buffer
 * is.
 */
package com.pelribex.iptv.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.IptvApplication;
import com.pelribex.iptv.R;
import com.pelribex.iptv.VideoType;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.fragments.MusicFragment;
import com.pelribex.iptv.helpers.ExoPlayerTrackSelectionHelper;
import com.pelribex.iptv.interfaces.IMediaPlayer;
import com.pelribex.iptv.listeners.ButtonListener;
import com.pelribex.iptv.listeners.ExoPlayerEventListener;
import com.pelribex.iptv.models.channel.Bitrate;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.pelribex.iptv.utils.ManagerService;
import com.pelribex.iptv.utils.TrafficBean;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.sdsmdg.tastytoast.TastyToast;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

public class PlayerService implements IMediaPlayer {
    /**
     * Intent extra key read when a player is built; when the application enables extension
     * renderers, true selects EXTENSION_RENDERER_MODE_PREFER and false selects
     * EXTENSION_RENDERER_MODE_ON.
     */
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    /**
     * Process-wide cookie store that the constructor installs as the JVM default CookieHandler, so
     * every HttpURLConnection-based request in the app shares it.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * One bandwidth meter shared by every PlayerService instance; data source factories receive it
     * when useBandwidthMeter is true and no EventTransferListener is set.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER;
    public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    /**
     * Static, so shared by all instances; both start overloads set it to true just before
     * dispatching and then return it, and no member of this class sets it back to false.
     */
    public static boolean canPlay = false;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        BANDWIDTH_METER = new DefaultBandwidthMeter();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public SubtitleView mSubtitleView;
    public SimpleExoPlayer mPlayer;
    Activity mContext;
    public PlayerView mPlayerView;
    /**
     * The item that start() dispatches on; its runtime type decides which play overload runs.
     */
    private Object mContent;
    private String TAG = "TvPlayerService";
    private String mExtension = null;
    private @Nullable
    TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Snapshot of position, window and play-when-ready that stop() records just before releasing
     * the player.
     */
    long mPlaybackPosition;
    int mCurrentWindow;
    boolean mPlayWhenReady;
    private @Nullable
    DataSource.Factory mediaDataSourceFactory;
    /**
     * Stream type used by buildMediaSource for every URI. It starts as HLS, so inference from the
     * URI does not run unless setType(C.TYPE_OTHER) is called while retries is still 0.
     */
    private int type = C.TYPE_HLS;
    /**
     * Set once retries reaches 3; after that onPlayerError no longer changes the type or restarts.
     */
    private boolean stopRetry = false;
    /**
     * Counts the error-driven type changes for the current content; setmContent sets it back to 0.
     */
    private int retries = 0;
    /**
     * Multiplier for the fractional subtitle size in configureSubtitleView: 0.0533 × 2 gives
     * 0.1066 of the view's height.
     */
    private float fontScale = 2;
    private DefaultTrackSelector trackSelector;
    private ExoPlayerTrackSelectionHelper trackSelectionHelper;
    private ExoPlayerEventListener exoPlayerEventLoggerUtils;
    private AdsLoader adsLoader;
    private Uri loadedAdTagUri;
    private ViewGroup adUiViewGroup;
    private Handler mainHandler;
    /**
     * Last visibility reported by the controller's visibility listener; pause, resume, rewind and
     * forward click their buttons only while it equals View.VISIBLE.
     */
    private int mControlsShown;
    private boolean mControlsDisabled;

    private Subtitle mSubtitle;
    private Handler handler;
    private ImageButton mBtnNext;
    private ImageButton mBtnPrevious;
    private SeekBar mBtnSeekBar;
    private TextView infoText;
    private ImageButton mBtnPlay;
    private ImageButton mBtnPause;
    private ImageButton mBtnForward;
    private ImageButton mBtnRewind;
    private DefaultTimeBar timeBar;
    private ManagerService service;
    private boolean musicFinished = false;
    private MusicFragment musicFragment;
    /**
     * Runnable run by the player listener of either play overload when the playback state becomes
     * STATE_ENDED.
     */
    private Runnable endVideoListener = null;
    private Player.EventListener mEventListener;
    private Player.EventListener customPlayerListener;
    private boolean playVodTrailer;
    /**
     * Resume point read by both play(List<Uri>) overloads. As plain fields they start at 0, not
     * C.INDEX_UNSET (-1), so a seek to window 0, position 0 happens unless clearResumePosition has
     * run.
     */
    private long resumePosition;
    private int resumeWindow;
    /**
     * Run flag for the blocking watcher thread. The thread reads it on each loop pass, so setting
     * it to false ends the loop at its next check.
     */
    private boolean blockingIsStart = false;
    private Thread threadBlocking;
    /**
     * Blocked ranges in whole seconds: x is the first blocked second and y the last, both
     * inclusive.
     */
    private List<Point> timesBlocking;
    private TrafficBean trafficBean;
    private Controlllistener controlllistener;
    public int playerIndex = 0;
    /**
     * Playing flag kept apart from ExoPlayer's own state; the buffered overload's poller loops
     * only while it is true, and stop() clears it.
     */
    boolean mPlaying;
    private boolean shouldAutoPlay;
    /**
     * The current buffer poller. Each poller loops only while it is still the runnable held here,
     * so assigning a new one makes the older loop end.
     */
    Runnable runUpdateBuffring;
    EventBufferingListener bufferListener;

    /**
     * Holds the start time of a YouTube extraction and is then overwritten with the elapsed
     * milliseconds when extraction completes; only logging reads it.
     */
    long time = 0;
    private EventTransferListener eventTransferListener;

    /**
     * The data source factory is built before any EventTransferListener exists, so its transfers
     * go to the shared bandwidth meter until setEventTransferListener rebuilds it.
     */
    public PlayerService(Activity context, PlayerView playerView) {
        mContext = context;
        mPlayerView = playerView;
        mediaDataSourceFactory = buildDataSourceFactory(true);

        // The current default is read before installing, so the shared manager is set only when
        // another handler (or none) is in place.
        CookieHandler currentHandler = CookieHandler.getDefault();
        mediaDataSourceFactory.createDataSource().getResponseHeaders();
        mediaDataSourceFactory.createDataSource().getResponseHeaders().size();
        mediaDataSourceFactory.createDataSource().getResponseHeaders().keySet();

        // A Handler built without a Looper binds to the Looper of the thread running this
        // constructor.
        mainHandler = new Handler();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        mSubtitleView = mPlayerView.findViewById(R.id.exo_subtitles);
        // Keeps mControlsShown in step with the controller, since the PlayerView gives no direct
        // getter for it here.
        mPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                mControlsShown = visibility;
            }
        });

        // Used only as a non-null check in speed_handler's end-of-playback branch.
        musicFragment = new MusicFragment();

    }

    /**
     * Clamps the target before seeking: negatives become 0 and anything past the duration becomes
     * duration + 1. For example, duration 60000 and pos 75000 give 60001. Any failure is
     * swallowed; infoText is assigned only by the single-argument play, so after a buffered play
     * the seek still happens but the text update throws into the empty catch.
     */
    public void seekTo(long pos) {
        if (pos < 0) pos = 0;
        try {
            if (pos > mPlayer.getDuration()) {
                pos = mPlayer.getDuration() + 1;
            }
            Log.d("ExoEvent", "position " + pos);
            mPlayer.seekTo(pos);
            // Shows the target position in whole seconds; 46500 ms shows as "46".
            infoText.setText("" + (pos / 1000));
        } catch (Exception e) {

        }
    }

    public void setOnVideoEnd(Runnable runnable) {
        this.endVideoListener = runnable;
    }

    public void setControllListener(Controlllistener controllListener) {
        this.controlllistener = controllListener;
    }

    public void setTimesBlocking(List<Point> timesBlocking) {
        this.timesBlocking = timesBlocking;
    }

    // Skips the blocked time ranges (in seconds) while the video is playing.
    private void startBlocking(boolean isStart) {
        // Called with true on each STATE_READY in the single-argument overload and directly after
        // each play; called with false nowhere in this class.
        Log.d("TimeLi", "Start " + isStart + " " + (timesBlocking == null) + "  " + isPlaying());
        // With no ranges set the flag and thread are left as they are, so this also returns early
        // for a false call.
        if (timesBlocking == null || timesBlocking.isEmpty()) return;
        blockingIsStart = isStart;
        // Stopping only drops the reference; the running thread sees blockingIsStart false and
        // leaves its loop at the next check.
        if (!blockingIsStart) threadBlocking = null;
        // At most one watcher is started at a time: repeated STATE_READY events only keep the flag
        // true while a thread is already running.
        if (blockingIsStart && threadBlocking == null) {
            threadBlocking = new Thread(() -> {
                // isPlaying() returns false once stop() nulls the player or playback pauses, which
                // also ends the loop, so a later STATE_READY must start a new watcher.
                while (blockingIsStart && isPlaying()) {
                    // Single-element arrays let the UI-thread lambda hand values back to this
                    // thread; -1 marks "not read yet".
                    final int playBackState[] = {-1};
                    final int time[] = {-1};
                    // The player is read on the main thread, and this thread waits in 10 ms steps
                    // until both values are filled.
                    mContext.runOnUiThread(() -> {
                        playBackState[0] = mPlayer.getPlaybackState();
                        time[0] = (int) (mPlayer.getCurrentPosition() / 1000);
                    });
                    while (playBackState[0] == -1 || time[0] == -1) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {

                        }
                    }
                    // While buffering or ended, no ranges are applied; the state is read again
                    // after 900 ms.
                    if (playBackState[0] != Player.STATE_READY) {
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    Log.d("TimeLi", "Time " + time[0] + " " + playBackState[0]);
                    // Every range that holds the current second triggers a seek to one second past
                    // its end. Example: range (30, 45) at second 32 seeks to 46000 ms, and the
                    // toast reports 13 seconds (45 − 32).
                    for (Point b : timesBlocking)
                        if (time[0] >= b.x && time[0] <= b.y) {
                            mContext.runOnUiThread(() -> {
                                seekTo((b.y + 1) * 1000);
                                int blockingTime = b.y - time[0];
                                TastyToast.makeText(mContext, "نعتذر عن تقديم الفيديو لمدة " + blockingTime + " ثانية", TastyToast.LENGTH_LONG, TastyToast.INFO);
                            });
                            Log.d("TimeLiB", "Blocking " + b);
                        }

                    try {
                        // Checks run about once a second, so a skip lands within roughly a second
                        // of entering a range.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // Cleared on exit so that the next STATE_READY event starts a new watcher.
                if (threadBlocking == Thread.currentThread()) threadBlocking = null;
            });
            threadBlocking.start();
        }
    }

    /**
     * Builds the source for one URI from `type`. Every branch uses DefaultLoadErrorHandlingPolicy
     * with Integer.MAX_VALUE as the minimum loadable retry count, so failed chunk and segment
     * loads are retried again and again rather than reported to onPlayerError after a few
     * attempts.
     */
    @SuppressWarnings("unchecked")
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // The type is inferred from the URI only while it is TYPE_OTHER and no error fallback has
        // chosen it. Once inferred, it stays set for later calls until setType or the error
        // fallback changes it.
        if (type == C.TYPE_OTHER && retries == 0) {
            if (TextUtils.isEmpty(overrideExtension)) {
                // A URI with an empty last path segment falls back to ".m3u8", which infers HLS.
                // "…/live/stream.mpd" infers DASH, "….ism" SmoothStreaming and "….mp4" TYPE_OTHER.
                String lastPathSegment = !TextUtils.isEmpty(uri.getLastPathSegment()) ? uri.getLastPathSegment() : ".m3u8";
                type = Util.inferContentType(lastPathSegment);
            } else {
                // The override is the bare extension, so "ts" becomes ".ts" and infers TYPE_OTHER.
                type = Util.inferContentType("." + overrideExtension);
            }
        }

        switch (type) {
            case C.TYPE_DASH:
                // DASH chunks load through the metered factory, while the manifest gets a separate
                // factory built without the bandwidth meter.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(Integer.MAX_VALUE))
                        .createMediaSource(new MediaItem.Builder().setUri(uri).setMimeType("application/dash+xml").build());
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(Integer.MAX_VALUE))
                        .createMediaSource(new MediaItem.Builder().setUri(uri).build());
            case C.TYPE_HLS:
                DefaultLoadErrorHandlingPolicy errorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(Integer.MAX_VALUE);

                // HLS loads playlists and segments through the same metered factory.
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setLoadErrorHandlingPolicy(errorHandlingPolicy)
                        .createMediaSource(new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build());
            case C.TYPE_OTHER:
                // TYPE_OTHER plays the URI as a single progressive file.
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(Integer.MAX_VALUE))
                        .createMediaSource(new MediaItem.Builder().setUri(uri).build());
            default: {
                // A value set through setType that is none of the four stream types ends here;
                // play(Channel), play(Episode) and parts of play(VodInfo) catch and drop the
                // exception.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Wraps a whole subtitle file as one sample source; C.TIME_UNSET leaves its duration unknown
     * so it spans the media it is merged with.
     */
    private MediaSource buildSubtitleMediaSource(Uri uri, Format subtitleFormat) {

        System.out.println("subtitleFormat: " + subtitleFormat);
        return new SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(uri, subtitleFormat, C.TIME_UNSET);


    }

    private MediaSource buildSubtitleMediaSource(Subtitle mSubtitle) {

        // Every Subtitle is declared as SubRip, with its id as the format id and its language as
        // the track language.
        Format subtitleFormat = Format.createTextSampleFormat(mSubtitle.getId(),
                MimeTypes.APPLICATION_SUBRIP,
                -1,
                mSubtitle.getLanguage());

        Uri subtitleUri = Uri.parse(mSubtitle.getLink());
        return buildSubtitleMediaSource(subtitleUri, subtitleFormat);
    }

    /**
     * Single progressive source for a link, with the same unlimited loadable retries as
     * buildMediaSource.
     */
    private MediaSource buildAudioMediaSource(String link) {
        return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(Integer.MAX_VALUE)).createMediaSource(Uri.parse(link));
    }

    /**
     * true selects the shared BANDWIDTH_METER and false selects no meter; both end in the
     * DefaultBandwidthMeter overload below.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * DefaultDataSourceFactory serves file, asset and content URIs itself and hands http and https
     * URIs to the HTTP factory built here.
     */
    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(mContext, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Rebuilds the factory so that sources built afterwards report transfers; sources already
     * built keep the earlier factory.
     */
    public void setEventTransferListener(EventTransferListener eventTransferListener) {
        this.eventTransferListener = eventTransferListener;
        mediaDataSourceFactory = buildDataSourceFactory(true);
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        Util.getUserAgent(mContext, "ExoPlayer2");
        Log.d("TransferEvent", "init Log : " + (eventTransferListener == null));
        // When a transfer listener is set, this counting listener takes the place of the bandwidth
        // meter, so BANDWIDTH_METER then receives no transfers from this factory.
        TransferListener transferListener = eventTransferListener != null ? new TransferListener() {
            // One listener instance serves every data source the factory creates, so bytes from
            // overlapping transfers add into the same counter and start time.
            long start = 0;
            long lastUpdateTime = 0;
            long baytesBerDownload = 0;

            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                Log.d("TransferEvent", "init : " + dataSpec.length);
            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                Log.d("TransferEvent", "Start : " + dataSpec.length + "  " + isNetwork);
                start = System.currentTimeMillis();
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

                // Callbacks of 0 or 1 byte are ignored.
                if (bytesTransferred <= 1) return;
                baytesBerDownload += bytesTransferred;
                // Reports the downloaded bytes about once per second
                if ((System.currentTimeMillis() - lastUpdateTime) / 1000 >= 1) {
                    lastUpdateTime = System.currentTimeMillis();

                    // The value passed is the raw byte total since the last report and is not
                    // divided by the elapsed time; 250000 bytes collected over 1.3 s are reported
                    // as 250000.
                    if (eventTransferListener != null && baytesBerDownload > 0)
                        eventTransferListener.OnTransferUpdate(baytesBerDownload);
                    Log.d("TransferEvent", "Update : " + baytesBerDownload + " kb/s ");
                    baytesBerDownload = 0;
                }

            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                // start is reused to hold the elapsed whole seconds, truncated (2900 ms gives 2);
                // the next onTransferStart resets it.
                start = (System.currentTimeMillis() - start) / 1000;
                Log.d("TransferEvent", "End : " + dataSpec.length + "  " + start + " s");
            }
        } : bandwidthMeter;
        // The HTTP factory gets the counting listener, the bandwidth meter or null, in that order
        // of preference.
        return new DefaultHttpDataSourceFactory(RequestManager.getUSER_AGENT(mContext), transferListener);
    }

    /**
     * Does nothing without a player; otherwise releases it through stop() and replays the current
     * content through start(), so sources are rebuilt with whatever `type` holds now.
     * onPlayerError calls this right after advancing the type.
     */
    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void restart() {
        if (mPlayer == null) {
            return;
        }
        stop();
        start();
    }

    /**
     * Hands only the first URI to any app that handles ACTION_VIEW for video; an empty list
     * throws, and startActivity throws when no activity can handle the intent.
     */
    public void playInExternalPlayer(List<Uri> uris) {
        Uri uri = uris.get(0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndTypeAndNormalize(uri, "video/*");
        mContext.startActivity(intent);
    }

    /**
     * Creates the player only when none exists, so later calls reuse its listeners and load
     * control and only prepare new sources. It then merges the sources with the subtitle, prepares
     * at the resume point, styles captions, wires buttons and starts the blocking watcher and
     * speed handler.
     */
    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(List<Uri> uris) {
        Intent intent = mContext.getIntent();
        if (mPlayer == null) {
            // This factory goes only to ExoPlayerTrackSelectionHelper; the DefaultTrackSelector
            // here is built from the context alone.
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();


            trackSelector = new DefaultTrackSelector(mContext);


            trackSelectionHelper =
                    new ExoPlayerTrackSelectionHelper(trackSelector, trackSelectionFactory);
            lastSeenTrackGroupArray = null;

            // mEventListener is handed to ExoPlayerEventListener, and only that wrapper is added
            // to the player.
            mEventListener = new Player.EventListener() {


                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                    Log.i("Michael", "timeline==" + timeline);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.i("Michael", "onTracksChanged==");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.i("Michael", "onLoadingChanged==");
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    System.out.println("hasan playbackState: "+playbackState);
                    System.out.println("hasan playWhenReady: "+playWhenReady);

                    Log.i("Michael", "playWhenReady==" + playWhenReady);

                    // Each STATE_READY calls startBlocking(true), which starts a watcher only when
                    // none is running.
                    if (playbackState == Player.STATE_READY) {
                        startBlocking(true);
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.d("EXOEND1", "End");
                        if (endVideoListener != null) endVideoListener.run();
                    }
                }

                @Override
                public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
                    Log.i("Michael", "onRepeatModeChanged==");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.i("Michael", "onShuffleModeEnabledChanged==");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    Log.i("Michael", "ExoPlaybackException==" + stopRetry);

                    // Retry cycle on each error: DASH → HLS → OTHER → SS → DASH. Starting from the
                    // HLS default, the order is HLS, progressive, SmoothStreaming, DASH. It stops
                    // once each of the four types has been tried for the content.
                    if (!stopRetry) {
                        // Retry with the next stream type
                        switch (type) {
                            case C.TYPE_DASH:
                                type = C.TYPE_HLS;
                                break;
                            case C.TYPE_SS:
                                type = C.TYPE_DASH;
                                break;
                            case C.TYPE_HLS:
                                type = C.TYPE_OTHER;
                                break;
                            case C.TYPE_OTHER:
                                type = C.TYPE_SS;
                                break;

                        }
                        // Trace from the HLS default: error 1 gives OTHER with retries 1, error 2
                        // gives SS with retries 2, error 3 gives DASH with retries 3 and sets
                        // stopRetry, and a fourth error changes nothing.
                        stopRetry = ++retries == 3;
                        // restart() releases this player from inside its own listener callback and
                        // builds a new one through start().
                        restart();
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.i("Michael", "onPositionDiscontinuity==" + reason);
                }


                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.i("Michael", "onPlaybackParametersChanged==" + playbackParameters);
                }

                @Override
                public void onSeekProcessed() {
                    Log.i("Michael", "onSeekProcessed==" + mPlayer.getContentPosition());
                }

            };
            exoPlayerEventLoggerUtils = new ExoPlayerEventListener(trackSelector, mEventListener);
            boolean preferExtensionDecoders =
                    mContext.getIntent().getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
            // When the application disables extension renderers, the mode is OFF whatever the
            // intent extra says.
            int extensionRendererMode =
                    ((IptvApplication) mContext.getApplication()).useExtensionRenderers()
                            ? ((preferExtensionDecoders)
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(/* context= */ mContext);
            renderersFactory.setExtensionRendererMode(extensionRendererMode);
            // The single-argument overload keeps ExoPlayer's default buffer sizes.
            DefaultLoadControl loadControl =
                    new DefaultLoadControl();
            Log.d("testPlayer", " " + (mPlayer == null));

            mPlayer = new SimpleExoPlayer.Builder(/* context= */ mContext,renderersFactory)
                            .setTrackSelector(trackSelector)
                            .setLoadControl(loadControl).build();
            // Calls made from other threads, such as the pollers and the blocking watcher, are
            // then logged by ExoPlayer rather than thrown.
            mPlayer.setThrowsWhenUsingWrongThread(false);
            runUpdateBuffring=new Runnable() {
                @Override
                public void run() {
                    // Loops while a player exists and this runnable is still the current one.
                    while (mPlayer!=null&&runUpdateBuffring==this) {
                        try {
                            long current = mPlayer.getCurrentPosition() / 1000;


                            long buffered = mPlayer.getTotalBufferedDuration();
                            mPlayer.getBufferedPosition();

                            int progress = (int) (((buffered) * 1.0f / (buffered - current))*100);
                            // Keeps the reported progress within 0 to 100.
                            if (progress > 100) progress = 100;
                            else if (progress < 0) progress = 0;
                            if(bufferListener!=null) {
                                int finalProgress = progress;
                                mContext.runOnUiThread(()->{bufferListener.OnUpdate(finalProgress);});
                            }
                            Thread.sleep(3000);
                        }catch (Exception e)
                        {

                        }
                    }
                }
            };
            mPlayer.addListener(exoPlayerEventLoggerUtils);
           // The custom listener is added only at player creation and never for Channel content in
           // this overload.
           if (customPlayerListener!=null&&!(mContent instanceof Channel)) mPlayer.addListener(customPlayerListener);

            mPlayerView.setPlayer(mPlayer);

            // Playback starts by itself once the prepared source is ready.
            mPlayer.setPlayWhenReady(true);


        }

        intent.getAction();
        // Each URI becomes one source; two or more are chained in a ConcatenatingMediaSource, so
        // each URI is its own window in order.
        MediaSource[] mediaSources = new MediaSource[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            mediaSources[i] = buildMediaSource(uris.get(i), mExtension);
            Log.i("URITYPE", " == " + mediaSources[i]);
        }
        MediaSource mediaSource =
                mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);

        Log.i("Michael", " == " + (mSubtitle == null));
        MediaSource mergedSource = null;
        // The subtitle joins the video as an extra track of a MergingMediaSource; without one, the
        // source is still wrapped in a one-source MergingMediaSource.
        if (mSubtitle != null) {
            MediaSource sub1 = buildSubtitleMediaSource(mSubtitle);
            buildAudioMediaSource("http://edge.mixlr.com/channel/sample");
            mergedSource = new MergingMediaSource(mediaSource, sub1);

        } else {
            buildAudioMediaSource("http://edge.mixlr.com/channel/sample");
            mergedSource = new MergingMediaSource(mediaSource);

        }


        // With the default resume fields (window 0, position 0) this is true, so playback starts
        // from the beginning of the first window.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;

        Log.i("Michael", "resumeWindow==" + resumeWindow + "==resumePosition==" + resumePosition);

        if (haveResumePosition) {
            mPlayer.seekTo(resumeWindow, resumePosition);
        }
        // resetPosition is false when a resume point exists, so prepare keeps the seek made just
        // above; resetState is false in both cases.
        mPlayer.prepare(mergedSource, !haveResumePosition, false);

        // Caption text and background colours come from saved settings; the window is transparent
        // and text has no edge.
        final CaptionStyleCompat defaultCaptionsStyle = new CaptionStyleCompat(
                SharedKit.getTranslateColor(mContext)
                , SharedKit.getTranslateBackgroundColor(mContext),
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.WHITE,
                null);

        mPlayerView.getSubtitleView().setStyle(defaultCaptionsStyle);
        // The size unit is sp, so the user's caption size follows the system
        // font scale.
        mPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, SharedKit.getTranslateSize(mContext));


        // The same next/previous buttons as the buffered overload, the ids ButtonListener handles.
        mBtnNext = mPlayerView.findViewById(R.id.custom_exo_next);
        mBtnPrevious = mPlayerView.findViewById(R.id.custom_exo_prev);
        // The seek bar and info text are assigned only here and are written by setVolume and
        // seekTo.
        mBtnSeekBar = mPlayerView.findViewById(R.id.seeker);
        infoText = mPlayerView.findViewById(R.id.custom_exo_info);
        timeBar = mPlayerView.findViewById(R.id.exo_progress);


        musicFinished = false;
        // setOnClickListener replaces the listener set by the previous play call, so each button
        // keeps a single handler.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ButtonListener handles the click first, then the controller callback, if one is
                // set, moves to the next item.
                ButtonListener.getInstance(mContext).onClick(v, TAG);
                if (controlllistener != null) controlllistener.onNext();
            }
        });
        mBtnPrevious.setOnClickListener((v) -> {
            ButtonListener.getInstance(mContext).onClick(v, TAG);
            if (controlllistener != null) controlllistener.onPrev();
        });

        Log.i("Michael", "resumeWindow==" + resumeWindow + "==resumePosition==" + resumePosition);

        setmPlaying(true);




        // These four controller buttons are assigned only here; pause, resume, rewind and forward
        // click them, so those calls need this overload to have run at least once.
        mBtnPlay = mPlayerView.findViewById(R.id.exo_play);
        mBtnPause = mPlayerView.findViewById(R.id.exo_pause);
        mBtnForward = mPlayerView.findViewById(R.id.exo_ffwd);
        mBtnRewind = mPlayerView.findViewById(R.id.exo_rew);
        Log.d("EXOBTN", (mBtnNext == null) + " " + (mBtnPrevious == null) + " " + (mBtnSeekBar == null) + " " + (infoText == null) + " " + (timeBar == null) + " " + (mBtnPlay == null) + " " + (mBtnPause == null) + " " + (mBtnForward == null) + " " + (mBtnRewind == null));
        // If the player is not yet playing, the watcher loop ends at once, and the STATE_READY
        // callback starts a new one.
        startBlocking(true);
        // Replaces any earlier TrafficBean, so only one speed measurement runs per service.
        speed_handler(mPlayer);
        Log.i("Michael", "isPlaying=======" + ismPlaying() + "===Total======" + mPlayer.getPlaybackState());

    }

    /**
     * Sets the selector's minimum video size to the bitrate's width and height, so for 1280 × 720
     * smaller video tracks are excluded, then calls prepare() to reload the current media. It does
     * nothing before a player exists.
     */
    public void changeBitrate(Bitrate bitrate) {
        if (mPlayer != null) {
            Log.i("URITYPE", " == W " + bitrate.getW() + ",H " + bitrate.getH());
            trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoSize(bitrate.getW(), bitrate.getH()));


            mPlayer.prepare();
        }
    }

    public void setOnEventBufferingListener(EventBufferingListener listener) {
        this.bufferListener = listener;
    }

    /**
     * Always releases any existing player first, so each call builds a fresh player whose load
     * control is sized from bufferSec. With 8 seconds, 8000 ms is the minimum buffer, the amount
     * needed to start and the amount needed after a rebuffer, and the maximum is
     * Integer.MAX_VALUE.
     */
    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(List<Uri> uris, int bufferSec) {

        if (mPlayer!=null)
            stop();

        Intent intent = mContext.getIntent();


        if (mPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // Unlike the single-argument overload, the adaptive factory is passed into the
            // selector itself.
            trackSelector = new DefaultTrackSelector(/* context= */ mContext, trackSelectionFactory);

            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters().buildUpon().setRendererDisabled(2, false).build();
            trackSelector.setParameters(parameters);

            trackSelectionHelper =
                    new ExoPlayerTrackSelectionHelper(trackSelector, trackSelectionFactory);
            lastSeenTrackGroupArray = null;

            mEventListener = new Player.EventListener() {


                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                    Log.i("Michael", "timeline==" + timeline);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.i("Michael", "onTracksChanged==");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.i("Michael", "onLoadingChanged==");
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    System.out.println("hasan playbackState: "+playbackState);
                    System.out.println("hasan playWhenReady: "+playWhenReady);

                    Log.i("Michael", "playWhenReady==" + playWhenReady);
                    // This listener does not start the blocking watcher on STATE_READY; only the
                    // direct call after preparing does.
                    if (playbackState == Player.STATE_ENDED) {
                        Log.d("EXOEND2", "End");
                        if (endVideoListener != null) endVideoListener.run();
                    }
                }

                @Override
                public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
                    Log.i("Michael", "onRepeatModeChanged==");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.i("Michael", "onShuffleModeEnabledChanged==");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    Log.i("Michael", "ExoPlaybackException==" + stopRetry);

                    if (!stopRetry) {
                        // Retry with the next stream type
                        switch (type) {
                            case C.TYPE_DASH:
                                type = C.TYPE_HLS;
                                break;
                            case C.TYPE_SS:
                                type = C.TYPE_DASH;
                                break;
                            case C.TYPE_HLS:
                                type = C.TYPE_OTHER;
                                break;
                            case C.TYPE_OTHER:
                                type = C.TYPE_SS;
                                break;

                        }
                        stopRetry = ++retries == 3;
                        // restart() re-enters through start(), so the retry runs through whichever
                        // play overload the content's play method uses.
                        restart();
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.i("Michael", "onPositionDiscontinuity==" + reason);
                }


                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.i("Michael", "onPlaybackParametersChanged==" + playbackParameters);
                }

                @Override
                public void onSeekProcessed() {
                    Log.i("Michael", "onSeekProcessed==" + mPlayer.getContentPosition());
                }

            };
            exoPlayerEventLoggerUtils = new ExoPlayerEventListener(trackSelector, mEventListener);
            boolean preferExtensionDecoders =
                    mContext.getIntent().getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
            int extensionRendererMode =
                    ((IptvApplication) mContext.getApplication()).useExtensionRenderers()
                            ? ((preferExtensionDecoders)
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(/* context= */ mContext);
            renderersFactory.setExtensionRendererMode(extensionRendererMode);
            int bufferMs=bufferSec*1000;
            DefaultLoadControl loadControl =
                    new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true ,C.DEFAULT_BUFFER_SEGMENT_SIZE)).setBufferDurationsMs(bufferMs,Integer.MAX_VALUE,bufferMs,bufferMs).setTargetBufferBytes(C.LENGTH_UNSET).setPrioritizeTimeOverSizeThresholds(false).build();
            Log.d("testPlayer", " " + (mPlayer == null));


            mPlayer = new SimpleExoPlayer.Builder(/* context= */ mContext,renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).build();
            mPlayer.setThrowsWhenUsingWrongThread(false);
            // Reports the buffered share of the requested buffer size
            runUpdateBuffring=new Runnable() {
                @Override
                public void run() {
                    // Holds the last buffered value in seconds; when it has not changed, the
                    // report is skipped and the check repeats after 2 s.
                    long upd=0;
                    // The loop also ends when stop() clears mPlaying or a newer runnable replaces
                    // this one.
                    while (mPlayer!=null&&mPlaying&&runUpdateBuffring==this) {
                        try {
                            // The player is read on the main thread, which owns it.
                            FutureTask<long[]> read = new FutureTask<>(() -> new long[]{mPlayer.getCurrentPosition() / 1000,
                                    mPlayer.getTotalBufferedDuration() / 1000, mPlayer.getBufferedPosition() / 1000});
                            mContext.runOnUiThread(read);
                            // read.get() blocks this thread until the main thread has run the
                            // task.
                            long current = read.get()[0];


                            long buffered = read.get()[1];
                            if(upd==buffered){
                                Thread.sleep(2000);
                                continue;
                            }
                            long bufferedPosition = read.get()[2];
                            upd=buffered;
                            // Worked example with bufferSec 8: 6 s buffered gives 75, and 12 s
                            // gives 150, which is clamped to 100. Buffered time is whole seconds,
                            // so 5999 ms counts as 5.
                            int progress = (int) (((buffered) * 1.0f /bufferSec  )*100);
                            if (progress > 100) progress = 100;
                            else if (progress < 0) progress = 0;
                            if(bufferListener!=null) {
                                int finalProgress = progress;
                                // The listener always receives the value on the UI thread.
                                mContext.runOnUiThread(()->{bufferListener.OnUpdate(finalProgress);});
                            }
                            Log.d("Loadingg", "p : " + current + " t : " + buffered + "  " + bufferedPosition + "   " + progress + "%");
                            Thread.sleep(3000);
                        }catch (Exception e)
                        {

                        }
                    }
                }
            };
            mPlayer.addListener(exoPlayerEventLoggerUtils);
            // Here the custom listener is added for every content type, Channels included.
            if (customPlayerListener!=null) {
                Log.d("ExoEvent", "Set");
                mPlayer.addListener(customPlayerListener);
            }

            mPlayerView.setPlayer(mPlayer);

            mPlayer.setPlayWhenReady(true);


        }

        intent.getAction();
        MediaSource[] mediaSources = new MediaSource[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            mediaSources[i] = buildMediaSource(uris.get(i), mExtension);
            Log.d("CHANNELSUS", mediaSources[i].toString());
        }
        MediaSource mediaSource =
                mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        MediaSource mergedSource = null;
        if (mSubtitle != null) {
            Format.createTextSampleFormat(((VodInfo) mContent).getId(), MimeTypes.APPLICATION_MP4VTT, C.SELECTION_FLAG_AUTOSELECT, mSubtitle.getLanguage());
            MediaSource sub1 = buildSubtitleMediaSource(mSubtitle);
            mergedSource = new MergingMediaSource(mediaSource, sub1);
        }


        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;

        Log.i("Michael", "resumeWindow==" + resumeWindow + "==resumePosition==" + resumePosition);

        if (haveResumePosition) {
            mPlayer.seekTo(resumeWindow, resumePosition);
        }
        // Without a subtitle, the plain source is prepared with no merging wrapper.
        if (mSubtitle != null) {
            mPlayer.prepare(mergedSource, !haveResumePosition, false);
        } else {
            mPlayer.prepare(mediaSource, !haveResumePosition, false);
        }

        Log.i("Michael", "resumeWindow==" + resumeWindow + "==resumePosition==" + resumePosition);

        setmPlaying(true);
        // Started once mPlaying is true, which its loop requires.
        new Thread(runUpdateBuffring).start();


        // Only next and previous are looked up here; the play, pause, forward and rewind fields
        // keep whatever the single-argument overload last assigned.
        mBtnNext = mPlayerView.findViewById(R.id.custom_exo_next);
        mBtnPrevious = mPlayerView.findViewById(R.id.custom_exo_prev);

        musicFinished = false;
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonListener.getInstance(mContext).onClick(v, TAG);
                if (controlllistener != null) controlllistener.onNext();
            }
        });
        mBtnPrevious.setOnClickListener((v) -> {
            ButtonListener.getInstance(mContext).onClick(v, TAG);
            if (controlllistener != null) controlllistener.onPrev();
        });
        // The only place this overload starts the blocking watcher.
        startBlocking(true);
        speed_handler(mPlayer);


        Log.i("Michael", "isPlaying=======" + ismPlaying() + "===Total======" + mPlayer.getPlaybackState());


    }

    /**
     * In trailer mode only YouTube trailers play, through playYoutube; NORMAL and other link types
     * do nothing. Otherwise a non-empty videotube is extracted and played, and without one the
     * stored link is decrypted or a link is fetched by pId with kind "v".
     */
    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(VodInfo currentVod, boolean trailer) {

        if (trailer) {
            switch (currentVod.getTrailerLinkType()) {
                case YOUTUBE:
                    playYoutube(currentVod.getTrailerLink());
                    break;
                case NORMAL:
                    break;
                default:
                    break;
            }
        } else {
            String videotube = currentVod.getVideotube();
            // getVideotube must not be null; an empty string selects the non-YouTube path.
            if (!videotube.equals("")) {
                extractYoutubeLink(videotube, (link) -> {
                    List<Uri> uris = new ArrayList<>();
                    uris.add(Uri.parse(link));
                    play(uris);
                });
            } else {
                String pId = currentVod.getPId();
                List<Uri> uris = new ArrayList<>();
                // Content with id "4062" always plays its stored, decrypted link, even when it has
                // a pId.
                if (currentVod.getId().equals("4062") || pId == null || pId.isEmpty()) {
                    uris.add(Uri.parse(RequestManager.decrypt(currentVod.getVideoLink(), 2)));
                    // Exceptions from play, such as an unsupported type, are dropped and nothing
                    // plays.
                    try {
                        play(uris);
                    } catch (Exception e) {
                    }
                } else {
                    // The log line reads the first server, so the shared servers list must not be
                    // empty on this path.
                    Log.d("tigYE", "start " + ((BaseActivity) mContext).mSharedObject.getServers().get(0).getLinktig());

                    ((BaseActivity) mContext).mRequestManager.getVodLink(pId, "v", (link) -> {
                        uris.add(Uri.parse(link));
                        try {
                            play(uris);
                        } catch (Exception e) {
                        }
                    });
                }
            }
        }

        System.out.println("vodDetail.getVideoLink:" + currentVod.getVideoLink());
    }

    /**
     * Acts only in trailer mode, and only for YouTube trailer links; with trailer false nothing is
     * played.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(SeriesInfo currentSeries, boolean trailer) {
        Log.d("Extract", currentSeries.getTrailerLink());

        if (trailer)
            switch (currentSeries.getTrailerLinkType()) {
                case YOUTUBE:
                    playYoutube(currentSeries.getTrailerLink());
                    break;
                case NORMAL:
                    break;
                default:
                    break;
            }
    }

    /**
     * Plays the record's URL through the single-argument overload, with the stream type chosen as
     * for any other URI.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Record record) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(record.getUrl()));
        play(uris);
    }

    /**
     * Stops the current player before extracting so the old media does not keep playing during
     * extraction, then plays the result through the buffered overload with an 8-second buffer.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void playYoutube(String youtubeId) {
        Log.d("tigYEX", "Start");
        // timings[0] times the whole extraction and timings[1] times only the stop() call.
        final long[] timings = {System.currentTimeMillis(), System.currentTimeMillis()};
        PlayerService.this.stop();
        timings[1] = System.currentTimeMillis() - timings[1];
        Log.d("tigYEXT", timings[1] + "  " + youtubeId);
        extractYoutubeLink(youtubeId, (link) -> {
            timings[0] = System.currentTimeMillis() - timings[0];
            Log.d("tigYEXT", timings[0] + "");
            Log.d("tigYEX", "E : " + link);
            List<Uri> uris = new ArrayList<>();
            uris.add(Uri.parse(link));
            // The buffered overload stops again and builds a new player, so a player created
            // during extraction is also replaced.
            play(uris, 8);
            Log.d("tigYEX", "End");
        });
    }

    /**
     * NORMAL links are played as stored without decryption, and YOUTUBE uses the separate linktube
     * id; any other link type plays nothing.
     */
    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Entertainment content) {
        List<Uri> list = new ArrayList<>();
        switch (content.getLinkType()) {
            case NORMAL:
                list.add(Uri.parse(content.getLink()));
                play(list);
                break;
            case YOUTUBE:
                playYoutube(content.getLinktube());
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Channel currentChannel) {

        List<Uri> uris = new ArrayList<>();
        Log.d("ExoEvent", "ok");
        String pId = currentChannel.getPId();
        // A non-empty pId means the playable link is requested from the server with kind "c" and
        // played when the callback delivers it.
        if (pId != null && !pId.isEmpty()) {
            ((BaseActivity) mContext).mRequestManager.getVodLink(pId, "c", (link) -> {
                uris.add(Uri.parse(link));
                try {
                    play(uris);
                } catch (Exception e) {
                }
            });
        } else {
            String link;
            if (currentChannel.isTimeShift(mContext)) {
                // Timeshift links ask for the last 30 minutes: the start is 30 minutes before now.
                link = Channel.getTimeShift(RequestManager.decrypt(currentChannel.getTimeShiftLink(), 2), 30,
                        new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(System.currentTimeMillis() - 30 * 60 * 1000)));
            } else {
                link = RequestManager.decrypt(currentChannel.getLink(), 2);
                // Appends the selected bitrate as quality parameter
                if (!currentChannel.getExt().equals("mpd")) {
                    if (currentChannel.getSelectedBitrate() != null && !currentChannel.getId().isEmpty()) {
                        if (link.contains("?")) link += "&q=" + currentChannel.getSelectedBitrate().getId();
                        else link += "?q=" + currentChannel.getSelectedBitrate().getId();
                    }
                }
            }
            Log.d("TIG_LINK_PLAY", link);
            uris.add(Uri.parse(link));
            try {
                // Exceptions from play are dropped and nothing plays.
                play(uris);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Builds its own player on a local track selector capped at SD size and plays a fixed DASH
     * item through setMediaItem rather than buildMediaSource, so the retry cycle, listeners,
     * buttons and blocking watcher of play do not apply.
     */
    public void play2(Channel channel) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        trackSelector.setParameters(
                trackSelector.buildUponParameters().setMaxVideoSizeSd());

        boolean preferExtensionDecoders =
                mContext.getIntent().getBooleanExtra(PREFER_EXTENSION_DECODERS, false);

        int extensionRendererMode =
                ((IptvApplication) mContext.getApplication()).useExtensionRenderers()
                        ? (preferExtensionDecoders
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(mContext);
        renderersFactory.setExtensionRendererMode(extensionRendererMode);
        DefaultLoadControl loadControl =
                new DefaultLoadControl();

        mPlayer = new SimpleExoPlayer.Builder( /* context= */mContext,renderersFactory)
                .setTrackSelector(trackSelector)
                .build();

        mPlayerView.setPlayer(mPlayer);

        String url = "http://203.0.113.43:25461/11/11/2";
        Log.d("TIG_LINK_PLAY", url);
        MediaItem item;

        item = new MediaItem.Builder().setUri("http://203.0.113.43:25461/11/11/2")
                .setMimeType(MimeTypes.APPLICATION_MPD).build();
        mPlayer.setMediaItem(item);
        mPlayer.setPlayWhenReady(true);
        // Seeking to window 0, position 0 before prepare starts the item from its beginning.
        mPlayer.seekTo(0, 0);
        mPlayer.prepare();
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Music currentMusic) {

        // YouTube music is extracted first and plays asynchronously; any other link is played
        // directly, with no decryption.
        if (currentMusic.getLinkType() == VideoType.YOUTUBE) {
            extractYoutubeLink(currentMusic.getLinkTube(), (link) -> {
                List<Uri> uris = new ArrayList<>();
                uris.add(Uri.parse(link));
                play(uris);
            });
        } else {
            List<Uri> uris = new ArrayList<>();
            uris.add(Uri.parse(currentMusic.getLink()));
            play(uris);
        }

    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Radio radio) {

        // Plays the radio link as stored; its stream type comes from `type` like any other URI.
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(radio.getLink()));
        play(uris);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void play(Episode episode) {

        // getLinktube must not be null; an empty string selects the stored or fetched link.
        String linktube = episode.getLinktube();
        if (!linktube.equals("")) {
            extractYoutubeLink(linktube, (link) -> {
                List<Uri> uris = new ArrayList<>();
                uris.add(Uri.parse(link));
                play(uris);
            });

        } else {
            String pId = episode.getPId();
            List<Uri> uris = new ArrayList<>();
            // Without a pId the stored link is decrypted; otherwise it is requested with kind "s"
            // and played in the callback.
            if (pId == null || pId.isEmpty()) {
                uris.add(Uri.parse(RequestManager.decrypt(episode.getLink(), 2)));

                try {
                    play(uris);
                } catch (Exception e) {
                }
            } else {
                ((BaseActivity) mContext).mRequestManager.getVodLink(pId, "s", (link) -> {
                    uris.add(Uri.parse(link));
                    try {
                        play(uris);
                    } catch (Exception e) {
                    }
                });
            }
        }
    }

    /**
     * Callback that receives the direct stream URL chosen from an extraction.
     */
    interface onExtractorListener {
        void onExtract(String link);
    }

    /**
     * Records the start time and runs one extraction with link checking on, so at most one
     * re-extraction follows.
     */
    final void extractYoutubeLink(String youtubeLink, onExtractorListener listener) {
        time = new Date().getTime();
        Log.d("tigYEX", "link : " + youtubeLink);
        runYouTubeExtractor(youtubeLink, listener, true);
    }

    /**
     * The extractor works asynchronously and reports a SparseArray of YtFile keyed by itag. The
     * listener fires at most once per run, and a run with checkLink true may start one more run
     * with it false.
     */
    private void runYouTubeExtractor(String youtubeLink, onExtractorListener listener, boolean checkLink) {
        new YouTubeExtractor(mContext) {
            @Override
            protected void onExtractionComplete(SparseArray<YtFile> sparseArray, VideoMeta videoMeta) {
                time = new Date().getTime() - time;
                Log.d("tigYEX", "Check : " + (sparseArray != null) + "  " + time);
                // A null array means extraction failed; the listener is never called and nothing
                // plays.
                if (sparseArray != null) {
                    for (int i = 0; i < sparseArray.size(); i++) {
                    }
                    // Preferred itags, in order
                    int preferredItags[] = new int[]{18, 22, 140, 136, 135, 134, 137, 133};
                    YtFile file = null;
                    // The first itag in the list that is present wins, and later ones are not
                    // considered.
                    for (int itag : preferredItags) {
                        if ((file = sparseArray.get(itag)) != null) {
                            Log.d("tigYEX", "Select 1  : " + itag + " format : " + file.getFormat() + " : q : ");
                            break;
                        }
                    }
                    // With none of the preferred itags present, the entry with the smallest itag
                    // is used, since SparseArray keeps its keys in ascending order.
                    if (file == null && sparseArray.size() > 0) {
                        file = sparseArray.valueAt(0);
                        Log.d("tigYEX", "Select 2  : " + "0" + " " + file);
                    }
                    // Reached only when the array is empty.
                    if (file == null) {
                        Log.d("tigYEX", "Select 3  : " + "null");
                        return;
                    }
                    String extractedLink = file.getUrl();

                    if (listener != null) {
                        // The listener is called before the check, so playback starts at once
                        // while the check runs on a background thread.
                        listener.onExtract(extractedLink);
                        // Extracts once more when the link does not answer with 200
                        if (checkLink) new Thread(() -> {
                            boolean isSuccess = false;
                            try {
                                Log.d("tigYEX", "start connect ");
                                // Any IOException or any response other than 200 triggers one more
                                // extraction with checking off, and its link goes to the listener
                                // without being checked.
                                HttpURLConnection connection = (HttpURLConnection) ((new URL(extractedLink).openConnection()));
                                connection.connect();
                                Log.d("tigYEX", "succ connect : " + connection.getResponseCode() + " : " + connection.getResponseMessage());
                                isSuccess = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                            } catch (IOException e) {
                                Log.d("tigYEX", "fail connect ");
                            }
                            if (!isSuccess) runYouTubeExtractor(youtubeLink, listener, false);
                        }).start();
                    }
                }

            }
        }.extract("https://www.youtube.com/watch?v=" + youtubeLink, true, true);
    }

    /**
     * Sets a light-grey outlined caption style with the bundled Roboto font and a size that is a
     * fraction of the view height; the asset must exist or Typeface.createFromAsset throws.
     */
    private void configureSubtitleView() {
        int substanceLightWhite, transparent, black;
        final CaptionStyleCompat subtitleStyle;

        substanceLightWhite = Color.argb(255, 218, 218, 218);
        black = Color.argb(255, 43, 43, 43);
        transparent = Color.TRANSPARENT;

        subtitleStyle = new CaptionStyleCompat(substanceLightWhite,
                transparent,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                black,
                Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto/RobotoRegular.ttf")
        );
        mSubtitleView.setStyle(subtitleStyle);

        // 0.0533 × fontScale 2 gives captions 0.1066 of the view height.
        mSubtitleView.setFractionalTextSize(0.0533f * fontScale);

        mSubtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a loader; otherwise releases it and clears the ad overlay views.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            mPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * Saves the current window and content position, clamped at 0, so the next play call seeks
     * there; needs a non-null player.
     */
    private void updateResumePosition() {
        resumeWindow = mPlayer.getCurrentWindowIndex();
        resumePosition =
                Math.max(0, mPlayer.getContentPosition());

        Log.i("Michael", "" + resumeWindow + "===" + resumePosition);
    }

    /**
     * After this, the next play call skips the resume seek and prepare resets the position to the
     * default start.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Builds the HTTP factory from the application rather than locally; buildDataSourceFactory
     * calls the DefaultBandwidthMeter overload above, not this one.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((IptvApplication) mContext.getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public Object getmContent() {
        return mContent;
    }

    /**
     * Only stores the content and resets retries; nothing plays until start() is called.
     */
    public void setmContent(Object content) {
        mContent = content;
        // New content gets the whole cycle of stream types again.
        stopRetry = false;
        retries = 0;
    }

    /**
     * Reflects ExoPlayer's own isPlaying (ready, play-when-ready and not suppressed), not the
     * mPlaying flag.
     */
    public boolean ismPlaying() {
        return !(mPlayer == null) && mPlayer.isPlaying();
    }

    /**
     * Changes only the flag, not playback; the buffered overload's poller stops looping when it is
     * false.
     */
    public void setmPlaying(boolean mPlaying) {
        this.mPlaying = mPlaying;
    }

    /**
     * Read only when a play overload creates the player, so it must be set before that to take
     * effect.
     */
    public void setCustomPlayerListener(Player.EventListener eventListener) {
        this.customPlayerListener = eventListener;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this for chaining; the next buildMediaSource uses the value, and TYPE_OTHER with
     * retries at 0 makes it infer the type from the URI.
     */
    public PlayerService setType(int type) {
        this.type = type;
        return this;
    }


    public Subtitle getmSubtitle() {
        return mSubtitle;
    }

    /**
     * Read when a play overload builds its sources, so it must be set before start() to be merged
     * in.
     */
    public PlayerService setmSubtitle(Subtitle mSubtitle) {
        this.mSubtitle = mSubtitle;
        return this;
    }

    /**
     * Expects volume between 0 and 1: 0.35 sets the player, saves 0.35 to settings, moves the seek
     * bar to 35 and shows "35%". Any failure, such as no player or no seek bar yet, is swallowed
     * after the steps already done.
     */
    public void setVolume(float volume) {
        try {
            mPlayer.getAudioComponent().setVolume(volume);
            SharedKit.setAudioExo(mContext, volume);
            Log.d("AudioT", "" + volume);
            int seekValue = (int) (volume * 100);
            mBtnSeekBar.setProgress(seekValue);
            infoText.setText(seekValue + "%");
        } catch (Exception e) {

        }
    }


    /**
     * Returns false without content. Otherwise it dispatches on the first matching type in the
     * order listed; content of any other type plays nothing yet still returns true. YouTube and
     * server-fetched paths return before playback begins.
     */
    @SuppressLint("CheckResult")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean start() {
        if (mContent == null) return false;

        canPlay = true;
        Log.d("testPlay", "2 " + canPlay + " " + mContent);
        if (mContent instanceof Channel) {
            play((Channel) mContent);
        } else if (mContent instanceof VodInfo) {
            play((VodInfo) mContent, playVodTrailer);
        } else if (mContent instanceof SeriesInfo) {
            play((SeriesInfo) mContent, playVodTrailer);
        } else if (mContent instanceof Episode) {
            play((Episode) mContent);
        } else if (mContent instanceof Music) {
            play((Music) mContent);
        } else if (mContent instanceof Radio) {
            play((Radio) mContent);
        } else if (mContent instanceof Entertainment) {
            play((Entertainment) mContent);
        } else if (mContent instanceof Record) {
            play((Record) mContent);
        }


        return canPlay;

    }


    /**
     * Releases any player first, then replays only Channel content; for any other content it plays
     * nothing yet returns true.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean start(int mCurrentPosition) {

        if (mPlayer != null)
            stop();

        if (mContent == null) return false;
        canPlay = true;
        if (mContent instanceof Channel) {
            play((Channel) mContent);
        }


        return canPlay;

    }

    /**
     * Releasing and nulling the player ends both background loops: the poller sees a null player
     * and mPlaying false, and the blocking watcher sees isPlaying() false. The TrafficBean is
     * stopped even when there is no player.
     */
    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlaybackPosition = mPlayer.getCurrentPosition();
            mCurrentWindow = mPlayer.getCurrentWindowIndex();
            mPlayWhenReady = mPlayer.getPlayWhenReady();
            Log.i("Michael", "" + mPlaybackPosition + "===" + mCurrentWindow + "=====" + mPlayWhenReady);
            mPlayer.removeListener(exoPlayerEventLoggerUtils);

            mPlayer.release();

            mPlayer = null;
            setmPlaying(false);
        }
        if (trafficBean != null) trafficBean.stopCalculateNetSpeed();
    }

    /**
     * Shows the controller first because the pause button is clicked only when the visibility
     * listener has reported VISIBLE; otherwise the click and the flag change are skipped.
     */
    @Override
    public void pause() {
        showControls();
        if (mControlsShown == View.VISIBLE) {
            mBtnPause.performClick();
            setmPlaying(false);
        }
    }

    @Override
    public void resume() {
        // Without a player (before the first play or after stop) there is nothing to resume.
        if (mPlayer == null) return;
        showControls();
        // Saves the current point, so the next play call resumes there rather than from the start.
        updateResumePosition();
        if (mControlsShown == View.VISIBLE) {
            mBtnPlay.performClick();
            setmPlaying(true);
        }
    }

    @Override
    public void toggle() {
        // Decided by ExoPlayer's isPlaying, so a buffering or paused player counts as not playing
        // and is resumed.
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }


    /**
     * Clicks the controller's rewind button, so the step is the controller's own rewind increment.
     */
    @Override
    public void rewind() {
        showControls();
        if (mControlsShown == View.VISIBLE) {
            mBtnRewind.performClick();
        }
    }

    /**
     * Clicks the controller's fast-forward button, so the step is the controller's own increment.
     */
    @Override
    public void forward() {
        showControls();
        if (mControlsShown == View.VISIBLE) {
            mBtnForward.performClick();
        }
    }


    @Override
    public void toggleControls() {
        if (mPlayer != null) {
            Log.i("Michael", "toggleControls" + mPlayer.isCurrentWindowSeekable());
            // The controller is never toggled for a window that cannot seek.
            if (!mPlayer.isCurrentWindowSeekable()) return;
            if (!isControlsShown()) {
                mPlayerView.showController();
            } else {
                mPlayerView.hideController();
            }
        }
    }

    @Override
    public void showControls() {
        mPlayerView.showController();
    }

    @Override
    public void hideControls() {
        mPlayerView.hideController();
    }

    @Override
    public boolean isPlaying() {
        return ismPlaying();
    }

    @Override
    public boolean isControlsShown() {
        return mControlsShown == View.VISIBLE;
    }

    @Override
    public void destroy() {

    }

    /**
     * Chooses the trailer path for VodInfo and SeriesInfo content in start().
     */
    public void setPlayVodTrailer(boolean playVodTrailer) {
        this.playVodTrailer = playVodTrailer;
    }


    /**
     * The handler binds to the calling thread's Looper, and the new TrafficBean posts messages
     * with what 1 and the current speed as obj.
     */
    @SuppressLint("HandlerLeak")
    private void speed_handler(ExoPlayer player) {

        try {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 1) {

                        int temp = Integer.parseInt(String.valueOf(msg.obj).substring(0, String.valueOf(msg.obj).indexOf(".")));
                        // When playback has ended and a next button exists, speed measurement
                        // stops and the next button is clicked to move on.
                        if (player.getPlaybackState() == Player.STATE_ENDED && musicFragment != null && mBtnNext != null) {
                            trafficBean.stopCalculateNetSpeed();
                            mBtnNext.performClick();
                        }
                        if (service != null) {
                            // The speed text is forwarded only when a ManagerService has been set.
                            service.setSpeed(msg.obj + "kb/s");
                            Log.d("KBB", msg.obj + "");
                        }
                    }
                    super.handleMessage(msg);
                }
            };
            // The previous measurement is stopped before it is replaced.
            if (trafficBean != null) trafficBean.stopCalculateNetSpeed();
            trafficBean = new TrafficBean(mContext, handler, 12580);
            trafficBean.startCalculateNetSpeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the byte total gathered since the last report, about once a second.
     */
    public interface EventTransferListener {
        void OnTransferUpdate(long bayte);
    }

    /**
     * Called after ButtonListener has handled a next or previous button click.
     */
    public interface Controlllistener {
        void onNext();

        void onPrev();
    }

    /**
     * AdaptiveTrackSelection that logs each track update and format check but selects tracks the
     * same way as its parent.
     */
    class MYAdaptiveTrackSelection extends AdaptiveTrackSelection {

        public MYAdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
            super(group, tracks, bandwidthMeter);
        }

        public MYAdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, long minTimeBetweenBufferReevaluationMs, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, Clock clock) {
            super(group, tracks, TYPE_UNSET, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, java.util.Collections.emptyList(), clock);
        }

        @Override
        public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
            super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
            Log.d("TIGGD1", "UPDATE track playbackPositionUs : " + playbackPositionUs + " bufferedDurationUs : " + availableDurationUs);
        }

        @Override
        protected boolean canSelectFormat(Format format, int trackBitrate, long effectiveBitrate) {
            Log.d("TIGGD2", "UPDATE track trackBitrate : " + trackBitrate + " effectiveBitrate : " + effectiveBitrate);
            return super.canSelectFormat(format, trackBitrate, effectiveBitrate);
        }
    }

    /**
     * Receives buffer progress from 0 to 100 on the UI thread.
     */
    public interface EventBufferingListener{
        void OnUpdate(int progress);
    }
}
