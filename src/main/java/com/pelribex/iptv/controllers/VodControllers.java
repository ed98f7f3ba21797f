/*
 * Drives the video-on-demand screens. Each public method sets category type 2 on the hosting
 * BaseActivity, registers a one-off IRequestManagerListener with its request manager and then
 * fires the matching request. openFragments loads the VOD list and shows the VOD fragment.
 * openVodDetailFragment shows the detail fragment once its request succeeds, and getVodSubtitles
 * feeds subtitle lists into that detail fragment. The request manager keeps one listener, so each
 * call replaces the listener set by the previous one, and the context must be a BaseActivity for
 * the casts to hold.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.fragments.VodDetailFragment;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.vod.Vod;

import java.util.List;

public class VodControllers {
    private volatile static VodControllers instance;
    private Context mContext;
    /**
     * Lock object used only to guard the first construction of the instance.
     */
    private static Object mutex = new Object();

    public static VodControllers getInstance(Context context) {

        // This is double-checked locking on the volatile field. Each caller's context replaces the
        // stored one, so a recreated activity is the one acted on.
        VodControllers result = instance;
        if (result == null) {
            synchronized (mutex) {

                // Read again inside the lock because another thread may have finished construction
                // while this one waited.
                result = instance;
                if (result == null)
                    instance = result = new VodControllers(context);
            }
        }
        result.mContext = context;
        return result;
    }

    /**
     * This constructor is public, so instances built directly bypass the shared instance and its
     * context updates.
     */
    public VodControllers(Context context) {
        mContext = context;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments(){
        // On success the model helper links VODs to their languages and categories. On completion
        // the VOD fragment replaces the content of frame_content.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                ((BaseActivity)mContext).mModelHelper.linkVodsLanguagesAndCategories();
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {

            }

            @Override
            public void onComplete() {
                ((BaseActivity)mContext).mFragmentHelper.replaceFragment("fragment_vod", R.id.frame_content);
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(2);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getVods();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openVodDetailFragment(Vod mVod, int mPos){
        // Shows the detail fragment only from onSuccess of the detail request for mVod at mPos. On
        // errors nothing is replaced.
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                ((BaseActivity)mContext).mFragmentHelper.replaceFragment("fragment_vod_detail", R.id.frame_content);
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(2);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getVodDetail(mVod, mPos);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getVodSubtitles(Vod vod){
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object object) {
                // Looked up by tag when the callback fires. If the detail fragment is gone, the
                // lookup returns null and the subtitles are dropped.
                VodDetailFragment vodDetailFragment = (VodDetailFragment) ((BaseActivity)mContext).mFragmentHelper.getFragment("fragment_vod_detail");
                if (vodDetailFragment != null){
                    // Non-list payloads are ignored, and the raw List cast does not check the
                    // element types.
                    if (object instanceof List<?>)
                        vodDetailFragment.addRadioButtons((List)object);
                }
            }

            @Override
            public void onStartError(Throwable e) {
            }

            @Override
            public void onCompleteError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        };
        ((BaseActivity)mContext).mApplicationHelper.setCategoryType(2);
        ((BaseActivity)mContext).mRequestManager.setmListener(listener);
        ((BaseActivity)mContext).mRequestManager.getVodSubtitles(vod);
    }



}
