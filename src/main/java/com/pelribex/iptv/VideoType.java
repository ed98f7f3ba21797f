/*
 * Enum of three video kinds: YOUTUBE, NORMAL and NONE.
 */
package com.pelribex.iptv;

public enum VideoType {
    YOUTUBE,
    NORMAL,
    NONE
}
