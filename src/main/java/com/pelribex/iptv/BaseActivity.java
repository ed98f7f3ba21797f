/*
 * Shared base for the app's full-screen activities. onCreate sets the window and layout, binds
 * views and fills the public helper fields that subclasses and fragments read, then calls the
 * subclass's initView last. Every instance shares two static collections: the list of live
 * activities and a map of keyed Disposables. onDestroy removes the activity from that list and
 * disposes the live map entries. It ends the process once the list is empty outside a
 * configuration change.
 */
package com.pelribex.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.helpers.ApplicationHelper;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.FragmentHelper;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.helpers.NotificationHelper;
import com.pelribex.iptv.helpers.PreferencesHelper;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.helpers.TypefaceHelper;
import com.pelribex.iptv.helpers.ViewHelper;
import com.pelribex.iptv.listeners.interfaces.IOnFragmentInteractionListener;
import com.pelribex.iptv.models.shared.SharedObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity implements IOnFragmentInteractionListener, RecordingManager.RecordListener {
    /**
     * Static, so it spans all activities: onCreate adds each instance and onDestroy removes it,
     * then checks whether the list is empty.
     */
    public static ArrayList<BaseActivity> mListActivity = new ArrayList<>();
    /**
     * Keyed Disposables shared by all activities; one key can be released through the static
     * String overload, and every live entry is disposed whenever any activity is destroyed.
     */
    public static HashMap<String, Disposable> mDisposableList = new HashMap<>();
    public Activity mContext;
    public SharedObject mSharedObject;
    public RequestManager mRequestManager;
    public PreferencesHelper mPreferencesHelper;
    public FragmentHelper mFragmentHelper;
    public TypefaceHelper mTypefaceHelper;
    public ApplicationHelper mApplicationHelper;
    public ViewHelper mViewHelper;
    public ModelHelper mModelHelper;
    public Handler mHandler;
    public IptvApplication mApplicationContext;
    public AlertDialog mAlertDialog;
    protected NotificationHelper notification;
    protected DataBaseHelper dataBaseHelper;


    /**
     * Runs at the end of onCreate, after views are bound and every helper field is set.
     */
    protected abstract void initView();

    protected abstract int getShowLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be inflated before ButterKnife.bind on the next line, which looks up the
        // annotated views in it.
        setContentView(getShowLayoutId());
        ButterKnife.bind(this);
        mApplicationContext = (IptvApplication) getApplicationContext();
        mContext = this;
        mHandler = new Handler();
        mSharedObject = SharedObject.getInstance(this);
        mRequestManager = RequestManager.getInstance(this);
        mPreferencesHelper = new PreferencesHelper(this);
        mFragmentHelper = FragmentHelper.getInstance(this);
        mTypefaceHelper = TypefaceHelper.getInstance(this);
        mApplicationHelper = ApplicationHelper.getInstance();
        mModelHelper = ModelHelper.getInstance(this);
        mViewHelper = ViewHelper.getInstance(this);
        mPreferencesHelper.setsharedPreferences();
        notification = new NotificationHelper(this);
        dataBaseHelper = new DataBaseHelper(this);

        RecordingManager.init(BaseActivity.this, this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so a density of 1.5 gives 240 dpi, while the cast on the next
        // line truncates 1.5 to 1; both values are only printed.
        int densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        int scalingTv = (int) metrics.density;
        System.out.println("density 0: " + getResources().getDisplayMetrics().toString());
        System.out.println("density 1: " + getWindowManager().getDefaultDisplay().toString());

        System.out.println("densityDpi: " + densityDpi);
        System.out.println("density: " + scalingTv);
        System.out.println("metrics: " + metrics);

        addActivity(this);

        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing first lets the emptiness check below tell whether this was the last registered
        // activity.
        removeActivity(this);
        safelyDispose();
        // Ends the whole process when the last screen is left for good (not when one is recreated), so
        // the notification cancel on the next line may then never run.
        if (!isChangingConfigurations() && mListActivity.isEmpty()) Process.killProcess(Process.myPid());
        NotificationHelper.cansaleAll(BaseActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Appends without a duplicate check, so calling it twice for one instance leaves two entries;
     * returns the shared list.
     */
    public ArrayList<BaseActivity> addActivity(BaseActivity activity) {
        if (mListActivity != null) {
            mListActivity.add(activity);
        }
        return mListActivity;
    }

    /**
     * Removes the first match when present and finishes the activity either way; returns true only
     * when an entry was removed.
     */
    public boolean removeActivity(Activity activity) {
        if (mListActivity != null && mListActivity.contains(activity)) {
            boolean state = mListActivity.remove(activity);
            activity.finish();
            return state;
        }
        activity.finish();
        return false;
    }


    /**
     * Disposes each given handle that is non-null and not yet disposed; with no arguments the loop
     * does nothing.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable subscription : disposables) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * Disposes and drops every live entry in the shared map; null or already disposed entries are
     * skipped and stay in the map.
     */
    private void safelyDispose() {
        if (mDisposableList.size() > 0) {
            Iterator<Map.Entry<String, Disposable>> iterator = mDisposableList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Disposable> stringSubscriptionEntry = iterator.next();
                String key = stringSubscriptionEntry.getKey();
                Disposable value = stringSubscriptionEntry.getValue();
                if (value != null && !value.isDisposed()) {
                    System.out.println("jordan disposed: " + key);
                    value.dispose();
                    // remove through the iterator so the loop can continue
                    iterator.remove();
                }

            }

        }

    }

    /**
     * Disposes the handle under the key if still live and removes the key even when its handle was
     * null or already disposed; an unknown key changes nothing.
     */
    public static void safelyDispose(String inKey) {
        if (mDisposableList.containsKey(inKey)) {
            Disposable disposable = mDisposableList.get(inKey);
            if (disposable != null && !disposable.isDisposed()) {
                System.out.println("jordan disposed: " + inKey);
                disposable.dispose();
            }

            mDisposableList.remove(inKey);
            System.out.println("jordan mDisposableList: " + mDisposableList);
        }

    }

    public static boolean isTv(Context context) {
        // Masks uiMode down to its type bits before comparing, so night-mode bits in the same
        // field do not affect the result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }


}
