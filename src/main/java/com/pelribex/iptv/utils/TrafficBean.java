package com.pelribex.iptv.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * Measures the network download speed once a second and posts it to the handler as a message
 * with what = 1 and obj = the speed in kB/s as a String with one decimal (for example "123.4").
 */
public class TrafficBean {
    private static final long PERIOD_MS = 1000;

    private final Handler handler;
    private final int uid;
    private long lastRxBytes = -1;
    private Runnable task;

    /**
     * uid: the owner whose received bytes are counted; where the system keeps no count per uid, the
     * whole device's are.
     */
    public TrafficBean(Context context, Handler handler, int uid) {
        this.handler = handler;
        this.uid = uid;
    }

    public void startCalculateNetSpeed() {
        // Stop first, so calling start twice leaves one task, not two.
        stopCalculateNetSpeed();
        // Baseline, so the first tick counts only bytes received since start.
        lastRxBytes = rxBytes();
        task = new Runnable() {
            @Override
            public void run() {
                long rxBytes = rxBytes();
                // Assumes exactly one period passed; e.g. 1,264,000 more bytes gives 1234.375,
                // sent as "1234.4".
                double kbPerSecond = (rxBytes - lastRxBytes) / 1024.0 / (PERIOD_MS / 1000.0);
                lastRxBytes = rxBytes;
                // A drop in the counter would give a negative rate, sent as "0.0".
                Message msg = handler.obtainMessage(1, String.format(Locale.US, "%.1f", Math.max(0, kbPerSecond)));
                handler.sendMessage(msg);
                // Reposts itself until stopCalculateNetSpeed removes it.
                handler.postDelayed(this, PERIOD_MS);
            }
        };
        handler.postDelayed(task, PERIOD_MS);
    }

    public void stopCalculateNetSpeed() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    private long rxBytes() {
        long bytes = TrafficStats.getUidRxBytes(uid);
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
