/*
 * Drives the whole app under Robolectric on a landscape TV configuration, the way a user would.
 * Each test starts on the status screen, presses enter to reach home (MenuFragment) and opens the
 * settings menu. It then changes a setting through clicks, spinners and dialogs, and checks the
 * effect somewhere else: the TV screen, the player, SharedKit's stored values, started intents or
 * the test panel. The helpers idle the main looper after every step, because fragment changes and
 * listener calls run only when it is idled. The field a holds the current MainActivity and is
 * replaced whenever a test relaunches the app. The reset path ends the process, so ExitTrap turns
 * that exit into an exception.
 */
package com.pelribex.iptv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.StartService;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.activities.WelcomeActivity;
import com.pelribex.iptv.adapters.EPGLanguageAdapter;
import com.pelribex.iptv.adapters.PairAdapter;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.download.DownLoadTask;
import com.pelribex.iptv.download.FileTools;
import com.pelribex.iptv.fragments.AboutFragment;
import com.pelribex.iptv.fragments.DistributerSettingFragment;
import com.pelribex.iptv.fragments.GenralSettingsFragment;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.fragments.SettingsFragment;
import com.pelribex.iptv.fragments.SubtitleSettingsFragment;
import com.pelribex.iptv.fragments.ToolsSettingsFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.fragments.UserSettingsFragment;
import com.pelribex.iptv.models.channel.Channel;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The settings jobs (JOBS.md G1-G8), each from the status screen through home and the settings menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class SettingsTest {
    /**
     * Read by Robolectric's spinner shadow; start sets it and end clears it, so the choice does
     * not carry over to other tests in the same JVM.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    /**
     * Replaced by the tests that relaunch the app, so every helper after that acts on the new
     * activity.
     */
    private MainActivity a;

    @Before
    public void start() {
        // Robolectric's own spinner reports every setSelection at once, also an unchanged one, and
        // VodDetailFragment's language spinner then selects itself without end; this asks for the
        // platform's behaviour (a change is reported after layout).
        System.setProperty(REAL_SPINNER, "true");
        // The activity opens on the status screen, where the enter button leads to home.
        a = TestApp.launchActive();
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        openSettings();
    }

    @After
    public void end() {
        System.clearProperty(REAL_SPINNER);
    }

    /** From any screen: back to home, then the settings button. */
    private void openSettings() {
        home();
        a.findViewById(R.id.button_settings).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "SettingsFragment"));
    }

    // G1
    @Test
    public void menuOpensEachOfItsSixPages() {
        // Tiles and pages are paired by index, so both arrays must keep the same length and order.
        int[] tiles = {R.id.user_setting, R.id.general_setting, R.id.translate_setting, R.id.about_setting,
                R.id.tools_setting, R.id.button_distributer};
        Class<?>[] pages = {UserSettingsFragment.class, GenralSettingsFragment.class, SubtitleSettingsFragment.class,
                AboutFragment.class, ToolsSettingsFragment.class, DistributerSettingFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            open(tiles[i]);
            assertEquals(pages[i], page().getClass());
            // Back must return to the settings menu each time, or the next tile would not be on
            // screen to click.
            back();
            assertEquals(SettingsFragment.class, page().getClass());
        }
    }

    // G2
    @Test
    public void userPageShowsTheAccountFromTheLogin() {
        open(R.id.user_setting);
        assertEquals(TestApp.USER, text(R.id.active_code_content));
        assertEquals("ACTIVE", text(R.id.status_content));
        assertEquals(a.mSharedObject.getLogin().getExpireDate(), text(R.id.expire_content));
        // The expiry date is checked for the shape yyyy-mm-dd, and the MAC for six colon-separated
        // hex pairs.
        assertTrue(text(R.id.expire_content).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(R.id.mac_content).matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}"));
    }

    // G3: the languages, the live player and the auto backgrounds
    @Test
    public void generalSettingsAreUsedByTheTvScreen() {
        open(R.id.general_setting);
        // Positions are looked up by code through each adapter rather than fixed, so the spinners'
        // order may change without breaking the test.
        select(R.id.general_language_epg, ((EPGLanguageAdapter) spinner(R.id.general_language_epg).getAdapter()).getPosition("fr"));
        select(R.id.general_language_info, ((EPGLanguageAdapter) spinner(R.id.general_language_info).getAdapter()).getPosition("pt"));
        select(R.id.general_player_out, ((PairAdapter) spinner(R.id.general_player_out).getAdapter()).getPosition("vlc"));
        // One click each must turn both auto backgrounds on, which the next assertions check.
        a.findViewById(R.id.general_auto_back_app).performClick();
        a.findViewById(R.id.general_auto_back_tv).performClick();
        // Only the info language is read back from storage; the EPG language is checked later
        // through the programme titles the TV screen shows.
        assertEquals("pt", SharedKit.getInfoLanguage(a));
        assertTrue(SharedKit.getAutoAppBackground(a) && SharedKit.getAutoLiveBackground(a));

        TvFragment tv = openTvAndPlay("Cinema Trois");
        // The player choice "vlc" made above decides which player fragment the TV screen builds.
        assertEquals("VLCPlayerFragment", tv.getPlayerFragment().getClass().getSimpleName());
        // the channel's programmes all have French titles
        TestApp.waitFor(() -> Arrays.asList("Le Film du jour", "Bandes-annonces").contains(text(R.id.title_epg_tv)));
    }

    // G3: start on boot
    @Test
    public void bootStartsTheAppOnlyWhenStartOnBootIsOn() {
        Application app = a.getApplication();
        // Clears earlier starts so that the check below sees only what this boot broadcast
        // started.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle(100);
        // With start on boot still off, the broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        open(R.id.general_setting);
        a.findViewById(R.id.general_start_at_boot).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle(100);
        // After the option is turned on, the same broadcast starts StartService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StartService.class.getName(), started.getComponent().getClassName());
        // The intent must resolve through the package manager, so the service has to be declared
        // for the app.
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        // Robolectric does not run a started service by itself, so the service is built and given
        // its start command here. That command must open MainActivity.
        Robolectric.buildService(StartService.class, started).create().startCommand(0, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // G4
    @Test
    public void subtitleStyleIsUsedByThePlayer() throws Exception {
        open(R.id.translate_setting);
        select(R.id.general_ts, 7); // 30
        a.findViewById(R.id.general_tc).performClick();
        // Each colour button opens a list dialog that pickColour answers.
        pickColour(Color.YELLOW);
        a.findViewById(R.id.general_tbc).performClick();
        pickColour(Color.BLACK);

        TvFragment tv = openTvAndPlay("News One");
        SubtitleView subtitles = ((PlayerFragment) tv.getPlayerFragment()).getmPlayerView().getSubtitleView();
        // SubtitleView keeps its style and default text size in private fields, read here by
        // reflection. If those fields are renamed in the player library, this test breaks.
        CaptionStyleCompat style = (CaptionStyleCompat) field(subtitles, "style");
        assertEquals(Color.YELLOW, style.foregroundColor);
        assertEquals(Color.BLACK, style.backgroundColor);
        // Spinner position 7 was the size 30, which reaches the player unchanged.
        assertEquals(30f, (float) field(subtitles, "defaultTextSize"), 0f);
    }

    // G5
    @Test
    public void aboutHandsTheUpdateFromThePanelToTheInstaller() throws Exception {
        open(R.id.about_setting);
        assertEquals("1.0", text(R.id.about_app_version));
        a.findViewById(R.id.check_update).performClick();
        // The update offer appears only after the panel's answer arrives, hence the wait for a
        // showing AlertDialog.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.has_update_app), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer starts the download. The installer activity starts only once the
        // file is complete, so the wait below covers the download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The installer gets a content URI through the app's FileProvider, not a file path.
        assertEquals("content", apk.getScheme());
        assertEquals("com.pelribex.iptv.fileprovider", apk.getAuthority());
        File file = new File(FileTools.getFilePath(a));
        // The URI names the same file that FileTools.getFilePath gives as the download target.
        assertEquals(file.getName(), apk.getLastPathSegment());
        // The panel's apk is fetched again and compared byte for byte with the file that was
        // downloaded.
        byte[] served = read(new URL(TestApp.panel().baseUrl() + "files/iptv-update.apk").openStream());
        assertTrue(Arrays.equals(served, read(new FileInputStream(file))));
    }

    // G5: an update download that fails is reported (message 4), so the progress dialog closes
    @Test
    public void updateDownloadThatFailsIsReportedAsFailed() throws Exception {
        // Collects the what code of every message the task posts; they arrive on the main looper,
        // which TestApp.idle runs.
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // The download target; a link without a scheme must fail before anything is written there.
        String path = FileTools.getFilePath(a);
        // A link that is no URL.
        new DownLoadTask("files/iptv-update.apk", handler, 1, path).run();
        // run() executed the task on this thread, so only its posted messages are still waiting to
        // be handled.
        TestApp.idle(100);
        assertEquals(Arrays.asList(4), messages);
        // A server that names the length, then fails the block's request.
        messages.clear();
        // Port 0 lets the system choose a free port, which is read back when the link is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request with a Range header is a block request: it gets status 500 and no body,
            // because length -1 means no body. A plain request gets 200 and four bytes. The task
            // therefore learns a length of 4, then fails on its block.
            boolean block = exchange.getRequestHeaders().containsKey("Range");
            exchange.sendResponseHeaders(block ? 500 : 200, block ? -1 : 4);
            exchange.getResponseBody().write(block ? new byte[0] : new byte[4]);
            exchange.close();
        });
        server.start();
        try {
            DownLoadTask task = new DownLoadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", handler, 1, path);
            // The task runs on its own thread here; join waits up to ten seconds for it to end.
            task.start();
            task.join(10000);
        } finally {
            // Stopped in finally so the port is freed even if the join is interrupted.
            server.stop(0);
        }
        TestApp.idle(100);
        // Only the first and last codes are checked; whatever comes between them may vary.
        assertEquals(Integer.valueOf(1), messages.get(0));
        assertEquals(Integer.valueOf(4), messages.get(messages.size() - 1));
    }

    // G5: versions compare segment by segment (10.0 is newer than the panel's 9.9.9); one that can't be read says so
    @Test
    public void aboutComparesVersionsBySegmentAndSaysWhenItCannot() {
        open(R.id.about_setting);
        // Kept to show that no new dialog appears when the installed version is newer.
        Dialog before = ShadowDialog.getLatestDialog();
        // Sets the installed version in Robolectric's package info, which the version check reads.
        // 10.0 against the panel's 9.9.9: segment by segment, 10 beats 9. Compared as text, "10.0"
        // would sort before "9.9.9".
        installedVersion("10.0");
        a.findViewById(R.id.check_update).performClick();
        // No dialog appears in this case, so the stored update is what shows that the check has
        // finished.
        TestApp.waitFor(() -> a.mApplicationHelper.getSelectedUpdate() != null);
        assertSame(before, ShadowDialog.getLatestDialog());

        // The segment "0-beta" is not a number, so the comparison cannot be made and the no-update
        // message is shown.
        installedVersion("1.0-beta");
        a.findViewById(R.id.check_update).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.no_update_app), message.getText().toString());
    }

    // G6: the app lock and its password
    @Test
    public void appLockAsksForItsPasswordAtTheNextStart() {
        open(R.id.tools_setting);
        // Checking the box opens the password dialog; the box stays checked only after a password
        // is confirmed.
        a.findViewById(R.id.general_lock_app).performClick();
        typePassword("246810");
        assertTrue(((CheckBox) a.findViewById(R.id.general_lock_app)).isChecked());

        // A fresh launch must stop at the password before the status screen appears.
        MainActivity next = TestApp.launch();
        assertFalse(TestApp.shown(next, "StatusFragment"));
        typePassword("246810");
        // Idles 1.5 s after the password before waiting for the status screen.
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(next, "StatusFragment"));
    }

    // G6: the adult lock; a cancelled password leaves it off and asks nothing more
    @Test
    public void adultLockOpensWithThePasswordAndShowsPopCorn() {
        open(R.id.tools_setting);
        CheckBox adult = a.findViewById(R.id.general_18);
        adult.performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The negative button cancels the password dialog.
        asked.findViewById(R.id.custom_dialog_negative).performClick();
        TestApp.idle(100);
        assertFalse(adult.isChecked());
        // The latest dialog is still the cancelled one, so the cancel opened no further dialog.
        assertSame(asked, ShadowDialog.getLatestDialog());
        openTv();
        assertFalse(categoryNames().contains("PopCorn"));

        // openTv left the settings, so the menu is opened again.
        openSettings();
        open(R.id.tools_setting);
        a.findViewById(R.id.general_18).performClick();
        typePassword("135790");
        assertTrue(((CheckBox) a.findViewById(R.id.general_18)).isChecked());
        openTv();
        assertTrue(categoryNames().contains("PopCorn"));
    }

    // G6: YouTube as the default player
    @Test
    public void youtubeAsDefaultPlayerIsUsedByEntertainment() {
        open(R.id.tools_setting);
        a.findViewById(R.id.general_youtube_player).performClick(); // off: YouTube videos in YouTube's player
        home();
        a.findViewById(R.id.button_entertainment).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "EntertainmentFragment"));
        ViewGroup categories = a.findViewById(R.id.category_list_enter2);
        TestApp.waitFor(() -> categories.getChildCount() > 1);
        categories.getChildAt(1).performClick(); // Travel
        ListView videos = a.findViewById(R.id.video_list_enter);
        // The list fills only as the app's clock moves on, hence waitAsTimePasses.
        waitAsTimePasses(() -> videos.getChildCount() > 1);
        videos.performItemClick(videos.getChildAt(1), 1, 1); // Island Diary, a YouTube video
        TestApp.waitFor(() -> TestApp.shown(a, "YouTubePlayerSupportFragmentX"));
    }

    // G6: reset
    @Test
    public void resetClearsTheSettingsAndRestartsThroughWelcome() {
        open(R.id.general_setting);
        // The live player is moved off its default, so that the reset below has something to undo.
        select(R.id.general_player_out, ((PairAdapter) spinner(R.id.general_player_out).getAdapter()).getPosition("vlc"));
        back();
        resetFromTools();

        // After the reset the live player is back to "exo", the login flag is cleared and the
        // activity is finishing.
        assertEquals("exo", SharedKit.getLivePlayer(a));
        assertFalse(SharedKit.getIsLogin(a));
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // WelcomeActivity is built from the restart intent and must pass on to MainActivity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // not logged in any more: the activation screen, with the code kept
        MainActivity next = TestApp.launch();
        TestApp.waitFor(() -> TestApp.shown(next, "ActiveFragment"));
        // The activation field still shows the user's code after the reset.
        assertEquals(TestApp.USER, ((TextView) next.findViewById(R.id.user_code_et)).getText().toString());
    }

    // G7
    @Test
    public void distributorPageSendsAMessageAndOpensChat() {
        open(R.id.button_distributer);
        assertEquals(a.mSharedObject.getLogin().getName(), text(R.id.dist_name));
        a.findViewById(R.id.dist_send_layout).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message dialog's text field has no id known here, so it is found by type under the
        // dialog's decor view.
        find(input.getWindow().getDecorView(), EditText.class).setText("Please call me back");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test panel records the messages it receives for each user code.
        TestApp.waitFor(() -> TestApp.panel().messages(TestApp.USER).contains("Please call me back"));
        TestApp.waitFor(() -> a.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.dist_chat_layout).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "ChatFragment"));
    }

    // G8
    @Test
    public void appBackgroundTakesAPosterAndComesBackToTheDefault() {
        ImageView background = a.findViewById(R.id.layout_background);
        // The layout starts with the public_bg resource.
        assertTrue(isDefault(background));
        // auto background off: the poster shows on its page only
        openVodDetail();
        // The poster comes through Picasso, which needs the clock to advance.
        waitAsTimePasses(() -> showsPicture(background));
        leaveVodDetail();
        // With auto background off, leaving the detail page restores the default.
        assertTrue(isDefault(background));

        // on: the poster stays, also at the next start
        openSettings();
        open(R.id.general_setting);
        a.findViewById(R.id.general_auto_back_app).performClick();
        openVodDetail();
        waitAsTimePasses(() -> showsPicture(background));
        leaveVodDetail();
        // With auto background on, the poster stays after the page is left, and its link is
        // stored.
        assertTrue(showsPicture(background));
        assertEquals(a.mApplicationHelper.getSelectedVodDetail().getPicture(), SharedKit.getAppBackground(a));
        // A new start must show the stored poster again.
        a = TestApp.launch();
        ImageView kept = a.findViewById(R.id.layout_background);
        waitAsTimePasses(() -> showsPicture(kept));

        // the reset brings back the default
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
        // The relaunch lands on the status screen, so enter leads to home before the settings.
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        openSettings();
        resetFromTools();
        a = TestApp.launch();
        // After the reset and another start, the default background is back.
        assertTrue(isDefault(a.findViewById(R.id.layout_background)));
    }

    // Helpers

    private void open(int tile) {
        a.findViewById(tile).performClick();
        // Each tile click swaps fragments, which happens only when the looper runs, so the helper
        // idles 500 ms.
        TestApp.idle(500);
    }

    private void back() {
        a.onBackPressed();
        TestApp.idle(500);
    }

    private void home() {
        // Up to five back presses; if home is still not showing, the assertion fails.
        for (int i = 0; i < 5 && !TestApp.shown(a, "MenuFragment"); i++)
            back();
        assertTrue(TestApp.shown(a, "MenuFragment"));
    }

    private void openVodDetail() {
        home();
        a.findViewById(R.id.button_vod).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "VodsFragment"));
        RecyclerView grid = a.findViewById(R.id.vod_list);
        TestApp.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "VodDetailFragment"));
    }

    private void leaveVodDetail() {
        back();
        assertFalse(TestApp.shown(a, "VodDetailFragment"));
    }

    /** Tools, reset, confirm: the app ends its process, which here only ends the click. */
    private void resetFromTools() {
        open(R.id.tools_setting);
        a.findViewById(R.id.tools_reset_setting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset reaches its exit while queued work runs, so the idle is the step wrapped by
        // ExitTrap.
        ExitTrap.run(() -> TestApp.idle(100));
    }

    private void installedVersion(String version) {
        // Writes to Robolectric's own package info, so the app reads this version name as its
        // installed version.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = version;
    }

    private Spinner spinner(int id) {
        return a.findViewById(id);
    }

    /** A choice on a spinner, reported to its listener after layout as on a device. */
    private void select(int id, int position) {
        // With the real spinner behaviour, the listener hears of the change only after layout, so
        // the helper idles afterwards.
        spinner(id).setSelection(position);
        TestApp.idle(100);
    }

    private Fragment page() {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private String text(int id) {
        TextView view = a.findViewById(id);
        // Gives null when the current screen has no view with this id.
        return view == null ? null : view.getText().toString();
    }

    private static boolean isDefault(ImageView image) {
        // Robolectric's drawable shadow records which resource a drawable came from.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.public_bg;
    }

    /** A picture that Picasso loaded from a link. */
    private static boolean showsPicture(ImageView image) {
        // Picasso's drawable class is matched by its simple name.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Back to home, then the TV screen with its categories. */
    private void openTv() {
        home();
        a.findViewById(R.id.button_tv).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "ChannelsFragment"));
        // The ALL category appears once the categories have loaded, and the helpers depend on it.
        TestApp.waitFor(() -> categoryNames().contains("ALL"));
    }

    private List<String> categoryNames() {
        ViewGroup categories = a.findViewById(R.id.categories_radio_group);
        List<String> names = new ArrayList<>();
        // An absent group gives an empty list.
        for (int i = 0; categories != null && i < categories.getChildCount(); i++)
            names.add(((TextView) categories.getChildAt(i)).getText().toString());
        return names;
    }

    /** The TV screen, category ALL, and a click on the named channel. */
    private TvFragment openTvAndPlay(String channel) {
        openTv();
        ViewGroup categories = a.findViewById(R.id.categories_radio_group);
        // Child positions in the group match the positions in categoryNames.
        categories.getChildAt(categoryNames().indexOf("ALL")).performClick();
        TestApp.idle(500);
        ListView list = a.findViewById(R.id.channel_list);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Linear search by name; if no channel matches, nothing is clicked and the TV fragment
            // is still returned.
            if (((Channel) list.getAdapter().getItem(i)).getName().equals(channel)) {
                // A fresh row view from the adapter is used for the click, since the list may not
                // have laid out that row.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        TestApp.idle(500);
        return TestApp.fragment(a, "TvFragment");
    }

    /** The colour picker's list: choose the colour, then OK. */
    private static void pickColour(int colour) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Colours are matched as eight uppercase hex digits with alpha, for example Color.YELLOW
        // gives "#FFFFFF00". Every row ending with that text is clicked.
        String name = String.format("#%08X", colour);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith(name))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
    }

    /** Types into the showing password dialog and confirms. */
    private static void typePassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_pwd)).setText(password);
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        TestApp.idle(100);
    }

    /**
     * Depth first, in child order: the first view of the type is returned, or null if there is
     * none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Waits while the app's clock moves on (Picasso and the animations wait on it). */
    private static void waitAsTimePasses(BooleanSupplier condition) {
        // Each poll idles 100 ms, so Picasso and the animations see their clock move between
        // checks.
        TestApp.waitFor(() -> {
            TestApp.idle(100);
            return condition.getAsBoolean();
        });
    }

    private static byte[] read(InputStream in) throws Exception {
        // The try closes the stream even when the read fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the target's own class, so the field must be declared
        // there and not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Runs a step of the app that ends its process with Runtime.exit, which here only ends the step. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * The previous manager is restored in finally even when the step fails. A step that
         * returns normally means the app never asked to exit, which fails the test; that
         * AssertionError is not caught here.
         */
        static void run(Runnable step) {
            SecurityManager before = System.getSecurityManager();
            System.setSecurityManager(new ExitTrap());
            try {
                step.run();
                throw new AssertionError("the app did not end its process");
            } catch (SecurityException exited) {
                // the app asked to end its process
            } finally {
                System.setSecurityManager(before);
            }
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops Runtime.exit from ending the JVM and carries control back to
            // run.
            throw new SecurityException("exit " + status);
        }

        /**
         * Allows every other check, including the call in run that puts the previous manager back.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }
    }
}
