package com.pelribex.iptv.fragments;

/**
 * The notifications page of TVFragmentSettings, which nothing opens: a blank page.
 */
public class TVFragmentSubSettingsNotify extends SimpleFragment {
}
