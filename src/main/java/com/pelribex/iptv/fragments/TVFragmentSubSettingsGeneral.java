package com.pelribex.iptv.fragments;

import com.pelribex.iptv.imple.IFCallback;

/**
 * The general settings page of TVFragmentSettings, which nothing opens: a blank page that keeps
 * the callback it is given.
 */
public class TVFragmentSubSettingsGeneral extends SimpleFragment {
    private IFCallback cb;

    /**
     * A second call replaces the first callback.
     */
    public void setCallback(IFCallback callback) {
        this.cb = callback;
    }
}
