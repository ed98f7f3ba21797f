/*
 * Gives fragment code the support FragmentManager of whichever activity asked last. getInstance
 * compares the passed context with the kept one by reference and builds a new shared instance when
 * they differ. The context must be a FragmentActivity, or the cast in the private constructor
 * throws a ClassCastException.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.pelribex.iptv.interfaces.IFragmentHelper;
import com.pelribex.iptv.services.FragmentService;

/**
 * Singleton that supplies the inherited mFragmentManager from the activity passed on the latest
 * call.
 */
public class FragmentHelper extends FragmentService implements IFragmentHelper {

    private static final String TAG = "FragmentHelper";

    private static volatile FragmentHelper instance = null;

    private static Object mutex = new Object();

    private Context mContext;

    /**
     * This constructor sets neither mContext nor mFragmentManager, so instances made with it have
     * no manager.
     */
    public FragmentHelper() {
    }

    private FragmentHelper(Context context) {
        this.mContext = context;
        mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
    }

    public static FragmentHelper getInstance(Context context) {
        FragmentHelper result = instance;
        // The check uses reference identity, so passing a different activity replaces the shared
        // instance while passing the same one reuses it.
        if (result == null || result.mContext != context) {
            synchronized (mutex) {
                result = instance;
                if (result == null || result.mContext != context)
                    instance = result = new FragmentHelper(context);
            }
        }
        return result;
    }

    public static String getTAG() {
        return TAG;
    }
}
