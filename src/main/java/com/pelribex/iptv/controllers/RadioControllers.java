/*
 * Keeps one shared controller for the radio screen and the station artwork. openFragments records
 * category type 3 and requests the radio list. In that request, success prepares radio auto-start
 * and completion swaps fragment_radio into the content frame. getRadioImage loads the selected
 * station's picture into the given PlayerView as default artwork, and uses a not-found drawable
 * when the load ends in error. Each method installs its own listener on the shared request
 * manager. The context must be a BaseActivity and is read when callbacks fire.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.google.android.exoplayer2.ui.PlayerView;

public class RadioControllers {

    private static volatile RadioControllers instance;
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * The context of each call replaces the one kept before.
     */
    public static RadioControllers getInstance(Context context) {
        RadioControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new RadioControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public RadioControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {

        // Errors in the list request are ignored, so the radio fragment appears only on completion
        // and the current screen stays otherwise.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete() {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mFragmentHelper.replaceFragment("fragment_radio", R.id.frame_content);
            }

            @Override
            public void onSuccess(Object object) {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mModelHelper.prepareRadioForAutoStart();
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
        // The category type is recorded before the request starts, so it is set even if the
        // request later fails.
        activity.mApplicationHelper.setCategoryType(3);
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getRadios();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getRadioImage(PlayerView view) {

        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
            @Override
            public void onComplete() {

            }

            // Only a Bitmap result changes the artwork; any other object, or null, leaves it as it
            // was.
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) object;
                    view.setDefaultArtwork(new BitmapDrawable(view.getResources(), bitmap));
                }
            }

            @Override
            public void onCompleteError(Throwable ex) {
                // The fallback image is decoded from the stored context, while the drawable is
                // built with the view's resources.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_not_found);
                view.setDefaultArtwork(new BitmapDrawable(view.getResources(), bitmap));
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
        // A null selected radio makes this line throw before the request is sent, so a station
        // must be chosen first.
        activity.mRequestManager.getImage(activity.mApplicationHelper.getSelectedRadio().getPicture());
    }
}
