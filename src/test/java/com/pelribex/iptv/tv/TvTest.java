/*
 * Robolectric tests that drive the live TV screen of MainActivity through its own views, much as a
 * remote would. Before each test, openTv clears the recording and time-shift managers' static
 * fetch, launches an active account, enters the home menu and presses its TV button. It then waits
 * until the channel list has an adapter. Tests act through small helpers: category radio buttons,
 * channel item clicks, long-press option menus and PIN dialogs. They read results back from the
 * channel adapter, the category radio group and the live PlayerService's current media item.
 * Expected links are built by uri from the panel's base URL.
 */
package com.pelribex.iptv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.MimeTypes;
import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.fragments.EpgsFragmentDialog;
import com.pelribex.iptv.fragments.MultiplePlayerFragment;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.fragments.TvFragment;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.PreferencesHelper;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.helpers.TimeShiftManager;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.services.PlayerService;
import com.tonyodev.fetch2.Download;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Live TV (issue 8, JOBS.md T1-T11), each job from the status screen through the home menu's TV button, against the
 * panel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class TvTest {
    /**
     * The main screen under test. openTv sets it before each test, and
     * tvOpensAndPlaysInAScreenStartedAgain replaces it, so every helper reads views from whichever
     * activity this holds when it runs.
     */
    private MainActivity activity;

    /**
     * The order matters here. The static fetch fields are emptied before the launch, so the new
     * activity sets both managers up again rather than reusing the previous test's. Only then does
     * the status screen's enter button lead to the menu and its TV button.
     */
    @Before
    public void openTv() throws ReflectiveOperationException {
        // A new process: the recording and time-shift managers are set up again by the new activity.
        for (Class<?> manager : new Class<?>[]{RecordingManager.class, TimeShiftManager.class}) {
            // Each manager keeps its fetch in a field read by name. It is set with a null target,
            // which works only because the field is static and so outlives the previous test's
            // activity.
            Field fetch = manager.getDeclaredField("fetch");
            fetch.setAccessible(true);
            fetch.set(null, null);
        }
        activity = TestApp.launchActive();
        activity.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        openTvButton();
    }

    /**
     * The wait checks three things: the fragment is shown, the list view exists and it has an
     * adapter. A shown ChannelsFragment whose list is not yet filled does not count. The following
     * 600 ms of idling lets the work queued after the filling run before a test reads the list.
     */
    private void openTvButton() {
        activity.findViewById(R.id.button_tv).performClick();
        TestApp.waitFor(() -> TestApp.shown(activity, "ChannelsFragment") && channels() != null && channels().getAdapter() != null);
        TestApp.idle(600);
    }

    /**
     * Back to the home menu and into the TV screen again, which loads the channels from the panel anew.
     */
    private void reopenTv() {
        // Back leaves the TV screen for the home menu, so the next TV button press builds the
        // channel columns and asks the panel for them again.
        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        openTvButton();
    }

    @Test
    public void t1OpenShowsCategoriesAndChannels() {
        // The radio group's order is checked exactly, so an added, dropped or moved category fails
        // here. PopCorn is not among the buttons while the adult switch is off.
        assertEquals(Arrays.asList("FAVORIT", "ALL", "Last Open", "TimeShift", "News", "Sports", "Movies", "Kids", "Documentary"),
                categories());
        // The list opens on the category of the first channel, which starts playing.
        assertEquals(Arrays.asList("News One"), names());
        // The adult list is loaded into the shared object even though its category has no button.
        assertEquals("Late Night", activity.mSharedObject.getPopcorn_channels().get(0).getName());
        // The first channel plays its live link, whose last path part is the channel number:
        // channel 1 gives /media/live/1.ts.
        assertEquals(uri("/media/live/1.ts"), playing());
        TestApp.run(() -> player().isPlaying());
        // The columns start below the header, which stays over the screen.
        View header = activity.findViewById(R.id.header_fragment_container);
        // Both tops are window coordinates, so views in different parents can be compared with the
        // header's bottom edge.
        int headerBottom = top(header) + header.getHeight();
        assertTrue(top(categoryButton("FAVORIT")) >= headerBottom);
        assertTrue(top(channels()) >= headerBottom);
    }

    /**
     * getLocationInWindow fills the array with x then y, so index 1 is the view's top in window
     * coordinates.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void t2ChannelsByCategory() {
        // ALL lists every regular channel in panel order. The categories below are subsets of it,
        // read from the adapter after each click.
        category("ALL");
        assertEquals(Arrays.asList("News One", "Sport Two", "Cinema Trois", "Kids Arba", "Docs Cinq", "Movies Six"), names());
        category("Movies");
        assertEquals(Arrays.asList("Cinema Trois", "Movies Six"), names());
        // TimeShift holds only the channels that have it, numbers 1 and 6 here.
        category("TimeShift");
        assertEquals(Arrays.asList("News One", "Movies Six"), names());
        // Last Open holds only News One, because openTv started it playing when the screen opened.
        category("Last Open");
        assertEquals(Arrays.asList("News One"), names());
    }

    /**
     * A first click on a channel plays it and fills the info bar. A second click on the channel
     * already playing switches to full screen rather than restarting it.
     */
    @Test
    public void t3PlayShowsInfoAndSecondClickGoesFullScreen() {
        category("ALL");
        click("Cinema Trois");
        assertEquals(uri("/media/live/3.ts"), playing());
        // The programme title arrives after the link starts, so it is awaited before any info bar
        // field is read.
        TestApp.waitFor(() -> !text(R.id.title_epg_tv).isEmpty());
        // The channel number is padded to three digits: channel 3 shows as 003.
        assertEquals("003", text(R.id.infobar_channel_number));
        assertEquals("Cinema Trois", text(R.id.infobar_channel_name));
        assertEquals("French - Movies", text(R.id.infobar_language_category));
        // Either programme may be on air, depending on the time of day the test runs.
        assertTrue(Arrays.asList("Film of the Day", "Trailers").contains(text(R.id.title_epg_tv)));

        TestApp.run(() -> player().isPlaying());
        click("Cinema Trois");
        assertTrue(activity.mApplicationHelper.isFullScreen());
        // Full screen hides the channel column as well as setting the helper's flag.
        assertEquals(View.GONE, activity.findViewById(R.id.channel_box).getVisibility());
    }

    /**
     * The JVM's default zone is switched for this test and restored in finally, so tests that run
     * after it in the same JVM keep the original zone.
     */
    @Test
    public void t3InfoBarClocksShowTheDevicesZone() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            category("ALL");
            click("Cinema Trois");
            // TextClock returns its zone as an id string. Turning it back into a TimeZone and
            // reading getID checks that each clock follows the device's zone rather than one of
            // its own.
            for (int clock : new int[]{R.id.infobar_time, R.id.infobar_day, R.id.infobar_date})
                assertEquals("America/New_York", TimeZone.getTimeZone(((TextClock) activity.findViewById(clock)).getTimeZone()).getID());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void t4EpgShowsSevenDaysAndTheDaysProgrammes() {
        TestApp.waitFor(() -> !text(R.id.title_epg_tv).isEmpty());
        // The guide key reaches the activity as a key release, as a remote sends it, and opens the
        // EPG dialog over the TV screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_GUIDE));
        TestApp.waitFor(() -> TestApp.shown(activity, "EpgsFragmentDialog"));
        View dialog = ((EpgsFragmentDialog) TestApp.fragment(activity, "EpgsFragmentDialog")).getView();
        // The day strip holds seven days.
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.list_day)).getAdapter().getItemCount());
        // The strip opens on its first day, three days back; a day's programmes start at its midnight.
        assertEquals("00:00 - 00:30", ((TextView) row(layout(dialog.findViewById(R.id.list_epgs))).findViewById(R.id.duration_epg)).getText());
        // Three next-day presses move from the strip's first day, three days back, to today.
        for (int day = 0; day < 3; day++)
            dialog.findViewById(R.id.next_day).performClick();
        // Today's list marks the programme on air, the one the info bar shows.
        RecyclerView today = layout(dialog.findViewById(R.id.list_epgs));
        // Collects the title of every row whose on-air marker is visible. The assertion after the
        // loop demands exactly one such row, matching the info bar's title.
        List<String> onAir = new ArrayList<>();
        for (int i = 0; i < today.getChildCount(); i++)
            if (today.getChildAt(i).findViewById(R.id.iv).getVisibility() == View.VISIBLE)
                onAir.add(((TextView) today.getChildAt(i).findViewById(R.id.title_epg)).getText().toString());
        assertEquals(Arrays.asList(text(R.id.title_epg_tv)), onAir);
    }

    @Test
    public void t5FavouriteGoesThroughThePanel() {
        category("ALL");
        // The favourite toggle goes to the panel. The 500 ms idle gives its answer time to arrive
        // before the FAVORIT list is read.
        more("Sport Two", R.id.toggle_fav_action);
        TestApp.idle(500);
        category("FAVORIT");
        assertEquals(Arrays.asList("Sport Two"), names());
        // Opened again, the TV screen shows the favourites the panel now answers.
        reopenTv();
        TestApp.press(activity, R.id.show_favorites_tv);
        assertEquals(Arrays.asList("Sport Two"), names());
        // The second toggle removes the favourite. After reopening, the list the screen shows is
        // expected to be empty.
        more("Sport Two", R.id.toggle_fav_action);
        TestApp.idle(500);
        reopenTv();
        assertEquals(Arrays.asList(), names());
    }

    @Test
    public void t6LocksWithTheParentalPin() {
        category("ALL");
        // Locking a channel asks for the parental PIN. Once it is confirmed, the channel drops out
        // of its category's list.
        more("Sport Two", R.id.lock_channel_action);
        pin("123456");
        category("Sports");
        assertEquals(Arrays.asList(), names());
        // A long press on a category button locks the whole category, again after the PIN. After
        // reopening, both Kids and the adult category are missing from the buttons.
        categoryButton("Kids").performLongClick();
        pin("123456");
        reopenTv();
        assertEquals(-1, categories().indexOf("Kids"));
        assertEquals(-1, categories().indexOf("PopCorn"));

        // The adult switch of the settings shows the locked items and the adult category, which asks the PIN.
        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        activity.findViewById(R.id.button_settings).performClick();
        // The settings views are looked up by id until they exist, since the settings screens are
        // added after the click.
        TestApp.waitFor(() -> activity.findViewById(R.id.tools_setting) != null);
        activity.findViewById(R.id.tools_setting).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.general_18) != null);
        ((CompoundButton) activity.findViewById(R.id.general_18)).setChecked(true);
        pin("123456");
        // Two backs leave the general settings and then the settings screen, returning to the home
        // menu.
        activity.onBackPressed();
        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        openTvButton();
        assertTrue(categories().contains("Kids"));
        category("ALL");
        assertTrue(names().contains("Sport Two"));
        // The adult category asks for the PIN each time it is chosen. A wrong PIN keeps its
        // channel hidden, and the right one on a second try lists it.
        category("PopCorn");
        pin("654321");
        assertFalse(names().contains("Late Night"));
        category("PopCorn");
        pin("123456");
        assertEquals(Arrays.asList("Late Night"), names());
    }

    @Test
    public void t7SearchAndLanguage() {
        TestApp.press(activity, R.id.open_search_tv);
        ((TextView) TestApp.popup(activity).findViewById(R.id.search_input)).setText("Sport");
        assertEquals(Arrays.asList("Sport Two"), names());
        ((TextView) TestApp.popup(activity).findViewById(R.id.search_input)).setText("");
        activity.mApplicationHelper.getmPopupWindow().dismiss();
        category("ALL");
        // The language filter applies within the chosen category, ALL here, leaving only the
        // French channels.
        TestApp.language(activity, "French");
        assertEquals(Arrays.asList("Cinema Trois", "Docs Cinq"), names());
    }

    @Test
    public void t8RecordStopPlayAndDelete() {
        // Recording starts on the channel playing, News One, and shows the REC marker on the TV
        // screen.
        TestApp.press(activity, R.id.record_tv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rec_tv).getVisibility());
        TestApp.press(activity, R.id.open_recording_tv);
        TestApp.waitFor(() -> TestApp.shown(activity, "RecordingsFragment"));
        RecyclerView inProgress = list();
        assertEquals(1, inProgress.getAdapter().getItemCount());
        assertEquals("News One", ((TextView) row(inProgress).findViewById(R.id.name)).getText().toString());
        // The pause button stops the recording, which then leaves the in-progress list.
        row(inProgress).findViewById(R.id.pause).performClick();
        TestApp.waitFor(() -> inProgress.getAdapter().getItemCount() == 0);
        // The stopped recording is kept once the player has read its length.
        TestApp.run(() -> !new DataBaseHelper(activity).getRecords().isEmpty());

        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "TvFragment"));
        TestApp.press(activity, R.id.open_records_tv);
        TestApp.waitFor(() -> TestApp.shown(activity, "RecordsFragment"));
        RecyclerView records = list();
        assertEquals(1, records.getAdapter().getItemCount());
        // The record's URL is a file path. Its length shows that the stream was written to disk.
        File file = new File(new DataBaseHelper(activity).getRecords().get(0).getUrl());
        assertTrue(file.length() > 0);
        row(records).performClick();
        TestApp.idle(200);
        TestApp.waitFor(() -> TestApp.shown(activity, "PlayerFragment"));
        PlayerService recordPlayer = ((PlayerFragment) TestApp.fragment(activity, "PlayerFragment")).getmPlayerService();
        TestApp.waitFor(() -> recordPlayer.mPlayer != null);
        // The record player is given the plain file path parsed as a Uri, not a file: URI built
        // from the File.
        assertEquals(Uri.parse(file.getPath()), recordPlayer.mPlayer.getCurrentMediaItem().playbackProperties.uri);

        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "RecordsFragment"));
        RecyclerView again = list();
        row(again).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        assertEquals(0, again.getAdapter().getItemCount());
        assertFalse(file.exists());
        // The database row goes with the file (issue 25).
        assertEquals(Arrays.asList(), new DataBaseHelper(activity).getRecords());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.records_msg).getVisibility());
    }

    @Test
    public void t9TimeShift() {
        category("TimeShift");
        // The clock is read before the click and again after it, so a link whose start minute was
        // taken on either side of a minute boundary still matches.
        long before = System.currentTimeMillis();
        click("Movies Six");
        // The programme asked for is the last 30 minutes.
        String link = playing();
        assertTrue(link, Arrays.asList(timeShift(before), timeShift(System.currentTimeMillis())).contains(link));
        // The time-shift buffer is a file named by the channel number, 6, under
        // TimeShiftManager.PATH in the app's external files.
        File buffer = new File(activity.getExternalFilesDir(TimeShiftManager.PATH), "6");
        more("Movies Six", R.id.toggle_time_shift_action);
        assertEquals(activity.getString(R.string.tv_time_shift_on), ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> buffer.length() > 0);
        // Turning time shift off deletes the buffer file.
        more("Movies Six", R.id.toggle_time_shift_action);
        assertFalse(buffer.exists());
        category("ALL");
        // Sport Two is not in the TimeShift category, so asking for time shift on it only shows
        // the no-time-shift toast.
        more("Sport Two", R.id.toggle_time_shift_action);
        assertEquals(activity.getString(R.string.tv_no_time_shift), ShadowToast.getTextOfLatestToast());
    }

    private String timeShift(long now) {
        // Asks for 30 minutes starting 30 minutes (30 * 60000 ms) before now, in the default zone.
        // For example, now at 14:45 on 2024-03-01 gives start=2024-03-01:14-15 and duration=30.
        return uri("/media/timeshift/6.ts") + "?duration=30&start=" + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(now - 30 * 60000));
    }

    @Test
    public void t10MultiViewClosesWithTheApp() {
        // There are no assertions. The test fails only if opening the multi-view, or pausing,
        // stopping and destroying the activity through TestApp's controller, throws.
        TestApp.press(activity, R.id.open_multi_player_tv);
        TestApp.waitFor(() -> TestApp.shown(activity, "MultiplePlayerFragment"));
        TestApp.idle(200);
        TestApp.controller.pause().stop().destroy();
        TestApp.idle(100);
    }

    @Test
    public void t8RecordingShowsTheOngoingNotificationUntilItStops() {
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        TestApp.press(activity, R.id.record_tv);
        // Recording posts one notification titled Recording. Pressing record again stops it, and
        // the notification goes away.
        TestApp.waitFor(() -> notifications.size() == 1);
        assertEquals("Recording", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        TestApp.press(activity, R.id.record_tv);
        TestApp.waitFor(() -> notifications.size() == 0);
    }

    @Test
    public void t9TimeShiftAskedTwiceReportsTheSecondAndTellsTheListener() {
        List<String> events = new ArrayList<>();
        // Replaces the time-shift listener with one that logs each callback, so the test can check
        // which events a doubled request produces.
        TimeShiftManager.init(activity, new TimeShiftManager.RecordListener() {
            public void onAdded(Download download) { events.add("added"); }
            public void onEnd(Download download) { events.add("end"); }
            public void onError(Download download, com.tonyodev.fetch2.Error error) { events.add("error"); }
            public void onStop(Download download) { events.add("stop"); }
        });
        category("TimeShift");
        click("Movies Six");
        // Two quick presses: the second comes before the first buffering has begun.
        PopupMenu menu = options("Movies Six");
        // The menu listener is called twice with no idling in between, so the second request runs
        // before the first has started buffering. The second only shows the error toast; the
        // listener still sees a single added and, after the later toggle, a single stop.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.toggle_time_shift_action));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.toggle_time_shift_action));
        File buffer = new File(activity.getExternalFilesDir(TimeShiftManager.PATH), "6");
        TestApp.waitFor(() -> buffer.length() > 0);
        assertEquals(activity.getString(R.string.tv_time_shift_error), ShadowToast.getTextOfLatestToast());
        more("Movies Six", R.id.toggle_time_shift_action);
        TestApp.waitFor(() -> events.contains("stop"));
        assertEquals(Arrays.asList("added", "stop"), events);
    }

    @Test
    public void t10MultiViewPlaysTwoChannels() {
        TestApp.press(activity, R.id.open_multi_player_tv);
        TestApp.waitFor(() -> TestApp.shown(activity, "MultiplePlayerFragment"));
        TestApp.idle(200);
        // The channel watched on the TV screen goes on in one player; the other one's list picks another.
        assertEquals(uri("/media/live/1.ts"), link(multi(PlayerFragment.class, R.id.player1).getmPlayerService()));
        // Clicking the second player opens its channel list as a ListFragment in the player2
        // container.
        activity.findViewById(R.id.player2).performClick();
        TestApp.idle(600);
        ListView list = multi(ListFragment.class, R.id.player2).getListView();
        // ListFragment gives its list a do-nothing listener at once; the app's own comes from a thread after 300 ms.
        TestApp.waitFor(() -> list.getOnItemClickListener() != null
                && list.getOnItemClickListener().getClass().getName().startsWith(MultiplePlayerFragment.class.getName()));
        assertEquals(6, list.getAdapter().getCount());
        int position = 2;
        assertEquals("Cinema Trois", ((Channel) list.getAdapter().getItem(position)).getName());
        // A fresh row view is made for the click, and the position doubles as the item id.
        // Afterwards player2 plays channel 3 while player1 still plays channel 1.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(uri("/media/live/3.ts"), link(multi(PlayerFragment.class, R.id.player2).getmPlayerService()));
        assertEquals(uri("/media/live/1.ts"), link(multi(PlayerFragment.class, R.id.player1).getmPlayerService()));
    }

    @Test
    public void t8ChannelWaitingForARecordingDoesNotStartOnceTheTvIsLeft() {
        TestApp.press(activity, R.id.record_tv);
        // The live player is kept now, since player() looks the TvFragment up and will not be able
        // to after back leaves the TV screen.
        PlayerService live = player();
        category("ALL");
        // While a recording runs, a channel starts after three seconds.
        click("Sport Two");
        activity.onBackPressed();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        // Idles past the three-second delay. The channel must still not have started, so the kept
        // player has no ExoPlayer.
        TestApp.idle(3500);
        assertNull(live.mPlayer);
        // Ends the recording this test began, since the managers' fetch is static and outlives the
        // activity.
        RecordingManager.stopAll();
    }

    @Test
    public void t3DeadLinkStopsOnceEveryStreamTypeFailedAndTheProgressiveFallbackPlays() {
        PlayerFragment live = (PlayerFragment) TestApp.<TvFragment>fragment(activity, "TvFragment").getPlayerFragment();
        PlayerService player = live.getmPlayerService();
        // A link that answers, but with an image: no stream in any of the four types.
        live.play(new Record(1, "gone", "", uri("/images/gone.ts"), "", 0, 0, 0));
        // The image link yields no stream in any type, so the player is expected to end with an
        // error rather than keep trying.
        TestApp.run(() -> player.mPlayer != null && player.mPlayer.getPlayerError() != null);
        // An HLS-named link that is a plain file plays as one once HLS failed.
        live.play(new Record(2, "plain", "", uri("/media/vod/101.m3u8"), "", 0, 0, 0));
        TestApp.run(player::isPlaying);
    }

    @Test
    public void t11AudioAndBitrateWhereTheChannelHasThem() {
        category("ALL");
        click("Sport Two");
        // Sport Two has no bitrate list, so the bitrate spinner's container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bitrates_continer).getVisibility());
        // The options of News One, which has a single audio track, hide the audio action.
        assertFalse(options("News One").getMenu().findItem(R.id.audio_channel_action).isVisible());
        TestApp.run(() -> audioLanguage() != null);
        assertEquals("en", audioLanguage());
        PopupMenu menu = options("Sport Two");
        assertTrue(menu.getMenu().findItem(R.id.audio_channel_action).isVisible());
        // Picking the audio action on Sport Two moves playback from its English track to its
        // French one.
        pick(menu, R.id.audio_channel_action);
        TestApp.run(() -> "fr".equals(audioLanguage()));

        click("Cinema Trois");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bitrates_continer).getVisibility());
        Spinner bitrates = activity.findViewById(R.id.bitrates);
        // Cinema Trois offers three bitrates. The default choice plays the bare link, and position
        // 1 adds q=2 to it.
        assertEquals(3, bitrates.getAdapter().getCount());
        assertEquals(uri("/media/live/3.ts"), playing());
        bitrates.setSelection(1);
        TestApp.idle(100);
        assertEquals(uri("/media/live/3.ts") + "?q=2", playing());
    }

    // T1, T3 in a main screen started again in the same process (issue 23): the TV screen and its channel clicks are the new one's.
    @Test
    public void tvOpensAndPlaysInAScreenStartedAgain() {
        // A second activity in the same process replaces the field, so every helper below reads
        // the new screen's views. The 1500 ms idle lets the splash reach the status screen, as on
        // a normal start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(activity, "StatusFragment"));
        activity.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment"));
        openTvButton();
        category("ALL");
        click("Cinema Trois");
        assertEquals(uri("/media/live/3.ts"), playing());
    }

    // T1 (issue 23): when the adult list is refused, the regular channels still load and the TV screen opens.
    @Test
    public void tvOpensWhenTheAdultListIsRefused() {
        activity.onBackPressed();
        // The wait also requires the channel column to be gone, so the wait after the next click
        // cannot pass on the previous list.
        TestApp.waitFor(() -> TestApp.shown(activity, "MenuFragment") && !TestApp.shown(activity, "ChannelsFragment"));
        // The adult list is asked for at the click, with a code the panel refuses; the next call has the account's.
        new PreferencesHelper(activity).setPreferencesValue("code", "not-an-active-code");
        activity.findViewById(R.id.button_tv).performClick();
        new PreferencesHelper(activity).setPreferencesValue("code", TestApp.USER);
        // Passes only if the regular channels still fill the list despite the adult list's
        // refusal.
        TestApp.waitFor(() -> TestApp.shown(activity, "ChannelsFragment") && channels() != null && channels().getAdapter() != null);
    }

    // Helpers

    private ListView channels() {
        // Returns null until the channel fragment's view exists, which openTvButton waits out.
        return activity.findViewById(R.id.channel_list);
    }

    /**
     * Reads the adapter rather than the visible rows, so it lists every channel of the current
     * filter even when the screen cannot show them all.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels().getAdapter().getCount(); i++)
            names.add(((Channel) channels().getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * The button texts in the radio group's child order, which is the order shown on screen.
     */
    private List<String> categories() {
        RadioGroup group = activity.findViewById(R.id.categories_radio_group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++)
            names.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return names;
    }

    private RadioButton categoryButton(String name) {
        RadioGroup group = activity.findViewById(R.id.categories_radio_group);
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name))
                return (RadioButton) group.getChildAt(i);
        // A missing category fails the test with its name rather than with a null pointer later.
        throw new AssertionError("no category " + name);
    }

    private void category(String name) {
        categoryButton(name).performClick();
        // Lets the list adapter update before the caller reads names().
        TestApp.idle(100);
    }

    /**
     * Types the PIN into the PIN dialog that shows and confirms it.
     */
    private void pin(String pin) {
        // Takes the latest dialog, so this must come straight after the action that opened the PIN
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.custom_dialog_pwd)).setText(pin);
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        TestApp.idle(100);
    }

    private void click(String name) {
        // The position comes from the adapter's current list, so the channel must be in the shown
        // category. A fresh row view is built for the click, with the position used as the id.
        int position = names().indexOf(name);
        channels().performItemClick(channels().getAdapter().getView(position, null, channels()), position, position);
        TestApp.idle(100);
    }

    /**
     * Long-presses a channel of the list: its options menu.
     */
    private PopupMenu options(String name) {
        int position = names().indexOf(name);
        View row = channels().getAdapter().getView(position, null, channels());
        // Calls the long-click listener directly, as a long press would. The popup menu it opens
        // is then read back as the latest one.
        channels().getOnItemLongClickListener().onItemLongClick(channels(), row, position, position);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void pick(PopupMenu menu, int item) {
        // Calls the menu's click listener with the item, as a tap on it would, and then lets the
        // main looper run.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        TestApp.idle(100);
    }

    private void more(String name, int item) {
        pick(options(name), item);
    }

    /**
     * The language of the audio track the live player plays, once it has chosen one.
     */
    private String audioLanguage() {
        // Returns the language of the first selected track whose first format is audio, or null
        // until one is chosen. The live ExoPlayer must already exist.
        TrackSelectionArray selections = player().mPlayer.getCurrentTrackSelections();
        for (int i = 0; i < selections.length; i++)
            if (selections.get(i) != null && MimeTypes.isAudio(selections.get(i).getFormat(0).sampleMimeType))
                return selections.get(i).getFormat(0).language;
        return null;
    }

    private RecyclerView list() {
        return layout(activity.findViewById(R.id.list));
    }

    /**
     * Lays the list out tall enough for all its rows.
     */
    private static RecyclerView layout(RecyclerView list) {
        // Measures and lays the list out at exactly 1920 by 20000 pixels, so the RecyclerView
        // binds every row at once. Rows can then be reached by adapter position or child index
        // without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 20000);
        return list;
    }

    private static View row(RecyclerView list) {
        // The first item's view. The list must have been laid out by layout() first, or it has no
        // view holder to return.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private <T extends Fragment> T multi(Class<T> type, int container) {
        // Finds the fragment of the given type whose container id matches, telling the two player
        // slots apart.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getId() == container)
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " in the multi-view");
    }

    private PlayerService player() {
        TvFragment tv = TestApp.fragment(activity, "TvFragment");
        // The service of the player fragment inside the TV screen, which plays the live channel.
        return ((PlayerFragment) tv.getPlayerFragment()).getmPlayerService();
    }

    /**
     * The link the live player was given.
     */
    private String playing() {
        return link(player());
    }

    private static String link(PlayerService player) {
        // Waits until the player exists and has a media item, so a link just asked for is read
        // only once it is set.
        TestApp.waitFor(() -> player.mPlayer != null && player.mPlayer.getCurrentMediaItem() != null);
        return player.mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private String uri(String path) {
        // substring(1) drops the path's leading slash before it is appended to the base URL:
        // /media/live/1.ts becomes media/live/1.ts.
        return TestApp.panel().baseUrl() + path.substring(1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
