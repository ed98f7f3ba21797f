package com.pelribex.iptv.fragments;

/**
 * The about page of TVFragmentSettings, which nothing opens: a blank page.
 */
public class TVFragmentSubSettingsAbout extends SimpleFragment {
}
