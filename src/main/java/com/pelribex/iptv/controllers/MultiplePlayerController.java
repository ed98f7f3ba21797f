/*
 * Keeps one shared controller that opens the multi-player screen. openFragments installs a
 * listener on the activity's request manager and requests the multi-channel data. The fragment
 * tagged TAG_FRAGMENT_MULTI_PLAYERS replaces the content frame only when that request completes.
 * The context must be a BaseActivity and is read at callback time, so the most recent getInstance
 * caller's context is the one used.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class MultiplePlayerController {

    private static volatile MultiplePlayerController instance;
    private static Object mutex = new Object();
    private Context mContext;

    public MultiplePlayerController(Context context) {
        mContext = context;
    }

    /**
     * Each caller's context replaces the one kept before.
     */
    public static MultiplePlayerController getInstance(Context context) {
        MultiplePlayerController localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new MultiplePlayerController(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {

        // Only onComplete acts. Errors and success have no handling, so a failed request leaves
        // the screen as it was.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete() {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mFragmentHelper.replaceFragment("TAG_FRAGMENT_MULTI_PLAYERS", R.id.frame_content);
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

        // No category type is set on this path, so the application helper keeps its previous
        // category.
        final BaseActivity activity = (BaseActivity) mContext;
        // The listener is set before the request so that getMultiChannels starts with it
        // installed.
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getMultiChannels();
    }
}
