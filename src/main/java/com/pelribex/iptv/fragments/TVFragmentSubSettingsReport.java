package com.pelribex.iptv.fragments;

/**
 * The problem report page of TVFragmentSettings, which nothing opens: a blank page.
 */
public class TVFragmentSubSettingsReport extends SimpleFragment {
}
