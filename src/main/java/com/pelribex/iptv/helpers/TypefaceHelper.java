package com.pelribex.iptv.helpers;

import android.content.Context;

/**
 * One helper per activity, as the other helpers of BaseActivity: a later call with another
 * context makes a new one.
 */
public class TypefaceHelper {
    private static TypefaceHelper instance;
    private final Context mContext;

    private TypefaceHelper(Context context) {
        mContext = context;
    }

    public static synchronized TypefaceHelper getInstance(Context context) {
        // Compared by identity, not equals, so any different Context object, even from the same
        // activity class, replaces the cached helper.
        if (instance == null || instance.mContext != context) {
            instance = new TypefaceHelper(context);
        }
        return instance;
    }
}
