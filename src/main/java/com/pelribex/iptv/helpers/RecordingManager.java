/*
 * Records live streams to files by handing download requests to one shared Fetch instance and
 * tracking each in-flight request alongside its Record. init must run first: it stores the context
 * and listener, builds Fetch with one concurrent download, removes the downloads Fetch holds, and
 * checks stored records that still lack a duration. download adds a request/record pair and a
 * database row. Fetch callbacks then drop the pair through delete(Download), which also erases the
 * record and its file when nothing was downloaded, and pass add, end, stop and error events to the
 * RecordListener.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.models.channel.Record;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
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

public class RecordingManager {
    public static String PATH = "Records";
    public static String EXTINION = "mp4";
    public static String TAG_COMA = "_0_";
    /**
     * Pairs of an in-flight request and its record. download fills the list, and Fetch callbacks
     * and enqueue failures empty it; it is null until init runs.
     */
    public static List<Pair<Request, Record>> recordings;
    private static Fetch fetch;
    private static RecordListener listener;
    private static Context cx;
    /**
     * Passed to Fetch as its concurrent download limit and compared with recordings.size() in
     * isDownloadAllow.
     */
    private static int MAX_COUNT_DOWNLOAD = 1;

    /**
     * Matches on request id rather than on equality. Returns null when no in-flight pair has that
     * id, for example after a callback has already removed the pair.
     */
    public static Record getRecordByRequest(Download download) {
        for (Pair<Request, Record> recording : recordings)
            if (recording.first.getId() == download.getRequest().getId())
                return recording.second;


        return null;
    }

    public static void init(Context cx, RecordListener recordListener) {
        // Only the first call configures anything; later calls keep the earlier context and
        // listener even if they pass different ones.
        if (fetch != null)
            return;
        listener = recordListener;
        RecordingManager.cx = cx;
        recordings = new ArrayList<>();
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(cx)
                .enableLogging(true)
                .enableHashCheck(false)
                .enableRetryOnNetworkGain(false)
                .setDownloadConcurrentLimit(MAX_COUNT_DOWNLOAD)
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Removes every download Fetch currently holds, before setUp runs and before the listener
        // below is registered.
        stopAll();
        setUp(cx);
        FetchListener fetchListener = new FetchListener() {
            @Override
            public void onWaitingNetwork(@NonNull Download download) {
                Log.d("tigwn", download.getId() + " : ");

            }

            @Override
            public void onAdded(@NonNull Download download) {

                if (listener != null)
                    listener.onAdded(download);
                Log.d("tigAdd", download.getId() + " : ");


            }

            @Override
            public void onQueued(@NotNull Download download, boolean b) {
                Log.d("tigque", download.getId() + " : ");
            }

            @Override
            public void onCompleted(@NotNull Download download) {
                // listener.onEnd runs before delete, so getRecordByRequest still finds the record
                // there. When bytes were downloaded, delete only drops the pair and keeps the
                // record and its file.
                if (listener != null)
                    listener.onEnd(download);
                delete(download);
                Log.d("tigcomp", download.getId() + " : ");

            }

            @Override
            public void onProgress(@NotNull Download download, long l, long l1) {
                int progress = download.getProgress();
                Log.d("tigpro", download.getId() + " : " + progress);
            }

            @Override
            public void onPaused(@NotNull Download download) {
                Log.d("tigpau", download.getId() + " : ");

            }

            @Override
            public void onResumed(@NotNull Download download) {
                Log.d("tigres", download.getId() + " : ");

            }

            @Override
            public void onCancelled(@NotNull Download download) {
                // Cancelled and deleted downloads drop their pair without notifying the listener;
                // only additions, completions, removals and errors reach it.
                delete(download);
                Log.d("tigcan", download.getId() + " : ");

            }

            @Override
            public void onRemoved(@NotNull Download download) {
                // stop and stopAll reach this callback through fetch.remove and removeAll, so the
                // listener sees them as onStop.
                if (listener != null)
                    listener.onStop(download);
                delete(download);
                Log.d("tigrem", download.getId() + " : ");

            }

            @Override
            public void onDeleted(@NotNull Download download) {
                delete(download);
                Log.d("tigdel", download.getId() + " : ");
            }

            @Override
            public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> list, int i) {
                Log.d("tigstar", download.getId() + " : ");
            }

            @Override
            public void onError(@NonNull Download download, @NonNull Error error, @Nullable Throwable throwable) {

                // As in onCompleted, the listener runs before delete. An error with zero bytes
                // downloaded also deletes the record's row and file.
                if (listener != null)
                    listener.onError(download, error);
                delete(download);
                Log.d("tigeror", download.getId() + " : " + (throwable != null ? throwable.getMessage() : null) + "  :  " + error.name());

            }

            @Override
            public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int i) {
                Log.d("tigbupd", download.getId() + " : ");


            }
        };

        fetch.addListener(fetchListener);
    }

    /**
     * With MAX_COUNT_DOWNLOAD at 1, this is true only while recordings is empty: one in-flight
     * pair gives 1 > 1, which is false.
     */
    public static boolean isDownloadAllow() {
        return MAX_COUNT_DOWNLOAD > recordings.size();
    }

    /**
     * Probes each stored record that has no duration by loading its url in a player. A probe
     * reporting 0 or less deletes the record; otherwise the duration is saved and the state is set
     * to 1. Results arrive later through callbacks, so this method returns before any record is
     * updated.
     */
    private static void setUp(Context cx) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(cx);

        for (Record r : dataBaseHelper.getRecordsWithoutDuration()) {
            Log.d("ssssa", r.getName() + "  " + r.getUrl());
            getVideoDuration(r.getUrl(), cx, duration -> {

                Log.d("ssssa", r.getId() + " " + r.getState() + "  " + r.getUrl() + "  " + r.getName() + " " + duration);

                // getVideoDuration reports 0 when the player goes idle, and ExoPlayer gives a
                // negative duration when the length is unknown, so both cases land here.
                if (duration <= 0) {
                    dataBaseHelper.deleteRecord(r);
                } else {
                    r.setDuration(duration);
                    r.setState(1);

                    dataBaseHelper.updateRecordDuration(r);
                    dataBaseHelper.updateRecordState(r);
                }

            });
        }

    }

    /**
     * Returns right after remove, so the loop never steps on over the changed list, which could
     * throw ConcurrentModificationException. Pairs are matched by request equality, unlike the id
     * match in getRecordByRequest.
     */
    private static void delete(Download download) {
        for (Pair<Request, Record> recording : recordings) {
            if (recording.first.equals(download.getRequest())) {
                recordings.remove(recording);
                // Zero downloaded bytes means the recording produced nothing, so its database row
                // and file are removed as well.
                if (download.getDownloaded() <= 0) {
                    delete(recording.second);
                }
                return;
            }

        }
    }

    /**
     * Deletes the database row and the file at the path stored as the record url; if that file
     * does not exist, File.delete just returns false.
     */
    public static void delete(Record record) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(cx);
        dataBaseHelper.deleteRecord(record);
        new File(record.getUrl()).delete();
    }

    /**
     * Compares against the request's target file path, which download builds from the external
     * Records directory plus the record id.
     */
    public static boolean exsist(String file) {
        for (Pair<Request, Record> recording : recordings)
            if (recording.first.getFile().equals(file))
                return true;
        return false;
    }

    /**
     * Looks up by the record url, the stream address passed to Request; download uses this to
     * refuse a second recording of the same url.
     */
    public static Request getRequestByUrl(String url) {
        for (Pair<Request, Record> recording : recordings)
            if (recording.second.getUrl().equals(url))
                return recording.first;
        return null;
    }

    /**
     * Returns false, changing nothing, when the url is already being recorded. Otherwise the pair
     * is added before enqueue so that callbacks can find it. The database row is added right away,
     * while the outcome of enqueue arrives later through its callbacks.
     */
    public static boolean download(Record record) {
        Log.d("tigRecod", record.getUrl());

        if (getRequestByUrl(record.getUrl()) != null) {
            return false;
        }
        // Example: record id 7 gives the external files directory for Records followed by "/7".
        String path = cx.getExternalFilesDir(PATH) + "/" + record.getId();
        final Request request = new Request(record.getUrl(), path);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // The stream server sees the app's usual user agent with " ReC" appended.
        request.addHeader("User-Agent", RequestManager.getUSER_AGENT(cx) + " ReC");
        recordings.add(new Pair(request, record));
        Log.d("tigRecod", request.getId() + "   " + request.getFile() + "  " + request.getUrl() + "  " + record.getImgUrl());

        fetch.enqueue(request, updatedRequest -> {
            Log.d("tigu", "" + updatedRequest.getId());
            //Request was successfully enqueued for download.
        }, error -> {
            //An error occurred enqueuing the request: the request leaves recordings.
            recordings.removeIf(recording -> recording.first.equals(request));
            Log.d("tigu", error.getThrowable() != null ? error.getThrowable().getMessage() : String.valueOf(error));
        });
        DataBaseHelper dataBaseHelper = new DataBaseHelper(cx);
        dataBaseHelper.addNewRecord(record);
        return true;
    }

    public static void pause(Request request) {
        fetch.pause(request.getId());

    }

    /**
     * fetch.remove leads to onRemoved, which notifies onStop and drops the pair.
     */
    public static void stop(Request request) {
        fetch.remove(request.getId());
    }

    public static void stopAll() {
        fetch.removeAll();
    }

    public static void resume(Request request) {
        fetch.resume(request.getId());
    }

    /**
     * Starts a throwaway player on the url and reports a duration when its state changes: the
     * length in milliseconds once the player is ready, or 0 if it goes idle, releasing the player
     * in both cases. The duration read right after prepare is only logged, because it is not known
     * until the media is ready.
     */
    public static void getVideoDuration(String VideoUrl, Context c, OnGetValueListener<Long> listener) {


        ExoTrackSelection.Factory videoTrackSelectionFactory = new RandomTrackSelection.Factory();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(c);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder().build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(parameters);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(c, renderersFactory).setTrackSelector(trackSelector).build();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(c, RequestManager.getUSER_AGENT(c), bandwidthMeter);
        ProgressiveMediaSource.Factory extractorMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        final MediaSource source = extractorMediaSourceFactory.createMediaSource(Uri.parse(VideoUrl));
        player.prepare(source);
        player.setPlayWhenReady(true);
        Log.d("tigd", "  gf  " + player.getDuration());

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady,
                                             int playbackState) {
                Log.d("tigd", (Player.STATE_READY == playbackState) + "  " + playbackState + "  " + player.getDuration());
                if (Player.STATE_IDLE == playbackState) {

                    // Stopped or failed to initialize
                    if (listener != null) listener.onGetValue(0L);
                    player.release();

                }


                if (Player.STATE_READY == playbackState) {
                    // Ready to play
                    long length = player.getDuration();
                    if (listener != null) listener.onGetValue(length);
                    player.release();
                }

            }
        });


    }


    /**
     * Receives Fetch events for recordings; onError, onEnd and onStop fire before the pair leaves
     * recordings.
     */
    public interface RecordListener {
        void onError(Download download, Error error);

        void onAdded(Download download);

        void onEnd(Download download);

        void onStop(Download download);


    }

    /**
     * Single-value callback that hands back the probed duration.
     */
    public interface OnGetValueListener<T> {
        void onGetValue(T t);
    }


}
