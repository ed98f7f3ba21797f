package com.pelribex.iptv.fragments;

import android.os.Handler;
import android.os.Looper;

import com.pelribex.iptv.imple.IFCallback;

/**
 * The user page of TVFragmentSettings, which nothing opens: a blank page that keeps the callback
 * it is given; the messages TVFragmentSettings.loginInfo sends to mHandler change nothing.
 */
public class TVFragmentSubSettingsUser extends SimpleFragment {
    private IFCallback cb;

    /**
     * The handler is tied to the main looper, not to the creating thread, so anything posted to it
     * runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public void setCallback(IFCallback callback) {
        this.cb = callback;
    }
}
