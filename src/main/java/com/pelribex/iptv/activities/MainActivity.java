/*
 * Runs the app's single main screen by swapping fragments into frame_content: first a password
 * gate, then a splash, then an account check that leads to either a status or an activation
 * fragment. Control runs initView, then CheckLock, then showSplash; onCompletion, the MediaPlayer
 * completion callback, calls goToTarget, which logs in only when a saved login exists. UI
 * callbacks from the base class are passed on to the ButtonListener, RecyclerViewListener and
 * ListViewListener singletons, and key and back events go through fragments that implement
 * OnKeyListener. Download callbacks update recording rows in the database and refresh the TV
 * channel list. The flags APP_IS_LOCK and isSplash decide what onStart does.
 */
package com.pelribex.iptv.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.IptvApplication;
import com.pelribex.iptv.R;
import com.pelribex.iptv.data.CustomDialog;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.fragments.ActiveFragment;
import com.pelribex.iptv.fragments.EntertainmentFragment;
import com.pelribex.iptv.fragments.LoadingFragment;
import com.pelribex.iptv.fragments.MultiplePlayerFragment;
import com.pelribex.iptv.fragments.RecordingsFragment;
import com.pelribex.iptv.fragments.SplashFragment;
import com.pelribex.iptv.fragments.StatusFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.fragments.VodFragment;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.listeners.ButtonListener;
import com.pelribex.iptv.listeners.KeyListener;
import com.pelribex.iptv.listeners.ListViewListener;
import com.pelribex.iptv.listeners.RecyclerViewListener;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.tonyodev.fetch2.Download;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Implements MediaPlayer.OnCompletionListener so that a finished playback can move the app past
 * the splash through onCompletion.
 */
public class MainActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    static {
        // Runs once when the class loads, before any instance exists, so the native methods below
        // are bound before any caller uses them; if the library cannot be found, class
        // initialisation fails.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib; every caller here passes -1 and ignores the returned boolean.
     */
    public native boolean secure(int demo);

    /**
     * Called only from onCompletion, with 1 and the byte count read from the raw resource.
     */
    public native boolean secure2(int code, int size);

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it before acting
     * on the result.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    String linkSettings = "http://panel.example/api/settings.php";
    String linkLogin = "http://panel.example/api/login.php";
    String linkTV = "http://panel.example/api/tvseries.php";
    String linkCh = "http://panel.example/api/ch.php";

    String linkVod = "http://panel.example/api/vod.php";


    private OnKeyListener keyListener;

    private Fragment vodFragment;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("tig", "start");
        // Registers this activity with the application object, which onRequestPermissionsResult
        // later asks to exit.
        IptvApplication.getInstance().addActivity(this);
        vodFragment = new VodFragment();
        // Stops the display from timing out while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Applies the saved background before any fragment is placed over it.
        reastBackground();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts as true, so onStart returns early until CheckLock clears it, either because no lock
     * is set or because the right password was entered.
     */
    private boolean APP_IS_LOCK = true;

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        // The splash is shown only on success; onFailed does nothing, so the screen stays as it is
        // while the password dialog waits for another try.
        CheckLock(new IAction() {
            @Override
            public void onSuccess() {
                showSplash();
            }

            @Override
            public void onFailed() {
            }
        });

    }

    /**
     * Uses replace, so only one content fragment sits in frame_content, and adds no back-stack
     * entry, so Back cannot return to an earlier screen.
     */
    void showSplash() {
        Fragment splash;
        splash = SplashFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, splash);
        fragmentTransaction.commit();
    }

    /**
     * Shown when there is no saved login, when the server reports a status other than ACTIVE, or
     * when the login request fails.
     */
    void showActive() {
        ActiveFragment active = new ActiveFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, active);
        fragmentTransaction.commit();
    }

    /**
     * Shown only when the login response status equals ACTIVE.
     */
    void showStatus() {
        StatusFragment status = StatusFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, status);
        fragmentTransaction.commit();

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    void goToTarget() {
        // Cleared first, so any later onStart that still finds the splash in place will run
        // goToTarget again. For example, if the app goes to the background during the login
        // request, the check is retried when it comes back.
        isSplash = false;
        IRequestManagerListener listener = new IRequestManagerListener() {
            @Override
            public void onBefore() {
                // Runs before the login request starts; the boolean result is not used.
                secure(-1);
            }

            @Override
            public void onSuccess(Object response) {
                Login getStatus = (Login) response;
                // The comparison is exact and case-sensitive. Any other status text, such as an
                // expiry message, is shown as an error toast and then the activation screen
                // follows.
                if (getStatus.getStatus().equals("ACTIVE")) {
                    Log.d("tig", "status Enter");

                    showStatus();
                } else {
                    Log.d("tig", getStatus.getStatus());
                    TastyToast.makeText(getApplicationContext(), getStatus.getStatus(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    showActive();
                }

            }

            // Errors before the request starts change nothing, so the splash stays on screen.
            @Override
            public void onStartError(Throwable e) {

            }

            @Override
            public void onCompleteError(Throwable e) {
                // A request that fails after starting sends the user to activation, just as an
                // inactive status does.
                Log.d("tig", "Active Enter");
                showActive();
            }

            @Override
            public void onComplete() {

            }
        };
        // Without a saved login no network call is made, and the activation screen is shown
        // straight away.
        if (SharedKit.getIsLogin(mContext)) {
            mRequestManager.doLogin(false, false, listener);
        } else {
            showActive();
        }
    }

    /**
     * True until goToTarget runs for the first time, so onStart does not start the account check
     * while the splash is still playing.
     */
    boolean isSplash = true;

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onStart() {
        super.onStart();
        // While the lock is active, onStart does neither the account check nor the player resize
        // below.
        if (APP_IS_LOCK)
            return;
        // Both conditions must hold: the splash must still be the current content and goToTarget
        // must already have run once.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof SplashFragment && !isSplash) {
            goToTarget();
        }
        // Looks up the TV fragment by its tag. If it exists, its player is returned to normal size
        // when the activity becomes visible again.
        TvFragment tvFragment = (TvFragment) (((BaseActivity) mContext).mFragmentHelper).getFragment("fragment_tv");
        if (tvFragment != null) tvFragment.resizePlayerToNormal();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnClick(View v, String tag) {
        // Each my* handler below hands the event to a listener singleton bound to mContext, so the
        // behaviour lives in that listener and not here.
        ButtonListener.getInstance(mContext).onClick(v, tag);
        secure(-1);
    }

    @Override
    public void myOnFocusChange(View v, boolean hasFocus, int tag) {
        ButtonListener.getInstance(mContext).onFocusChange(v, hasFocus, tag);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnRadioButtonFocusChange(RadioButton v, boolean hasFocus, int tag) {
        ButtonListener buttonListener = ButtonListener.getInstance(mContext);
        secure(-1);
        buttonListener.onRadioButtonFocusChange(v, hasFocus, tag);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnRadioButtonFocusChangeU(RadioButton v, Category category) {
        ButtonListener.getInstance(mContext).onRadioButtonFocusChangeU(v, category);
    }


    @Override
    public void myOnCheckedChangeListener(RadioGroup group, int checkedId, List<Subtitle> subtitlesList) {
        ButtonListener.getInstance(mContext).onCheckedChangeListener(group, checkedId, subtitlesList);
    }

    @SuppressLint("ResourceType")
    @Override
    public void myOnCheckedChangeListener(ViewGroup parent, RadioButton v, List<Subtitle> subtitlesList) {
        ButtonListener.getInstance(mContext).onCheckedChangeListener(parent, v, subtitlesList);
    }

    @Override
    public void myOnCheckedChangeListener(RadioGroup group, int checkedId) {
        ButtonListener.getInstance(mContext).onCheckedChangeListener(group, checkedId);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnRecyclerItemClick(View view, int position, int viewType) {
        RecyclerViewListener.getInstance(mContext).onRecyclerItemClick(view, position, viewType);
        secure(-1);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnRecyclerItemLongClick(View view, int position, int viewType) {
        RecyclerViewListener.getInstance(mContext).onRecyclerItemLongClick(view, position, viewType);
    }

    @Override
    public void myOnItemSelected(AdapterView<?> parent, View view, int type, long position) {
        ListViewListener.getInstance(mContext).onItemSelected(parent, view, type, position);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void myOnItemClick(AdapterView<?> parent, View view, int position, long duration) {
        ListViewListener.getInstance(mContext).onItemClick(parent, view, position, duration);
    }

    @Override
    public void myOnRecyclerFocusChange(View view, boolean isFocus, int position) {
        RecyclerViewListener.getInstance(mContext).onRecyclerFocusChange(view, isFocus, position);
    }

    /**
     * Writes the message to the log as well as showing it as a short toast.
     */
    void toast(String msg) {
        Log.d("ssss", msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getShowLayoutId() {
        return R.layout.activity_main;
    }

    private void refrishTvChannels() {
        // Does nothing when the TV fragment has not been added.
        TvFragment tvFragment = (TvFragment) (mFragmentHelper).getFragment("fragment_tv");
        if (tvFragment != null) {
            tvFragment.refrishChannels();
        }
    }

    @Override
    public void onAdded(Download download) {
        // The notification counter goes up once for each added download and down once in stop, end
        // and error, so the count follows the active downloads.
        toast("Added");
        notification.add();
        refrishTvChannels();
    }

    @Override
    public void onStop(Download download) {
        // Stop and end both store state 1; onError stores state 2.
        updateRecodingList(download, 1);
        notification.minus();
        refrishTvChannels();
        toast("stop");
    }

    @Override
    public void onEnd(Download download) {
        updateRecodingList(download, 1);
        notification.minus();
        refrishTvChannels();
        toast("end");
    }

    @Override
    public void onError(Download download, com.tonyodev.fetch2.Error error) {
        updateRecodingList(download, 2);
        notification.minus();
        toast("eror : " + error.name() + "   " + error.getHttpResponse());
        refrishTvChannels();
    }

    public void updateRecodingList(Download download, int state) {
        // Downloads that have no matching record are ignored, so the list and the database stay
        // unchanged.
        Record record = RecordingManager.getRecordByRequest(download);

        if (record == null) return;
        record.setState(state);
        // The new state is written before the duration is measured, so the row holds the stop, end
        // or error state even if the measurement never reports back.
        dataBaseHelper.updateRecordState(record);
        // A positive duration is saved and forces state 1, even over an error state of 2. For
        // example, a download that failed but left a playable 40-second file ends up as state 1
        // with its duration. A duration of zero or less deletes the record.
        RecordingManager.getVideoDuration(download.getFile(), MainActivity.this, (duration) -> {

            if (duration > 0) {
                record.setDuration(duration);
                dataBaseHelper.updateRecordDuration(record);
                if (record.getState() != 1) {
                    record.setState(1);
                    dataBaseHelper.updateRecordState(record);
                }

            } else {
                RecordingManager.delete(record);
            }

        });

        // The recordings screen is refreshed right after the request is made, so it may show the
        // state from before the duration callback runs.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (content instanceof RecordingsFragment) {
            ((RecordingsFragment) content).refrish();
        }
    }

    public void RequestPermission() {
        // The SDK string is parsed as a number. From API 23 on, read and write storage are
        // requested together when either one is missing. On API 22 and below, only secure(-1) is
        // called.
        if (Integer.valueOf(Build.VERSION.SDK) > 22) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        } else {
            secure(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result, which happens when the request is interrupted, or a denial at index 0
        // closes the whole app. Index 0 is READ_EXTERNAL_STORAGE, the first permission requested.
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            IptvApplication.getInstance().exit();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-up events go to KeyListener. Key-down events and unconsumed key-ups pass to
        // super, which sends key-down on to onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean consumed = KeyListener.getInstance(mContext).onKeyUp(event.getKeyCode(), event);
            if (consumed) {
                return consumed;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Fragments that implement this receive key-down events in onKeyDown and back presses in
     * onBackPressed through onKeyUp, with a null event.
     */
    public interface OnKeyListener {
        public boolean onKeyDawn(int keyCode, KeyEvent event);

        public boolean onKeyUp(int keyCode, KeyEvent event);
    }

    public void setOnkeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every fragment that implements OnKeyListener gets each key-down. Their return values are
        // ignored, and super still handles the key.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment instanceof OnKeyListener) {
                ((OnKeyListener) fragment).onKeyDawn(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBackPressed() {
        // The three fragments are found by tag; a null result means that fragment is not present.
        MultiplePlayerFragment multiplePlayerFragment = (MultiplePlayerFragment) (((BaseActivity) mContext).mFragmentHelper).getFragment("TAG_FRAGMENT_MULTI_PLAYERS");
        EntertainmentFragment entertainmentFragment = (EntertainmentFragment) (((BaseActivity) mContext).mFragmentHelper).getFragment("TAG_FRAGMENT_ENTERAINMENT");
        LoadingFragment loadingFragment = (LoadingFragment) (((BaseActivity) mContext).mFragmentHelper).getFragment("fragment_loading");
        Log.d("tig back", "press" + (loadingFragment != null));

        // While the loading fragment is present, Back is swallowed completely.
        if (loadingFragment != null) {
            return;
        }
        // Priority order is the multi-player fragment, then the entertainment fragment, then any
        // OnKeyListener fragment. The first two fall back to the default back action when they
        // return false.
        if (multiplePlayerFragment != null) {
            if (!multiplePlayerFragment.onKeyUp(KeyEvent.KEYCODE_BACK, null))
                super.onBackPressed();
            return;
        }
        if (entertainmentFragment != null) {
            if (!entertainmentFragment.onKeyUp(KeyEvent.KEYCODE_BACK, null))
                super.onBackPressed();
            return;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // The first fragment that returns true consumes Back. If none does, the default back
        // action runs.
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment instanceof OnKeyListener) {
                if (((OnKeyListener) fragment).onKeyUp(KeyEvent.KEYCODE_BACK, null)) {
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCompletion(MediaPlayer mp) {
        int size = 0;
        // The size comes from available() on the raw stream. It stays 0 if opening or reading
        // throws, and secure2 is still called.
        try (InputStream raw = getResources().openRawResource(R.raw.tiger)) {
            size = raw.available();
        } catch (IOException e) {
        }
        secure2(1, size);
        // Reached once the MediaPlayer reports completion, which moves the app from the splash to
        // the account check.
        goToTarget();
    }

    private interface IAction {
        void onSuccess();

        void onFailed();
    }

    /**
     * With no lock set, onSuccess runs at once. Otherwise a dialog asks for the password: the
     * entry must be exactly 6 characters and equal the stored password. A 5-character entry fails
     * the length test before any comparison, shows an error toast and keeps the dialog open. The
     * dialog is dismissed only on a match.
     */
    private void CheckLock(IAction action) {
        Log.d("tig", "" + SharedKit.getLockAppStatus(mContext));
        if (!SharedKit.getLockAppStatus(mContext)) {
            action.onSuccess();
            APP_IS_LOCK = false;
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder((BaseActivity) mContext);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.input_pwd_meaagse);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (builder.getpwd() == null || builder.getpwd().equals("") || builder.getpwd().length() != 6) {
                    APP_IS_LOCK = true;
                    action.onFailed();
                    Toast.makeText((BaseActivity) mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();
                } else if (builder.getpwd().equals(SharedKit.getPWD(mContext))) {
                    action.onSuccess();
                    APP_IS_LOCK = false;
                    dialog.dismiss();
                } else {
                    APP_IS_LOCK = true;
                    action.onFailed();
                    Toast.makeText((BaseActivity) mContext, R.string.error_pwd_meaagse, Toast.LENGTH_SHORT).show();

                }
            }
        });
        CustomDialog alertDialog = builder.create();
        // Not cancelable, so Back or an outside tap cannot close the dialog without a correct
        // password.
        alertDialog.setCancelable(false);

        alertDialog.show();


    }


    /**
     * Sets a drawable resource on the background image, with no check on the ID.
     */
    public void setBackground(int rid) {
        ImageView img = (findViewById(R.id.layout_background));
        img.setImageResource(rid);
    }

    public void setBackground(Drawable drawable) {
        ImageView img = (findViewById(R.id.layout_background));
        // A null drawable leaves the current image in place.
        if (drawable != null)
            img.setImageDrawable(drawable);
    }

    public void setBackground(String url) {
        // When automatic background is on, the URL is saved so that reastBackground loads it again
        // at the next start.
        if (SharedKit.getAutoAppBackground(mContext)) {
            SharedKit.setAppBackground(mContext, url);
        }
        ImageView img = (findViewById(R.id.layout_background));
        // The current drawable is used as the placeholder, so the old image stays visible until
        // the new one has loaded.
        Picasso.with(mContext)
                .load(url)
                .placeholder(img.getDrawable())
                .into(img);
    }

    /**
     * Sets alpha mode 'A', which uses index 0 of the alpha array, then reads the saved background.
     * A string of digits is treated as a drawable resource ID. Any text that fails to parse, such
     * as a URL, goes through the Picasso overload and is saved again there when automatic
     * background is on.
     */
    public void reastBackground() {
        ((MainActivity) mContext).setBackgroundAlpha('A');
        String s = SharedKit.getAppBackground(mContext);
        try {
            setBackground(Integer.parseInt(s));
        } catch (Exception e) {
            setBackground(s);
        }
    }

    public void randomBackground() {
        TypedArray backgrounds = getResources().obtainTypedArray(R.array.array_background);

        Random random = new Random();
        // nextInt needs a non-empty array and returns an index from 0 to length minus 1. An entry
        // that is not a resource falls back to public_bg.
        int num = random.nextInt(backgrounds.length());
        int resId = backgrounds.getResourceId(num, R.drawable.public_bg);
        setBackground(resId);
    }


    public void setBackgroundAlpha(char mode) {
        int[] alphas = getResources().getIntArray(R.array.alpaBackground);
        // 'L' picks index 1; any other character, including 'A', picks index 0. The stored values
        // are percentages, so a value of 60 gives an alpha of 0.6.
        int position = mode == 'L' ? 1 : 0;
        int alpha = alphas[position];
        findViewById(R.id.layout_background_alpha).setAlpha(alpha / 100f);

    }
}
