package com.pelribex.iptv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.data.CustomDialog;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.utils.MySharePre;
import com.pelribex.iptv.utils.UtilsPath;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Runs on the Robolectric host with a 1920x1080 landscape television configuration at mdpi, so the
 * app's TV layouts are the ones inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class StartTest {

    // S1: the app lock holds until its password is typed, then the splash and the login lead to the status screen.
    @Test
    public void lockedStartTakesOnlyItsPassword() {
        // The lock settings are written before launch, so the lock dialog is the first thing the
        // app shows.
        Application app = TestApp.activeAccount();
        SharedKit.setPWD(app, "123456");
        SharedKit.setLockAppStatus(app, true);
        MainActivity a = TestApp.launch();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof CustomDialog && lock.isShowing());

        // A wrong password must keep the dialog open, show the error toast and hold back the
        // splash.
        enter(lock, "654321");
        assertTrue(lock.isShowing());
        assertEquals(app.getString(R.string.error_pwd_meaagse), ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.shown(a, "SplashFragment"));

        enter(lock, "123456");
        assertFalse(lock.isShowing());
        assertTrue(TestApp.shown(a, "SplashFragment"));
        // Advances the looper so the splash's delayed step runs before the wait for the status
        // screen.
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
    }

    // S1, refused account: the login check lands on the activation screen with the panel's status.
    @Test
    public void refusedAccountLandsOnActivationWithPanelStatus() {
        // Only the panel is set up here, with no active account, so the login check gets a
        // refusal; "inactive" is the status text the panel answers with.
        TestApp.pointAtPanel();
        MainActivity a = TestApp.launch();
        TestApp.waitFor(() -> TestApp.shown(a, "ActiveFragment"));
        assertEquals("inactive", ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.shown(a, "StatusFragment"));
    }

    // S2: a code the panel has active, typed and connected, reaches the status screen and marks the app logged in.
    @Test
    public void activationCodeReachesStatusAndSetsLogin() {
        MainActivity a = activation();
        // The panel must know the code before connect sends it, or the answer would be a refusal.
        TestApp.panel().activate("s2-active-code");
        type(a, R.id.user_code_et, "s2-active-code");
        click(a, R.id.connect_bt);
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
        assertTrue(SharedKit.getIsLogin(a));
    }

    // S2: an empty code sends nothing and a refused one shows the panel's answer; both stay on activation.
    @Test
    public void emptyOrRefusedCodeStaysOnActivation() {
        MainActivity a = activation();
        // With the code field empty, connect must send nothing, so no toast may appear even after
        // settle() allows time for an answer.
        click(a, R.id.connect_bt);
        settle();
        assertNull(ShadowToast.getLatestToast());

        type(a, R.id.user_code_et, "s2-unknown-code");
        click(a, R.id.connect_bt);
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("inactive", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(a, "ActiveFragment"));
        assertFalse(TestApp.shown(a, "StatusFragment"));
        assertFalse(SharedKit.getIsLogin(a));
    }

    // S2, username login: the toggle shows the username and password fields, and connect logs in with them.
    @Test
    public void usernameLoginConnectsWithUserAndPassword() {
        MainActivity a = activation();
        // The activated code is the two field values with a fixed string between them, so reaching
        // the status screen shows that connect sent exactly that combination.
        TestApp.panel().activate("s2-user" + "AQT&&Ifffdsf&&G&&QES" + "s2-pass");
        click(a, R.id.change_login_bt);
        // After the toggle, the single code field is hidden in favour of the username and password
        // fields.
        assertEquals(View.GONE, a.findViewById(R.id.user_code_et).getVisibility());
        type(a, R.id.username_et, "s2-user");
        type(a, R.id.password_et, "s2-pass");
        click(a, R.id.connect_bt);
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
    }

    // S3: the status screen shows the account's expiry, offers the panel's newer version, and opens home.
    @Test
    public void statusShowsAccountOffersUpdateAndOpensHome() {
        MainActivity a = TestApp.launchActive();
        // The expected expiry is twelve months from today, formatted as yyyy-MM-dd to match the
        // screen.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, 12);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(expiry.getTime()), text(a, R.id.ex_date));

        click(a, R.id.check_up_bt_st);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.has_update_app), message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(a, R.id.enter);
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment") && TestApp.shown(a, "HeaderFragment"));
        assertFalse(TestApp.shown(a, "StatusFragment"));
    }

    // S3: an installed version that can't be compared with the panel's is answered with "no update".
    @Test
    public void statusSaysNoUpdateWhenTheVersionCannotBeRead() {
        MainActivity a = TestApp.launchActive();
        // A version name with a non-numeric suffix cannot be compared with the panel's version, so
        // the check must answer "no update".
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.0-beta";
        click(a, R.id.check_up_bt_st);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.no_update_app), message.getText().toString());
    }

    // S3, logout: the app restarts itself, and the next start goes to activation without a login.
    @Test
    public void logoutRestartsOnActivation() {
        MainActivity a = TestApp.launchActive();
        SecurityManager before = System.getSecurityManager();
        // The app ends the process on logout; NoExit turns that into a SecurityException so the
        // test JVM keeps running.
        System.setSecurityManager(new NoExit());
        try {
            click(a, R.id.logout_bt_st);
            // Reached only if the click returned without trying to end the process.
            fail("logout did not end the process");
        } catch (SecurityException ended) {
            // the process would end here
        } finally {
            // The previous manager is put back whatever happens, so later tests can exit normally.
            System.setSecurityManager(before);
        }
        assertTrue(a.isFinishing());
        // The shadow application records the restart intent the app sent before ending.
        Intent restart = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // A second launch stands for the next start; logout must have cleared the login, so
        // activation shows.
        MainActivity b = TestApp.launch();
        TestApp.waitFor(() -> TestApp.shown(b, "ActiveFragment"));
    }

    // S4: a home section button loads its section and ends on the section's screen, titled in the header.
    @Test
    public void homeSectionButtonOpensSection() {
        MainActivity a = home();
        click(a, R.id.button_vod);
        TestApp.waitFor(() -> TestApp.shown(a, "VodFragment") && TestApp.shown(a, "VodsFragment"));
        assertFalse(TestApp.shown(a, "MenuFragment"));
        // The header title is the section name, followed by " - " and further text.
        assertTrue(text(a, R.id.header_language).startsWith(a.getString(R.string.vods) + " - "));
    }

    // S5: the header shows the clock, the date, the weather of the located city, the network icon and the panel's message.
    @Test
    public void headerShowsClockWeatherNetworkAndMessage() {
        MainActivity a = home();
        // The weather arrives asynchronously, so the test waits for it before reading the clocks.
        TestApp.waitFor(() -> text(a, R.id.weather_text).equals("21°"));
        // The host never shows the app's window, so its clocks would not tick: show it, as the device does.
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        TestApp.idle(100);
        // The expected time comes from Robolectric's clock, the same one the header's clocks read.
        Date now = new Date(ShadowSystem.currentTimeMillis());
        assertEquals(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(now), text(a, R.id.time));
        assertEquals(new SimpleDateFormat("EEE d MMM", Locale.ENGLISH).format(now), text(a, R.id.date));
        // The host's network is a connected mobile one.
        ImageView network = a.findViewById(R.id.network_icon);
        // The icon for a connected mobile network.
        assertEquals(R.drawable.vector_stat_sys_data_fully_connected_2g, shadowOf(network.getDrawable()).getCreatedFromResId());
        assertEquals("Welcome to the test panel.", text(a, R.id.header_language));
    }

    // S5: the header watches the network once, however often it pauses and resumes.
    @Test
    public void headerWatchesTheNetworkOnceAcrossPauses() {
        MainActivity a = home();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The header subscribes on a background thread; its later subscriptions are made at once.
        TestApp.waitFor(() -> network.getNetworkCallbacks().size() > 0);
        int watching = network.getNetworkCallbacks().size();
        Fragment header = TestApp.fragment(a, "HeaderFragment");
        // A trampoline io scheduler makes each resume's subscription run at once, so the count
        // below is final when it is read.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            for (int i = 0; i < 2; i++) {
                // Capping the lifecycle at STARTED pauses the header, and RESUMED resumes it; each
                // pass is one pause and one resume.
                header.getParentFragmentManager().beginTransaction().setMaxLifecycle(header, Lifecycle.State.STARTED).commitNow();
                header.getParentFragmentManager().beginTransaction().setMaxLifecycle(header, Lifecycle.State.RESUMED).commitNow();
            }
        } finally {
            // Resets the io scheduler so later tests use the real one.
            RxJavaPlugins.reset();
        }
        // Two pause and resume passes must leave the number of callbacks unchanged.
        assertEquals(watching, network.getNetworkCallbacks().size());
    }

    // S6: a colour key reaches the showing screen's callback through KeyListener: yellow opens the VOD search.
    @Test
    public void colourKeyReachesShowingFragment() {
        MainActivity a = home();
        click(a, R.id.button_vod);
        TestApp.waitFor(() -> TestApp.shown(a, "VodFragment") && TestApp.shown(a, "ActionsFragment"));
        // Only a key-up is sent, and dispatchKeyEvent must report it as handled.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_YELLOW)));
        PopupWindow search = a.mApplicationHelper.getmPopupWindow();
        assertTrue(search.isShowing());
        assertNotNull(search.getContentView().findViewById(R.id.search_input));
    }

    // S5 after the main screen is destroyed to be made again, as on rotation (issue 23): the process keeps running,
    // and the new screen's header shows the network in its own icon.
    @Test
    public void screenStartedAgainKeepsTheProcessAndShowsItsNetworkIcon() {
        TestApp.activeAccount();
        // The process state is reset before the activity is built by hand, so its controller can
        // be destroyed later.
        TestApp.freshProcess();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(first.get(), "StatusFragment"));
        click(first.get(), R.id.enter);
        TestApp.waitFor(() -> TestApp.shown(first.get(), "HeaderFragment"));
        // Makes isChangingConfigurations() return true, as it does when the screen is rebuilt on
        // rotation.
        ReflectionHelpers.setField(first.get(), "mChangingConfigurations", true);
        first.pause().stop().destroy();
        // Destroying the activity for a configuration change must not kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
        click(a, R.id.enter);
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment") && TestApp.shown(a, "HeaderFragment"));
        ImageView network = a.findViewById(R.id.network_icon);
        assertEquals(R.drawable.vector_stat_sys_data_fully_connected_2g, shadowOf(network.getDrawable()).getCreatedFromResId());
    }

    // S2 (issue 23): a user code set through UtilsPath while none is stored is kept for the next start.
    @Test
    public void userCodeSetWithNoneStoredIsKept() {
        // MySharePre has to be initialised before UtilsPath can store the user code.
        MySharePre.initMySharePre(TestApp.pointAtPanel());
        UtilsPath.setUserCode("1234567890");
        // A new process starts from the built-in default.
        UtilsPath.DEFAULT_USER_CODE = "0000000000";
        // The stored code must take precedence over the default.
        assertEquals("1234567890", UtilsPath.initUserCode());
    }

    /** The activation screen of a start after logout (IS_LOGIN false): no login is tried. */
    private static MainActivity activation() {
        Application app = TestApp.pointAtPanel();
        // With the login flag cleared, launch goes to activation without trying to log in.
        SharedKit.setIsLogin(app, false);
        MainActivity a = TestApp.launch();
        TestApp.waitFor(() -> TestApp.shown(a, "ActiveFragment"));
        return a;
    }

    /** The home menu, entered from the status screen of an active account. */
    private static MainActivity home() {
        MainActivity a = TestApp.launchActive();
        click(a, R.id.enter);
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment") && TestApp.shown(a, "HeaderFragment"));
        return a;
    }

    private static void enter(Dialog lock, String password) {
        ((TextView) lock.findViewById(R.id.custom_dialog_pwd)).setText(password);
        lock.findViewById(R.id.custom_dialog_positive).performClick();
        // Lets the work posted by the button's click run.
        TestApp.idle(100);
    }

    private static void type(MainActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Lets the work posted by the click run before the caller checks the screen.
        TestApp.idle(100);
    }

    /** Gives a request that may have been sent the time to be answered. */
    private static void settle() {
        try {
            // Real time is needed because the request runs off the main looper. An interrupt fails
            // the test instead of being swallowed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TestApp.idle(100);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the app's own end of the process into an exception, so the test's JVM goes on. */
    private static final class NoExit extends SecurityManager {
        /**
         * Every other permission check is allowed, including the one made when the previous
         * manager is put back.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exit status is kept in the message for diagnosis.
            throw new SecurityException("exit " + status);
        }
    }
}
