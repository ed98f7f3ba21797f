/*
 * Keeps one shared controller that opens the chat screen. openFragments records category type 9,
 * gives the activity's request manager a listener and asks for chats. Only when that request
 * completes does the listener swap the chat fragment into the content frame. The stored context is
 * cast to BaseActivity, so it must be one, and the callback reads it when it fires, so it uses the
 * context from the latest getInstance call.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class ChatControllers {

    private static volatile ChatControllers instance;
    private static Object mutex = new Object();
    private Context mContext;

    /**
     * Each call's context replaces the one kept before.
     */
    public static ChatControllers getInstance(Context context) {
        // Reading the volatile field once into a local means the common path, with the instance
        // already built, takes no lock.
        ChatControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new ChatControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public ChatControllers(Context context) {
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {

        // Only onComplete acts. Success, both error callbacks and onBefore are empty, so a failed
        // chat request leaves the current screen unchanged.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete() {
                final BaseActivity activity = (BaseActivity) mContext;
                activity.mFragmentHelper.replaceFragment("TAG_FRAGMENT_CHAT", R.id.frame_content);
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
        activity.mApplicationHelper.setCategoryType(9);
        // The listener is installed before getChats is called, so the request starts with this
        // listener in place of any earlier one.
        activity.mRequestManager.setmListener(requestManagerListener);
        activity.mRequestManager.getChats();
    }
}
