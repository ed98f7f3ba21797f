/*
 * Every public call posts its work to a main-thread handler, so the list of downloads and the
 * listeners are touched on one thread. startNext fills free slots from the queued downloads, and
 * each started download gets a Worker on its own thread. The Worker posts its progress and its end
 * back to the main thread. There, onProgress and onFinished drop any report from a worker that a
 * pause, a remove or a newer start has replaced.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Working replacement of the Fetch 3.x download library (com.tonyodev.fetch2), written for this project because no
 * registry here serves the library; it has only the calls the app makes. Each enqueued request is downloaded over
 * HTTP with its headers into its file on a background thread, at most the configured number at a time (higher
 * priority first, then in enqueue order); pause keeps the file and resume goes on from its end when the server allows
 * a range. Every operation and every listener call runs on the main thread. Downloads are kept in memory only.
 */
public final class Fetch {
    private static final String TAG = "fetch2";
    private static final int TIMEOUT_MS = 20000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    public static final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final FetchConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new ArrayList<>();
    private final List<Download> downloads = new ArrayList<>();

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    public Fetch addListener(FetchListener listener) {
        handler.post(() -> listeners.add(listener));
        return this;
    }

    public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
        handler.post(() -> {
            Download old = find(request.getId());
            if (old != null && old.status <= Download.PAUSED) {
                if (onError != null)
                    onError.call(Error.REQUEST_WITH_ID_ALREADY_EXIST.with(null, null));
                return;
            }
            if (old != null)
                downloads.remove(old);
            Download download = new Download(request);
            downloads.add(download);
            if (onEnqueued != null)
                onEnqueued.call(request);
            log("added", download);
            for (FetchListener l : copy()) {
                l.onAdded(download);
                l.onQueued(download, false);
            }
            startNext();
        });
        return this;
    }

    public Fetch pause(int id) {
        handler.post(() -> {
            Download download = find(id);
            if (download == null || (download.status != Download.QUEUED && download.status != Download.DOWNLOADING))
                return;
            stopWorker(download);
            download.downloaded = new File(download.getFile()).length();
            download.status = Download.PAUSED;
            log("paused", download);
            for (FetchListener l : copy())
                l.onPaused(download);
            startNext();
        });
        return this;
    }

    public Fetch resume(int id) {
        handler.post(() -> {
            Download download = find(id);
            if (download == null || download.status != Download.PAUSED)
                return;
            download.status = Download.QUEUED;
            log("resumed", download);
            for (FetchListener l : copy())
                l.onResumed(download);
            startNext();
        });
        return this;
    }

    /**
     * Stops the download and forgets it; the file stays where it is.
     */
    public Fetch remove(int id) {
        handler.post(() -> {
            Download download = find(id);
            if (download != null)
                remove(download);
            startNext();
        });
        return this;
    }

    public Fetch removeAll() {
        handler.post(() -> {
            for (Download download : new ArrayList<>(downloads))
                remove(download);
        });
        return this;
    }

    private void remove(Download download) {
        if (download.worker != null)
            download.downloaded = new File(download.getFile()).length();
        stopWorker(download);
        downloads.remove(download);
        download.status = Download.REMOVED;
        log("removed", download);
        for (FetchListener l : copy())
            l.onRemoved(download);
    }

    private Download find(int id) {
        for (Download download : downloads)
            if (download.getId() == id)
                return download;
        return null;
    }

    private List<FetchListener> copy() {
        return new ArrayList<>(listeners);
    }

    private void log(String event, Download download) {
        if (configuration.logging)
            Log.d(TAG, event + " " + download.getId() + " " + download.getFile());
    }

    private void stopWorker(Download download) {
        if (download.worker != null) {
            download.worker.stop();
            download.worker = null;
        }
    }

    /**
     * Unlike the library, which holds a download while the network type its request asks for is
     * missing, this stub starts queued downloads without checking any network, so onWaitingNetwork
     * is never called.
     */
    private void startNext() {
        int running = 0;
        for (Download download : downloads)
            if (download.status == Download.DOWNLOADING)
                running++;
        while (running < configuration.concurrentLimit) {
            Download next = null;
            for (Download download : downloads)
                if (download.status == Download.QUEUED
                        && (next == null || download.getRequest().priority.compareTo(next.getRequest().priority) > 0))
                    next = download;
            if (next == null)
                return;
            start(next);
            running++;
        }
    }

    private void start(Download download) {
        File file = new File(download.getFile());
        // After a pause the download goes on from the end of its file; a first start writes it anew.
        long offset = download.downloaded > 0 ? file.length() : 0;
        download.downloaded = offset;
        download.status = Download.DOWNLOADING;
        download.worker = new Worker(download, offset);
        new Thread(download.worker, "fetch2-" + download.getId()).start();
        log("started", download);
        List<DownloadBlock> blocks = Collections.emptyList();
        for (FetchListener l : copy())
            l.onStarted(download, blocks, 1);
    }

    private void onProgress(Worker worker, long downloaded, long total, long eta, long speed) {
        Download download = worker.download;
        if (download.worker != worker)
            return;
        download.downloaded = downloaded;
        download.total = total;
        for (FetchListener l : copy())
            l.onProgress(download, eta, speed);
    }

    private void onFinished(Worker worker, long downloaded, long total, Error error, Throwable throwable, String response) {
        Download download = worker.download;
        if (download.worker != worker)
            return;
        download.worker = null;
        download.downloaded = downloaded;
        download.total = error == null && total < 0 ? downloaded : total;
        if (error == null) {
            download.status = Download.COMPLETED;
            log("completed", download);
            for (FetchListener l : copy())
                l.onCompleted(download);
        } else {
            download.status = Download.FAILED;
            error.with(throwable, response);
            log("error " + error.name(), download);
            for (FetchListener l : copy())
                l.onError(download, error, throwable);
        }
        startNext();
    }

    /**
     * Copies one response body into the request's file; reports to the main thread.
     */
    final class Worker implements Runnable {
        final Download download;
        private final long offset;
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        Worker(Download download, long offset) {
            this.download = download;
            this.offset = offset;
        }

        void stop() {
            stopped = true;
            HttpURLConnection c = connection;
            if (c != null)
                c.disconnect();
        }

        @Override
        public void run() {
            Request request = download.getRequest();
            long done = offset;
            long total = -1;
            try {
                File file = new File(request.getFile());
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    finish(done, total, Error.FILE_NOT_CREATED, null, null);
                    return;
                }
                HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection = c;
                c.setConnectTimeout(TIMEOUT_MS);
                c.setReadTimeout(TIMEOUT_MS);
                for (Map.Entry<String, String> header : request.headers.entrySet())
                    c.setRequestProperty(header.getKey(), header.getValue());
                if (offset > 0)
                    c.setRequestProperty("Range", "bytes=" + offset + "-");
                int code = c.getResponseCode();
                if (code < 200 || code > 299) {
                    Error error = code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL;
                    finish(done, total, error, null, code + " " + c.getResponseMessage());
                    return;
                }
                // A server that ignores the range sends the whole body again, so the file starts over.
                boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (!append)
                    done = 0;
                long length = c.getContentLengthLong();
                total = length < 0 ? -1 : done + length;
                long lastTime = System.nanoTime() / 1000000;
                long lastDone = done;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.nanoTime() / 1000000;
                        if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                            long speed = (done - lastDone) * 1000 / (now - lastTime);
                            long eta = total > 0 && speed > 0 ? (total - done) * 1000 / speed : -1;
                            long d = done, t = total;
                            handler.post(() -> onProgress(this, d, t, eta, speed));
                            lastTime = now;
                            lastDone = done;
                        }
                    }
                }
                finish(done, total, null, null, null);
            } catch (UnknownHostException e) {
                finish(done, total, Error.UNKNOWN_HOST, e, null);
            } catch (SocketTimeoutException e) {
                finish(done, total, Error.CONNECTION_TIMED_OUT, e, null);
            } catch (IOException | RuntimeException e) {
                finish(done, total, Error.UNKNOWN, e, null);
            } finally {
                HttpURLConnection c = connection;
                if (c != null)
                    c.disconnect();
            }
        }

        private void finish(long done, long total, Error error, Throwable throwable, String response) {
            if (stopped)
                return;
            handler.post(() -> onFinished(this, done, total, error, throwable, response));
        }
    }
}
