/*
 * Holds the app's current screen state as one of the STATE_ codes and reports each change to
 * java.util.Observable observers. Both accessors are synchronized on this object, so a reader sees
 * the last value written.
 */
package com.pelribex.iptv.control;

import java.util.Observable;

public class TVState extends Observable {
    /**
     * The codes run from 0 to 13, but setState stores any int without checking it against them.
     */
    public static final int STATE_HOME = 0;
    public static final int STATE_LIVE = 1;
    public static final int STATE_LIVE_FULL = 2;
    public static final int STATE_VOD = 3;
    public static final int STATE_VOD_DETAIL = 4;
    public static final int STATE_VOD_FULL = 5;
    public static final int STATE_TVSERIES = 6;
    public static final int STATE_TVSERIES_DETAIL = 7;
    public static final int STATE_TVSERIES_FULL = 8;
    public static final int STATE_MUSIC = 9;
    public static final int STATE_RADIO = 10;
    public static final int STATE_SETTINGS = 11;
    public static final int STATE_EPG = 12;
    public static final int STATE_EPG_FULL = 13;

    String linkSettings="http://api.streamprovider.example/gold/settings.php";

    private int workState = STATE_HOME;

    public synchronized void setState(int state) {
        workState = state;

        // Without setChanged, notifyObservers does nothing. Every set notifies, even one that
        // repeats the current value, and observers receive a null argument, so they read the new
        // value through getState.
        setChanged();
        notifyObservers();
    }

    public synchronized int getState() {
        return workState;
    }
}
