/*
 * Drives the radio screen from the home menu against the panel that TestApp serves. It covers the
 * play key before any station is chosen, browsing by category, playing with artwork, pausing and
 * resuming by clicking the playing station, next and previous, a favourite stored on the panel,
 * and how language and search change the list. The list and row name views share their IDs with
 * the music screen, and the player is reached through RadioFragment's player fragment.
 */
package com.pelribex.iptv.media;

import static com.pelribex.iptv.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.fragments.RadioFragment;
import com.pelribex.iptv.services.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * R1: the radio section from the home menu, against the panel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class RadioTest {
    private MainActivity a;

    @Before
    public void openRadio() {
        a = TestApp.launchActive();
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        a.findViewById(R.id.button_radio).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "RadiosFragment"));
        TestApp.idle(1000);
    }

    @Test
    public void playKeyBeforeAnyStationLeavesTheScreenAsItIs() {
        // Only the key's ACTION_UP is sent, with no station played yet. The screen must still be
        // RadiosFragment afterwards.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        TestApp.idle(100);
        assertTrue(TestApp.shown(a, "RadiosFragment"));
    }

    @Test
    public void browsePlayPauseAndManageStations() {
        assertEquals(Arrays.asList("City FM", "Talk Radio"), rows());
        click(a.findViewById(R.id.category_list), "Music");
        assertEquals(Arrays.asList("Radio Jazz"), rows());
        // Returning to News brings City FM back into the list for the playback steps.
        click(a.findViewById(R.id.category_list), "News");

        click(list(), "City FM");
        // Waits for the station picture to load as a BitmapDrawable before checking the URL and
        // its 64-pixel width.
        TestApp.waitFor(() -> player().getDefaultArtwork() instanceof BitmapDrawable);
        assertEquals(panel("media/radio/401.mp3"), playing());
        assertEquals(64, ((BitmapDrawable) player().getDefaultArtwork()).getBitmap().getWidth());

        // Clicking the playing station pauses it; clicking it again plays it again.
        TestApp.run(() -> service().isPlaying());
        click(list(), "City FM");
        // getPlayWhenReady false means the player is paused. The second click must set it true
        // again without changing the station.
        assertFalse("the click did not pause the station", service().mPlayer.getPlayWhenReady());
        click(list(), "City FM");
        assertTrue(service().mPlayer.getPlayWhenReady());
        assertEquals(panel("media/radio/401.mp3"), playing());

        player().findViewById(R.id.custom_exo_next).performClick();
        // Next moves from 401 to 404, the following station in the player's order, and previous
        // returns to 401.
        assertEquals(panel("media/radio/404.mp3"), playing());
        player().findViewById(R.id.custom_exo_prev).performClick();
        assertEquals(panel("media/radio/401.mp3"), playing());

        TestApp.press(a, R.id.toggle_favorite);
        // Polls the panel until the account's radio favourites contain 401, because the toggle is
        // sent asynchronously.
        TestApp.waitFor(() -> TestApp.panel().favourites(TestApp.USER, 5).contains("401"));

        // A language brings its own categories: French has only music stations.
        TestApp.language(a, "French");
        // Choosing French replaces both the categories and the rows, leaving only Radio Soleil.
        assertEquals(Arrays.asList("Radio Soleil"), rows());
        TestApp.press(a, R.id.open_search_tv);
        ((EditText) TestApp.popup(a).findViewById(R.id.search_input)).setText("Jazz");
        // The search result, Radio Jazz, is not one of the French rows listed just before it.
        assertEquals(Arrays.asList("Radio Jazz"), rows());
    }

    private ListView list() {
        // The radio screen uses the same list ID as the music screen.
        return a.findViewById(R.id.music_list);
    }

    /**
     * A null convertView makes the adapter build each row fresh, so every item is read whether or
     * not it is on screen.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++)
            names.add(((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.list_item_music_name)).getText().toString());
        return names;
    }

    private PlayerView player() {
        return ((RadioFragment) TestApp.fragment(a, "RadioFragment")).getPlayerFragment().getmPlayerView();
    }

    private PlayerService service() {
        // The PlayerService whose player holds the current item and its play-when-ready flag.
        return ((RadioFragment) TestApp.fragment(a, "RadioFragment")).getPlayerFragment().getmPlayerService();
    }

    private String playing() {
        return service().mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static String panel(String path) {
        return TestApp.panel().baseUrl() + path;
    }
}
