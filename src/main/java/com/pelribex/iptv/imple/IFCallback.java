package com.pelribex.iptv.imple;

/**
 * The callback that TVFragmentSettings hands to its user and general pages.
 */
public interface IFCallback {
}
