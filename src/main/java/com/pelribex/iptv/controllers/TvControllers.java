/*
 * Keeps one shared controller that loads TV channels in two steps and then shows the TV screen.
 * openFragments records category type 1 and requests popcorn channels. When that request
 * completes, with or without error, the popcorn listener switches the request manager to
 * requestManagerListener and requests the channel list. That second listener prepares TV
 * auto-start and removes the loading fragment on success, and swaps fragment_tv into the content
 * frame on completion. Both listeners are fields built once per instance but read mContext when
 * they fire, so they act on the latest getInstance caller's activity.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class TvControllers {

    private static volatile TvControllers instance;
    private Context mContext;
    private static Object mutex = new Object();

    @RequiresApi(api = Build.VERSION_CODES.N)
    private IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onComplete() {
            final BaseActivity activity = (BaseActivity) mContext;
            activity.mFragmentHelper.replaceFragment("fragment_tv", R.id.frame_content);
        }

        @Override
        public void onSuccess(Object object) {

            final BaseActivity activity = (BaseActivity) mContext;
            activity.mModelHelper.prepareTvForAutoStart();
            // The loading fragment is removed only on success, after auto-start has been prepared.
            activity.mFragmentHelper.removeFragment("fragment_loading");
        }


        @Override
        public void onCompleteError(Throwable ex) {

        }

        @Override
        public void onStartError(Throwable ex) {

        }

        @Override
        public void onBefore() {

        }
    };

    // Once the popcorn channels are loaded, the regular channel list is requested next.
    @RequiresApi(api = Build.VERSION_CODES.N)
    private IRequestManagerListener popCornRequestManagerListener = new IRequestManagerListener() {

        @Override
        public void onComplete() {

            final BaseActivity activity = (BaseActivity) mContext;
            activity.mRequestManager.setmListener(requestManagerListener);
            activity.mRequestManager.getChannels();
        }

        @Override
        public void onSuccess(Object object) {

        }

        // Without the popcorn channels the regular ones are still requested.
        @Override
        public void onCompleteError(Throwable ex) {
            onComplete();
        }

        @Override
        public void onStartError(Throwable ex) {

        }

        @Override
        public void onBefore() {

        }
    };


    /**
     * Each caller's context replaces the one kept before.
     */
    public static TvControllers getInstance(Context context) {
        TvControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new TvControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public TvControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.mApplicationHelper.setCategoryType(1);
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.setmListener(popCornRequestManagerListener);
        // The popcorn request reports to popCornRequestManagerListener, the listener set last. The
        // TV fragment therefore appears only after the follow-up channel request has also
        // completed.
        activity.mRequestManager.getPopcornChannels();
    }
}
