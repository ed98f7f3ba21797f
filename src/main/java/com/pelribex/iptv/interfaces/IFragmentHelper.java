package com.pelribex.iptv.interfaces;

/**
 * Marks the fragment helpers (the activity's FragmentHelper and each fragment's
 * ChildFragmentHelper).
 */
public interface IFragmentHelper {
}
