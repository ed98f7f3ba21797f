package com.pelribex.iptv;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.pelribex.iptv.api.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities so that exit can close them, and builds the HTTP
 * data sources of the players.
 */
public class IptvApplication extends Application {
    private static IptvApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs, so getInstance answers null before that.
        instance = this;
    }

    public static IptvApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // An activity added twice is kept once, so exit finishes it only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every activity added here, then ends the process.
     */
    public void exit() {
        for (Activity activity : activities) {
            // Null entries and activities that are already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        // Killing our own pid ends the process at once, so code after exit() in the caller never
        // runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * The build carries no ExoPlayer extension renderers (ffmpeg, opus...), so the players use the
     * default ones only.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        // Each call builds a new factory. The listener receives the transfer events of the data
        // sources it makes.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(RequestManager.getUSER_AGENT(this))
                .setTransferListener(listener);
    }
}
