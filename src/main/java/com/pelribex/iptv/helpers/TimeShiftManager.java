/*
 * Records channel streams to files in the app's external storage through the Fetch download
 * library, and probes media durations with a short-lived ExoPlayer. All state is static: init must
 * run first, because it sets the context, the Fetch instance, the listener and the recordings list
 * that start, stop, delete and the lookups all rely on. start enqueues a request whose target file
 * is named by the channel id. The Fetch listener then forwards add, finish, error and removal
 * events to the single RecordListener and drops the matching request/record pair from recordings.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelribex.iptv.R;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.channel.Record;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimeShiftManager {


    /**
     * Subdirectory name passed to getExternalFilesDir; start writes recordings here and
     * delete(Channel) removes them from the same place.
     */
    public static String PATH = "CASH";
    private static Context cx;
    private static Fetch fetch;
    /**
     * Request/record pairs for active downloads; it is null until init runs.
     */
    public static List<Pair<Request, Record>> recordings;

    private static RecordListener listener;

    /**
     * Serves both as Fetch's concurrent download limit and as the threshold in isDownloadAllow.
     */
    private static int  MAX_COUNT_DOWNLOAD= 1;


    /**
     * Matches on request id rather than Request equality, and returns null when no pair matches.
     */
    public static Record getRecordByRequest(Download download){
        for (Pair<Request, Record> recording : recordings) {
            if ((recording.first).getId() == download.getRequest().getId()) {
                return recording.second;
            }
        }
        return null;
    }

    /**
     * A second call returns at once, so the context and listener from the first call stay in
     * effect.
     */
    public static void init(Context context, RecordListener l) {
        if (fetch != null) return;
        listener = l;
        cx = context;
        recordings = new ArrayList<>();
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .enableLogging(true)
                .enableHashCheck(false)
                .enableRetryOnNetworkGain(false)
                .setDownloadConcurrentLimit(MAX_COUNT_DOWNLOAD)
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);

        FetchListener fetchListener = new FetchListener() {
            @Override
            public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> list, int i) {
                Log.d("tigstar",download.getId()+" : ");

            }

            @Override
            public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int i) {
                Log.d("tigbupd",download.getId()+" : ");

            }

            @Override
            public void onError(@NonNull Download download, @NonNull Error error, @Nullable Throwable throwable) {
                // The listener is told before the pair is dropped, so it can still resolve the
                // Record through getRecordByRequest.
                if (listener != null)
                    listener.onError(download, error);
                delete(download);
                Log.d("tigeror",download.getId()+" : "+(throwable != null ? throwable.getMessage() : null)+"  :  "+error.name());

            }

            @Override
            public void onWaitingNetwork(@NonNull Download download) {
                Log.d("tigwn",download.getId()+" : ");

            }

            @Override
            public void onAdded(@NonNull Download download) {
                if (listener != null)
                    listener.onAdded(download);
                Log.d("tigAdd",download.getId()+" : ");

            }

            @Override
            public void onQueued(@NotNull Download download, boolean b) {
                if (download.getId() == download.getId()) {

                    Log.d("tigque",download.getId()+" : ");

                }

            }

            @Override
            public void onCompleted(@NotNull Download download) {
                if (listener != null)
                    listener.onEnd(download);
                // As with errors, the pair is removed only after listener.onEnd has seen the
                // download.
                delete(download);
                Log.d("tigcomp",download.getId()+" : ");


            }

            @Override
            public void onProgress(@NotNull Download download, long l, long l1) {
                if (download.getId() == download.getId()) {
                    int progress = download.getProgress();
                    Log.d("tigpro",download.getId()+" : "+progress);

                }

            }

            @Override
            public void onPaused(@NotNull Download download) {
                if (download.getId() == download.getId()) {
                    Log.d("tigpau",download.getId()+" : ");

                }
            }

            @Override
            public void onResumed(@NotNull Download download) {
                Log.d("tigres",download.getId()+" : ");

            }

            @Override
            public void onCancelled(@NotNull Download download) {
                // Cancellation and deletion drop the pair without notifying the listener, unlike
                // completion, error and removal.
                delete(download);
                Log.d("tigcan",download.getId()+" : ");

            }

            @Override
            public void onRemoved(@NotNull Download download) {
                if (listener != null)
                    listener.onStop(download);
                delete(download);
                Log.d("tigrem",download.getId()+" : ");

            }

            @Override
            public void onDeleted(@NotNull Download download) {
                delete(download);
                Log.d("tigdel",download.getId()+" : ");


            }
        };

        // Removes every download Fetch still holds before the listener is attached.
        stopAll();
        fetch.addListener(fetchListener);
    }

    /**
     * With a limit of 1 this is true only while recordings is empty.
     */
    public static boolean isDownloadAllow(){
        return MAX_COUNT_DOWNLOAD > recordings.size()
                ;
    }

    /**
     * Any probe result of zero or less deletes the record. Otherwise the duration is stored and
     * the state is set to 1, using two separate database updates.
     */
    private static void setUp(Context ctx) {
        DataBaseHelper db = new DataBaseHelper(ctx);
        List<Record> records = db.getRecordsWithoutDuration();
        for (Record record : records) {
            Log.d("ssssa", record.getName() + "  " + record.getUrl());
            getVideoDuration(record.getUrl(), ctx, value -> {
                Log.d("ssssa", record.getId() + " " + record.getState() + "  " + record.getUrl()
                        + "  " + record.getName()
                        + " " + value);
                if (value <= 0)
                    db.deleteRecord(record);
                else {
                    record.setDuration(value);
                    record.setState(1);
                    db.updateRecordDuration(record);
                    db.updateRecordState(record);
                }
            });
        }
    }

    private static void delete(Download download) {


        // Compares with Request.equals, whereas getRecordByRequest compares ids.
        for (Pair<Request, Record> recording : recordings) {
            if (recording.first.equals(download.getRequest())) {
                recordings.remove(recording);
                // The break matters: removing an element and then continuing the for-each loop
                // would make the iterator throw ConcurrentModificationException.
                break;
            }
        }
    }

    public static void delete(Channel channel) {
        // Targets the same path that start builds from the channel id; the boolean result of
        // File.delete is ignored.
        File directory = cx.getExternalFilesDir(PATH);
        File f = new File(directory, channel.getId() + "");
        f.delete();
    }


    public static Request getRequestByUrl(String url) {
        for (Pair<Request, Record> recording : recordings) {
            if (recording.second.getUrl().equals(url)) {
                return recording.first;
            }
        }
        return null;
    }

    /**
     * The target path is the storage directory plus the channel id, so two recordings of the same
     * channel share one file. The return value only reflects the isAlowTimeShift check, because
     * enqueue failures arrive later through onErorrListener.
     */
    public static boolean start(Channel channel, int providerId, OnGetValueListener<String> onFileListener, OnGetValueListener<Error> onErorrListener) {
        Log.d("tigRecod",channel.getLink());
        if (!isAlowTimeShift(channel)) return false;
        String path = cx.getExternalFilesDir(PATH) + "/" + channel.getId();

        // The stored channel link goes through RequestManager.decrypt before it becomes the
        // download URL.
        String s = RequestManager.decrypt(channel.getLink(), 2);
        final Request request = new Request(s, path);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        fetch.enqueue(request, updatedRequest -> {
            // Reports the local file path once Fetch has accepted the request.
            if (onFileListener != null) onFileListener.onGetValue(request.getFile());
            Log.d("tigu",(updatedRequest.getId()+""));
        }, error -> {
            if (onErorrListener != null) onErorrListener.onGetValue(error);
            Log.d("tigu",error.getThrowable() != null ? error.getThrowable().getMessage() : String.valueOf(error));
        });
        return true;
    }

    public static void stop(Request request) {
        // Removing the download leads Fetch to call onRemoved, which notifies listener.onStop and
        // drops the pair.
        fetch.remove(request.getId());
    }

    public static void stopAll() {
        fetch.removeAll();
    }

    /**
     * Builds a throwaway player for one URL and reports its duration once, through the callback.
     * The player is released in the same state callback that reports the value.
     */
    public static void getVideoDuration(String url, Context ctx, OnGetValueListener<Long> listener) {
        RandomTrackSelection.Factory videoTrackSelectionFactory = new RandomTrackSelection.Factory();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(ctx, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

        DefaultTrackSelector.Parameters trackSelectionParameters = new DefaultTrackSelector.ParametersBuilder().build();
        DefaultTrackSelector selector = new DefaultTrackSelector(videoTrackSelectionFactory);
        selector.setParameters(trackSelectionParameters);
        ExoPlayer player = new SimpleExoPlayer.Builder(ctx, renderersFactory).setTrackSelector(selector).build();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(ctx,
                Util.getUserAgent(ctx, ctx.getString(R.string.app_name)), bandwidthMeter);

        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(dataSourceFactory)
                ;
        ProgressiveMediaSource vSource = mediaFactory.createMediaSource(Uri.parse(url));
        player.prepare(vSource);
        player.setPlayWhenReady(true);
        // Logged before preparation finishes, so the player does not yet know the duration here.
        Log.d("tigd","  gf  "+player.getDuration());

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("tigd",  (Player.STATE_READY == playbackState) + "  " + playbackState + "  " + player.getDuration() );
                // The player goes idle after a playback error, so a failed load reports 0.
                if (Player.STATE_IDLE == playbackState) {
                    if (listener != null) listener.onGetValue((long) 0);
                    player.release();
                }
                if (Player.STATE_READY == playbackState) {
                    // Duration in milliseconds as known when playback first becomes ready.
                    long val = (player.getDuration());
                    if (listener != null) listener.onGetValue(val);
                    player.release();
                }
            }
        });
    }

    private static boolean isAlowTimeShift(Channel channel) {
        return true;
    }

    /**
     * Single-value callback used for file paths, enqueue errors and durations.
     */
    public interface OnGetValueListener<T> {
        void onGetValue(T val);
    }

    /**
     * Receives the download lifecycle events forwarded from the Fetch listener in init.
     */
    public interface RecordListener {

        void onAdded(Download download);

        void onEnd(Download download);

        void onError(Download download, Error error);

        void onStop(Download download);
    }




}
