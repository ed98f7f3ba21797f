/*
 * Opens the settings screen and runs the two settings requests: login and update check. Each
 * request refreshes the settings fragment on success, but only if that fragment is still found by
 * its tag. connect hands its listener straight to doLogin. checkUpdate installs its listener on
 * the request manager and then asks for the update check. The context must be a BaseActivity, and
 * each getInstance call replaces it.
 */
package com.pelribex.iptv.controllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.fragments.SettingsFragment;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;

public class SettingsControllers {

    private static volatile SettingsControllers instance;
    private static Object mutex = new Object();
    private Context mContext;


    /**
     * Later calls get the same instance with their context in place of the earlier one.
     */
    public static SettingsControllers getInstance(Context context) {
        SettingsControllers localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new SettingsControllers(context);
            }
        }
        localInstance.mContext = context;
        return localInstance;
    }

    public SettingsControllers(Context context) {
        mContext = context;
    }

    /**
     * Swaps fragment_settings into the content frame and records category type 6, with no request
     * involved.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments() {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.mFragmentHelper.replaceFragment("fragment_settings", R.id.frame_content);
        activity.mApplicationHelper.setCategoryType(6);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void openFragments(SettingsFragment.OnEnterUserCode listener) {
        final BaseActivity activity = (BaseActivity) mContext;
        // replaceFragment's result is cast to SettingsFragment, so it must return that fragment,
        // and it must not be null, for the listener assignment below to work.
        SettingsFragment settingsFragment = (SettingsFragment) activity.mFragmentHelper.replaceFragment("fragment_settings", R.id.frame_content);
        activity.mApplicationHelper.setCategoryType(6);

        // The user-code listener is attached after the fragment has been placed, so it is not set
        // during the replace call itself.
        settingsFragment.EnterUserCodeListener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void connect(boolean isStartRequest) {

        // Only onSuccess acts, refreshing the settings fragment's contents; errors are dropped.
        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object object) {
                final BaseActivity activity = (BaseActivity) mContext;

                // The lookup by tag returns null if the settings screen is no longer shown, and
                // the null check then skips the refresh.
                SettingsFragment settingsFragment = (SettingsFragment) activity.mFragmentHelper.getFragment("fragment_settings");
                if (settingsFragment != null) {
                    settingsFragment.setContents();
                }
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
        // Unlike the other requests here, the listener goes to doLogin as an argument rather than
        // through setmListener. isStartRequest and the literal true are passed through to it
        // unchanged.
        activity.mRequestManager.doLogin(isStartRequest, true, requestManagerListener);
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkUpdate(boolean isStartRequest) {

        IRequestManagerListener requestManagerListener = new IRequestManagerListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object object) {
                final BaseActivity activity = (BaseActivity) mContext;

                // As in connect, the settings fragment is looked up at callback time, so a result
                // that arrives after the user leaves settings does nothing.
                SettingsFragment settingsFragment = (SettingsFragment) activity.mFragmentHelper.getFragment("fragment_settings");
                if (settingsFragment != null) {
                    settingsFragment.CheckUpdateNow();
                }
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
        // The check-update frame id is handed to the request manager with the request.
        activity.mRequestManager.getCheckUpdate(R.id.frame_check_update);
    }
}
