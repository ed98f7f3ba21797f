/*
 * Keeps one shared controller that opens the entertainment screen. openFragments records category
 * type 7, installs a listener on the activity's request manager and requests the entertainment
 * data. The listener replaces the content frame with the fragment tagged TAG_FRAGMENT_ENTERAINMENT
 * only on completion. The context must be a BaseActivity, and the callback uses whatever context
 * the most recent getInstance call stored.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class EntertainmentControllers {

    private static volatile EntertainmentControllers instance;
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * Each caller's context replaces the one kept before. Volatile plus the
     * second check under the lock keeps construction to one instance.
     */
    public static EntertainmentControllers getInstance(Context context) {
        EntertainmentControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new EntertainmentControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public EntertainmentControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {

        // The fragment swap waits for onComplete, so the screen changes only after the request
        // finishes. Errors are ignored and leave the current screen showing.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete() {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mFragmentHelper.replaceFragment("TAG_FRAGMENT_ENTERAINMENT", R.id.frame_content);
            }

            @Override
            public void onSuccess(Object object) {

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

        final BaseActivity activity = (BaseActivity) mContext;
        // The category type is set before the request is made, so it is already in place when the
        // completion callback runs.
        activity.mApplicationHelper.setCategoryType(7);
        // The listener is installed first so that it is in place when getEntertainment starts.
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getEntertainment();
    }
}
