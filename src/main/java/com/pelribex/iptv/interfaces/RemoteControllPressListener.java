/*
 * Callbacks for remote-control keys, one per key; back, menu, up and down return a boolean to the
 * caller, and all digits arrive through a single method carrying the pressed character.
 */
package com.pelribex.iptv.interfaces;

public interface RemoteControllPressListener {

    boolean onBackPress();

    boolean onMenuePress();

    void onGreenPress();

    void onYellowPress();

    void onBluePress();

    void onRedPress();

    void onEpgPress();

    void onFavoritPress();

    void onInfoPress();

    void onRecordPress();

    void onPlayPress();

    void onOkPress();

    void onOpenPress();

    void onPreviousPress();

    void onNextPress();

    void onRewindPress();

    void onForwardPress();

    void onLeftPress();

    void onRightPress();

    boolean onUpPress();

    boolean onDownPress();

    void onDigitPress(char digitChar);
}
