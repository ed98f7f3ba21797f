/*
 * Keeps one shared controller for the home menu and for two home-screen requests. openFragment
 * puts the menu fragment into the content frame, either replacing or adding it, and records
 * category type 1. getWeather and getGoogleLocation each install a listener whose callbacks are
 * all empty and then start their request, so neither result is handled here. The stored context
 * must be a BaseActivity.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class HomeControllers {

    private static volatile HomeControllers instance;
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * Later calls return the same instance with their context in place of the earlier one.
     */
    public static HomeControllers getInstance(Context context) {
        HomeControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new HomeControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public HomeControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragment(boolean isReplace) {
        try {
            final BaseActivity activity = (BaseActivity) mContext;
            // With isReplace true, the menu takes the place of the frame's current content; with
            // false it is added through addFragment instead.
            if (isReplace) {
                activity.mFragmentHelper.replaceFragment("fragment_menu", R.id.frame_content);
            } else
                activity.mFragmentHelper.addFragment("fragment_menu", R.id.frame_content);
            // The category type is set only if the fragment call did not throw, because an
            // exception skips straight to the catch.
            activity.mApplicationHelper.setCategoryType(1);
        } catch (Exception ex) {
            Log.i("Jordan", "Error==" + ex);
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getWeather() {
        // All five callbacks are empty, so success and failure of the weather request look the
        // same to this class.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object response) {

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
        // Installing this listener replaces whatever listener the shared request manager held
        // before, such as one set by another controller.
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getWeather();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getGoogleLocation() {
        // As with the weather request, every callback is empty, so any location result or error is
        // dropped at this level.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object response) {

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
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getGoogleLocation();
    }
}
