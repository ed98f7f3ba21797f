/*
 * Keeps one shared controller for the music screen and its artwork. openFragments records category
 * type 4 and requests the music list. In that request, success prepares music for auto-start and
 * completion swaps fragment_music into the content frame. getMusicImage fetches the selected
 * track's picture and sets it as the player's default artwork, or falls back to a not-found
 * drawable on error. Both methods install their own listener on the activity's shared request
 * manager, so the most recent call replaces the other's. The context must be a BaseActivity.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.google.android.exoplayer2.ui.PlayerView;

public class MusicControllers {

    private static volatile MusicControllers instance;
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * Each caller's context replaces the one kept before.
     */
    public static MusicControllers getInstance(Context context) {
        MusicControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new MusicControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public MusicControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {

        // The success and completion callbacks do separate jobs: onSuccess readies auto-start, and
        // onComplete shows the fragment. Errors are ignored.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete() {
                Log.i("Jordan", "onComplete==");
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mFragmentHelper.replaceFragment("fragment_music", R.id.frame_content);
            }

            @Override
            public void onSuccess(Object object) {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mModelHelper.prepareMusicForAutoStart();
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
        activity.mApplicationHelper.setCategoryType(4);
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getMusics();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getMusicImage(PlayerView view) {

        // The view is captured by the callbacks, so the artwork lands on the PlayerView passed in,
        // even if another view is shown by the time the image arrives.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object object) {
                // A success value that is not a Bitmap, null included, is ignored and the current
                // artwork stays.
                if (object instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) object;
                    view.setDefaultArtwork(new BitmapDrawable(view.getResources(), bitmap));
                }
            }

            @Override
            public void onCompleteError(Throwable ex) {
                // On a completion error the artwork falls back to the image_not_found drawable,
                // decoded with the stored context's resources.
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
        // getSelectedMusic must return a non-null track when this runs, or reading its picture
        // throws before any request is made.
        activity.mRequestManager.getImage(activity.mApplicationHelper.getSelectedMusic().getPicture());
    }
}
