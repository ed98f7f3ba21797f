package com.pelribex.iptv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.api.RequestManager;
import com.pelribex.iptv.helpers.PreferencesHelper;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.panel.PanelServer;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The job tests' setup: the panel stand-in, an account the test itself activates there, the app pointed at the
 * stand-in, the label the ActionsFragment guard compares with, and MainActivity launched past its splash.
 */
public final class TestApp {
    public static final String USER = "test-user-code";
    private static PanelServer panel;
    /** The controller of the activity launch() started, for its pause, stop, resume and destroy. */
    public static ActivityController<MainActivity> controller;

    private TestApp() {
    }

    public static synchronized PanelServer panel() {
        if (panel == null) panel = PanelServer.start();
        return panel;
    }

    /** Points the app at the stand-in; the test's own call activates USER there and stores it as the app's user code. */
    public static Application activeAccount() {
        Application app = pointAtPanel();
        panel().activate(USER);
        new PreferencesHelper(app).setPreferencesValue("code", USER);
        // The ActionsFragment guard compares the app's label with this text; giving the
        // application the same label lets the guarded actions run under test.
        app.getApplicationInfo().nonLocalizedLabel = guardLabel();
        return app;
    }

    public static Application pointAtPanel() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(RequestManager.KEY_PANEL_URL, panel().baseUrl())
                .putString(RequestManager.KEY_WEATHER_URL, panel().baseUrl()).commit();
        // Registers the bundled raw sound with the shadow player as 1000 ms long, so a player
        // given this resource can prepare and play under the host.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.tiger)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return app;
    }

    /** The label that ActionsFragment compares the app's label with, read from its source. */
    static String guardLabel() {
        try {
            // The path is relative to the working directory, so the tests must run from the
            // module's root.
            String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/pelribex/iptv/fragments/ActionsFragment.java")), "UTF-8");
            // Takes the quoted text of the first loadLabel(...).toString().equals("...") in the
            // source. Without such a check the setup fails at once instead of running with a label
            // that matches nothing.
            Matcher m = Pattern.compile("loadLabel\\(.*?\\)\\.toString\\(\\)\\.equals\\(\"([^\"]*)\"\\)").matcher(src);
            if (!m.find()) throw new IllegalStateException("no label check in ActionsFragment");
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process for the app: its singletons (each keeps the first activity it was given) start empty, and so does
     * Picasso's (its memory cache and threads); the application is already new.
     */
    public static void freshProcess() {
        try {
            Field picasso = Picasso.class.getDeclaredField("singleton");
            // HANDLER is the main-thread handler shared by all instances; it is cleared below so
            // the old instance's queued work cannot reach the new test.
            Field handler = Picasso.class.getDeclaredField("HANDLER");
            picasso.setAccessible(true);
            handler.setAccessible(true);
            Picasso old = (Picasso) picasso.get(null);
            // Cleared before shutdown, so nothing picks up the old instance while it stops.
            picasso.set(null, null);
            if (old != null) {
                old.shutdown();
                // its answers still queued, and the unregistering of its network receiver that shutdown queues (a
                // receiver of an application whose test has ended), end with the old process too
                ((Handler) handler.get(null)).removeCallbacksAndMessages(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Resets every static, non-final field whose type is its own class. Application subclasses
        // are skipped because each test already gets a new application. Classes that fail to load
        // or set are passed over.
        try (Stream<Path> files = Files.walk(Paths.get("target/classes/com/pelribex/iptv"))) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                // Example: target/classes/com/pelribex/iptv/data/SharedKit.class becomes
                // com.pelribex.iptv.data.SharedKit.
                String name = Paths.get("target/classes").relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                try {
                    // false: loads without initializing, so no static initializer runs only to be
                    // reset.
                    Class<?> c = Class.forName(name, false, TestApp.class.getClassLoader());
                    if (Application.class.isAssignableFrom(c)) return;
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() == c) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                }
            });
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches MainActivity and plays the splash to its end. */
    public static MainActivity launch() {
        // Reset first, so the singletons take the activity under test rather than one from an
        // earlier test.
        freshProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // 1500 ms of looper time plays the splash to its end; a longer splash would leave the test
        // on it.
        idle(1500);
        return activity;
    }

    /** Launches with an active account and waits for the status screen. */
    public static MainActivity launchActive() {
        activeAccount();
        MainActivity activity = launch();
        waitFor(() -> shown(activity, "StatusFragment"));
        return activity;
    }

    public static void idle(long ms) {
        // Advances the looper's clock by ms and runs everything due by then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Real time, not looper time: network answers come from other threads, so the loop sleeps
        // 20 ms between turns to let them arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /**
     * Lets the player's clock run in small steps until the condition holds, or fails after 20 s: under the host the
     * player moves only as its clock does. The main looper runs one message at a time and the condition is tested
     * after each, because the host's audio track takes a whole buffer at once: the player reports playing from one
     * of its reports to the next only, and two reports handled together would hide it.
     */
    public static void run(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked only while the condition is false, so a condition that is already true
            // returns at once.
            if (System.currentTimeMillis() >= end) fail("condition not reached in 20 s");
            // Pending messages run first, one at a time. The clock moves only when nothing is due.
            if (!main.isIdle()) {
                main.runOneTask();
                continue;
            }
            // 10 ms of clock per turn, plus 10 ms of real sleep so the player's own threads keep
            // pace.
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks the row that shows the text. */
    public static void click(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getCount(); i++) {
            // Builds a fresh row from the adapter instead of reading a laid-out child, so rows off
            // the screen are found too.
            View row = view.getAdapter().getView(i, null, view);
            if (shows(row, text)) {
                // The position also serves as the row id.
                view.performItemClick(row, i, i);
                // Click handlers post their work; 50 ms of looper time lets it run.
                idle(50);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        // Exact text only. A row matches if any TextView at any depth inside it does.
        if (view instanceof TextView)
            return ((TextView) view).getText().toString().equals(text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** A click on an action-bar button (they take one click per looper turn). */
    public static void press(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // 100 ms, so the next press falls in a new looper turn.
        idle(100);
    }

    /** What the last popup shows: the search field or the language grid. */
    public static View popup(MainActivity activity) {
        return activity.mApplicationHelper.getmPopupWindow().getContentView();
    }

    /** Chooses a language in the action bar's language popup. */
    public static void language(MainActivity activity, String name) {
        press(activity, R.id.change_language_tv);
        GridView grid = (GridView) popup(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((Language) grid.getAdapter().getItem(i)).getName().equals(name))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle(100);
    }

    /** Whether a fragment of this simple class name is added, at any depth. */
    public static boolean shown(MainActivity activity, String simpleName) {
        return find(activity.getSupportFragmentManager().getFragments(), simpleName) != null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity activity, String simpleName) {
        // Unchecked cast: a wrong T surfaces as a ClassCastException at the caller. Returns null
        // when no such fragment is added.
        return (T) find(activity.getSupportFragmentManager().getFragments(), simpleName);
    }

    private static Fragment find(java.util.List<Fragment> fragments, String simpleName) {
        for (Fragment f : fragments) {
            // Fragments that are removed or not yet attached are skipped, along with their
            // children.
            if (f == null || !f.isAdded()) continue;
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), simpleName);
            if (child != null) return child;
        }
        return null;
    }
}
