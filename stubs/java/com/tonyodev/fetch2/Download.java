package com.tonyodev.fetch2;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. The state of one
 * enqueued Request, as the listeners see it.
 */
public class Download {
    static final int QUEUED = 0, DOWNLOADING = 1, PAUSED = 2, COMPLETED = 3, FAILED = 4, REMOVED = 5;

    private final Request request;
    int status = QUEUED;
    long downloaded;
    /** -1 while the server has not told the length. */
    long total = -1;
    Fetch.Worker worker;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public Request getRequest() {
        return request;
    }

    public String getFile() {
        return request.getFile();
    }

    public long getDownloaded() {
        return downloaded;
    }

    /**
     * Percent done, or -1 while the total length is unknown (a live stream has none).
     */
    public int getProgress() {
        if (total < 1)
            return -1;
        if (downloaded >= total)
            return 100;
        return (int) (downloaded * 100 / total);
    }
}
