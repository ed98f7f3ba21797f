package com.pelribex.iptv.listeners.interfaces;

/**
 * Callbacks of one RequestManager call: onBefore at once on the caller's thread, then on the main
 * thread either onSuccess followed by onComplete, or onCompleteError. onStartError comes first
 * when the request could not even be built.
 */
public interface IRequestManagerListener<T> {

    void onBefore();

    void onSuccess(T result);

    void onStartError(Throwable e);

    void onCompleteError(Throwable e);

    /**
     * Cleanup placed here alone would be skipped on failure, so it belongs in onCompleteError as
     * well.
     */
    void onComplete();
}
