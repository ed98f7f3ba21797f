/*
 * Creates, shows, hides and removes Android fragments by string tag through one FragmentManager,
 * which callers must set with setmFragmentManager before any other call. Lookups go through
 * findFragmentByTag, and when an adding operation finds nothing under a tag it builds a new
 * instance through initFragment's tag-to-class switch and adds it under that same tag, so later
 * lookups find it. Most operations begin a fresh transaction, store it in the shared
 * mFragmentTransaction, queue their changes and commit, so that field only ever holds the latest
 * transaction. Commits run asynchronously, so a caller that needs a lookup to see a just-committed
 * change must run executePendingTransactions first, as reAttach does. Only the replace variants
 * push onto the back stack, which pop undoes.
 */
package com.pelribex.iptv.services;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.fragments.ActionsFragment;
import com.pelribex.iptv.fragments.AlertFragment;
import com.pelribex.iptv.fragments.BetterPlayerFragment;
import com.pelribex.iptv.fragments.CategoriesFragment;
import com.pelribex.iptv.fragments.ChannelsFragment;
import com.pelribex.iptv.fragments.ChatFragment;
import com.pelribex.iptv.fragments.EntertainmentFragment;
import com.pelribex.iptv.fragments.EpgsFragment;
import com.pelribex.iptv.fragments.HeaderFragment;
import com.pelribex.iptv.fragments.InfobarFragment;
import com.pelribex.iptv.fragments.LoadingFragment;
import com.pelribex.iptv.fragments.MenuFragment;
import com.pelribex.iptv.fragments.MultiplePlayerFragment;
import com.pelribex.iptv.fragments.MusicFragment;
import com.pelribex.iptv.fragments.MusicsFragment;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.fragments.RadioFragment;
import com.pelribex.iptv.fragments.RadiosFragment;
import com.pelribex.iptv.fragments.RecordingsFragment;
import com.pelribex.iptv.fragments.RecordsFragment;
import com.pelribex.iptv.fragments.SeriesDetailFragment;
import com.pelribex.iptv.fragments.SeriesFragment;
import com.pelribex.iptv.fragments.SeriesesFragment;
import com.pelribex.iptv.fragments.SettingsFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.fragments.VLCPlayerFragment;
import com.pelribex.iptv.fragments.VodDetailFragment;
import com.pelribex.iptv.fragments.VodFragment;
import com.pelribex.iptv.fragments.VodsFragment;
import com.pelribex.iptv.helpers.ApplicationHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentService {
    /**
     * Every method dereferences this manager without a null check, so it has to be set before the
     * first call.
     */
    protected FragmentManager mFragmentManager;
    /**
     * Overwritten by every method that begins a transaction, so it only refers to the most recent
     * one and is not meant to be built up across calls.
     */
    protected FragmentTransaction mFragmentTransaction;
    private Context mContext;
    private static final String TAG = "FragmentHelper";

    /**
     * When the tag is already registered nothing is committed and the existing instance comes
     * back, wherever it sits; otherwise a new instance replaces everything in the container.
     * Because commit is asynchronous, the returned new fragment is not yet attached when this
     * method returns.
     */
    public Fragment replaceFragment(String tag, int containerID) {
        Fragment fragment = getFragment(tag);
        if (fragment == null) {
            fragment = initFragment(tag);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(containerID, fragment, tag);
            // A null back-stack name keeps this replacement as one anonymous entry, which a later
            // pop reverses.
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        }
        return fragment;
    }

    /**
     * With exist true a new instance is built and replaces the container content even when the tag
     * is already registered; with exist false this behaves like the two-argument form.
     */
    public Fragment replaceFragment(String tag, int containerID, boolean exist) {
        Fragment fragment = getFragment(tag);
        if (exist || fragment == null) {
            fragment = initFragment(tag);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(containerID, fragment, tag);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        }
        return fragment;
    }

    /**
     * An existing fragment is only shown if it is added and hidden; a visible one is left as it is
     * and the empty transaction is still committed.
     */
    public Fragment addFragment(String tag, int containerID) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = getFragment(tag);
        if (fragment == null) {
            fragment = initFragment(tag);
            mFragmentTransaction.add(containerID, fragment, tag);
        } else {
            if (fragment.isAdded() && fragment.isHidden())
                mFragmentTransaction.show(fragment);
        }
        try{
            mFragmentTransaction.commit();
        }catch (Exception e){

        }

        return fragment;
    }

    /**
     * No tag lookup happens here, so calling it with a tag that is already in use registers a
     * second fragment under the same tag.
     */
    public Fragment addFragment(String tag, int containerID, Fragment fragment) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(containerID, fragment, tag);
        try{
            mFragmentTransaction.commit();
        }catch (Exception e){

        }

        return fragment;
    }
    /**
     * A new fragment is added and hidden in the same transaction, so it joins the container
     * without ever being shown; an existing visible one is hidden instead.
     */
    public Fragment addHiddenFragment(String tag, int containerID) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = getFragment(tag);
        if (fragment == null) {
            fragment = initFragment(tag);
            mFragmentTransaction.add(containerID, fragment, tag);
            mFragmentTransaction.hide(fragment);
        } else {
            if (fragment.isAdded() && fragment.isVisible())
                mFragmentTransaction.hide(fragment);
        }
        mFragmentTransaction.commit();
        return fragment;
    }
    /**
     * Removal and re-adding run as two separate commits. The removal is run at once, so
     * addFragment no longer finds the old instance and adds a new one.
     */
    public Fragment reAttach( String tag, int containerID) {
        removeFragment(tag);
        mFragmentManager.executePendingTransactions();
        return addFragment(tag, containerID);
    }

    /**
     * Reverses the most recent back-stack entry, which can only come from a replaceFragment call,
     * since add, show and hide operations never call addToBackStack.
     */
    public void pop(){
        mFragmentManager.popBackStack();
    }
    /**
     * All entries go into one transaction, so they appear together. Existing fragments get show
     * even if already visible. HashMap iteration order is unspecified, so the order of adds into a
     * shared container is not fixed.
     */
    public void addFragments(HashMap<String, Integer> fragmentMap) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        for (Map.Entry<String, Integer> entry : fragmentMap.entrySet()) {
            String tag = entry.getKey();
            int containerID = entry.getValue();
            Fragment fragment = getFragment(tag);
            if (fragment == null) {
                fragment = initFragment(tag);
                mFragmentTransaction.add(containerID, fragment, tag);
            } else {
                mFragmentTransaction.show(fragment);
            }
        }

        mFragmentTransaction.commit();
    }

    /**
     * Non-forced removal only removes fragments that are currently added.
     */
    public void removeFragment(String tag) {
        removeFragment(tag, false);
    }

    /**
     * With force true a fragment found under the tag is removed even when isAdded is false; with
     * false, a fragment that is not added is left alone.
     */
    public void removeFragment(String tag, boolean force) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            if (force || fragment.isAdded()) {
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(fragment).commit();
            }
        }
    }

    /**
     * One transaction removes every listed fragment that is found and added; unknown or detached
     * tags are skipped, and the transaction is committed even when it holds nothing.
     */
    public void removeFragments(List<String> fragments) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        for (String tag : fragments) {
            Fragment fragment = getFragment(tag);
            if (fragment != null && fragment.isAdded())
                mFragmentTransaction.remove(fragment);
        }
        mFragmentTransaction.commit();
    }

    /**
     * Creates the fragment when the tag is unregistered, otherwise only shows it if it is added
     * and hidden. Unlike addFragment, an exception from commit reaches the caller.
     */
    public Fragment showFragment(String tag, int containerID) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = getFragment(tag);
        if (getFragment(tag) == null) {
            fragment = initFragment(tag);
            mFragmentTransaction.add(containerID, fragment, tag);
        } else {
            if (fragment.isAdded() && fragment.isHidden())
                mFragmentTransaction.show(fragment);
        }
        mFragmentTransaction.commit();
        return fragment;
    }

    /**
     * Never creates anything: an unregistered tag yields null, and a registered fragment that is
     * already visible is left unchanged.
     */
    public Fragment showFragment(String tag) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = getFragment(tag);
        if (getFragment(tag) != null && fragment.isAdded() && fragment.isHidden()) {
            mFragmentTransaction.show(fragment);
        }
        mFragmentTransaction.commit();
        return fragment;
    }

    /**
     * Only tags that already have a hidden, added fragment are shown; unregistered tags are
     * skipped, unlike addFragments, which creates them.
     */
    public void showFragments(HashMap<String, Integer> fragmentMap) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        for (Map.Entry<String, Integer> entry : fragmentMap.entrySet()) {
            String tag = entry.getKey();
            int containerID = entry.getValue();
            Fragment fragment = getFragment(tag);
            if (fragment != null) {
                if (fragment.isAdded() && fragment.isHidden()) {
                    mFragmentTransaction.show(fragment);
                }
            }
        }

        mFragmentTransaction.commit();
    }

    /**
     * A transaction is only begun when there is something to hide, so mFragmentTransaction keeps
     * its previous value otherwise.
     */
    public void hideFragment(String tag) {
        Fragment fragment = getFragment(tag);
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.hide(fragment).commit();
        }
    }

    /**
     * All matching fragments are hidden in one commit; tags that are missing, not added or already
     * invisible are skipped.
     */
    public void hideFragments(List<String> fragments) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        for (String tag : fragments) {
            Fragment fragment = getFragment(tag);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                mFragmentTransaction.hide(fragment);
            }
        }
        mFragmentTransaction.commit();
    }

    /**
     * True for any fragment the manager knows under the tag, hidden ones included.
     */
    public boolean fragmentExist(String tag) {
        Fragment fragment = getFragment(tag);
        return fragment != null;
    }

    /**
     * The first call saves the view's current layout size into applicationHelper, with a stored
     * player height of 0 meaning nothing is saved yet. Later calls keep that saved size and only
     * apply the new one, so the saved size can restore the player. VLCPlayerService.resizePlayer
     * reads it. Example: a 640x360 player resized to 1920x1080 saves 640 and 360, and a second
     * call with 640, 360 brings it back.
     */
    public void resizeFragment(ApplicationHelper applicationHelper, ViewGroup playerView, int width, int height) {
        if (applicationHelper.getPlayerHeight() == 0) {
            applicationHelper.setPlayerHeight(playerView.getLayoutParams().height);
            applicationHelper.setPlayerWidth(playerView.getLayoutParams().width);
        }
        playerView.getLayoutParams().width = width;
        playerView.getLayoutParams().height = height;
        // Changing the LayoutParams fields in place has no visible effect until a new layout pass
        // is requested.
        playerView.requestLayout();

    }

    /**
     * Returns null when nothing is registered under the tag.
     */
    public Fragment getFragment(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }
    /**
     * Looks the fragment up by the container or fragment id it was added with, rather than by tag.
     */
    public Fragment getFragmentByID(int id) {
        return mFragmentManager.findFragmentById(id);
    }


    /**
     * Maps fixed tag strings to new fragment instances by exact, case-sensitive match; each call
     * builds a fresh object, and a tag with no case leaves the result null. The three player tags
     * map to three different player fragment classes.
     */
    private Fragment initFragment(String tag) {
        Fragment fragment = null;
        switch (tag) {
            case "fragment_menu":
                fragment = new MenuFragment();
                break;
                case "fragment_header":
                fragment = new HeaderFragment();
                break;
            case "fragment_tv":
                fragment = new TvFragment();
                break;
                case "fragment_epg":
                fragment = new EpgsFragment();
                break;
                case "TAG_FRAGMENT_MULTI_PLAYERS":
                fragment = new MultiplePlayerFragment();
                break;
                case "TAG_FRAGMENT_ENTERAINMENT":
                fragment = new EntertainmentFragment();
                break;
                case "TAG_FRAGMENT_RECORDINGS":
                fragment = new RecordingsFragment();
                break;
                case "TAG_FRAGMENT_RECORDS":
                fragment = new RecordsFragment();
                break;
                case "fragment_actions":
                fragment = new ActionsFragment();
                break;
                case "fragment_categories":
                fragment = new CategoriesFragment();
                break;
                case "fragment_channels":
                fragment = new ChannelsFragment();
                break;
                case "fragment_vod":
                fragment = new VodFragment();
                break;
                case "fragment_vods":
                fragment = new VodsFragment();
                break;
                case "fragment_serieses":
                fragment = new SeriesesFragment();
                break;
                case "fragment_vod_detail":
                fragment = new VodDetailFragment();
                break;
                case "fragment_series_detail":
                fragment = new SeriesDetailFragment();
                break;
                case "fragment_music":
                fragment = new MusicFragment();
                break;
                case "fragment_musics":
                fragment = new MusicsFragment();
                break;
                case "fragment_radio":
                fragment = new RadioFragment();
                break;
                case "fragment_radios":
                fragment = new RadiosFragment();
                break;
                case "fragment_exoplayer":
                fragment = new PlayerFragment();
                break;
                case "fragment_vlcrplayer":
                fragment = new VLCPlayerFragment();
                break;
                case "fragment_betterplayer":
                fragment = new BetterPlayerFragment();
                break;
                case "fragment_infobar":
                fragment = new InfobarFragment();
                break;
                case "fragment_loading":
                fragment = new LoadingFragment();
                break;
                case "fragment_settings":
                fragment = new SettingsFragment();
                break;
                case "fragment_alert":
                fragment = new AlertFragment();
                break;
                case "fragment_series":
                fragment = new SeriesFragment();
                break;
                case "TAG_FRAGMENT_CHAT":
                fragment = new ChatFragment();
                break;


        }
        return fragment;
    }

    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Fluent setter returning this, so the manager can be set in the same expression that creates
     * the service.
     */
    public FragmentService setmFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
        return this;
    }

    public Context getmContext() {
        return mContext;
    }

    public FragmentService setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public FragmentTransaction getmFragmentTransaction() {
        return mFragmentTransaction;
    }

    /**
     * Any transaction set here is replaced by the next method that begins its own.
     */
    public FragmentService setmFragmentTransaction(FragmentTransaction mFragmentTransaction) {
        this.mFragmentTransaction = mFragmentTransaction;
        return this;
    }


}
