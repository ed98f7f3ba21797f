/*
 * Pairs a parent Fragment with a FragmentManager for use through FragmentService and
 * IFragmentHelper. The manager is stored in mFragmentManager, a field inherited from
 * FragmentService.
 */
package com.pelribex.iptv.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelribex.iptv.interfaces.IFragmentHelper;
import com.pelribex.iptv.services.FragmentService;

public class ChildFragmentHelper extends FragmentService implements IFragmentHelper {
    private static final String TAG = "FragmentHelper";

    private static Object mutex = new Object();
    protected Fragment mParentFragment;


    /**
     * Private, so construction goes only through getInstance.
     */
    private ChildFragmentHelper(Fragment parentFragment, FragmentManager fragmentManager) {
        mParentFragment = parentFragment;
        mFragmentManager = fragmentManager;
    }

    /**
     * Despite the name, each call builds a new helper; nothing is cached, so two calls never
     * return the same object.
     */
    public static ChildFragmentHelper getInstance(Fragment parentFragment, FragmentManager fragmentManager) {
        return new ChildFragmentHelper(parentFragment, fragmentManager);
    }

    public Fragment getmParentFragment() {
        return mParentFragment;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public ChildFragmentHelper setmParentFragment(Fragment mParentFragment) {
        this.mParentFragment = mParentFragment;
        return this;
    }
}
