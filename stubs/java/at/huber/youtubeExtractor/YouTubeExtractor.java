package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Plain stand-in for YouTubeExtractor (at.huber.youtubeExtractor), not the library: YouTube cannot be reached from
 * here. extract() reports, later on the main thread as the library does, that it found no stream: the callback
 * gets null for both the streams and the video's details, the library's answer to a failed extraction.
 */
public abstract class YouTubeExtractor {

    public YouTubeExtractor(Context context) {
    }

    /**
     * Link and flags are ignored, unlike the library.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(null, null));
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
