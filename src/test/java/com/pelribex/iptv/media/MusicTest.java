/*
 * Drives the music screen, reached from the home menu, against the panel that TestApp serves. It
 * browses by category, plays a track and checks both the stream URL and the artwork, uses the
 * full-screen mode with next and previous, toggles a favourite and confirms it on the panel, then
 * searches and changes language. The helpers read state straight from the views and from the
 * PlayerService inside MusicFragment's player fragment. After each action the test waits with
 * TestApp.waitFor or TestApp.idle.
 */
package com.pelribex.iptv.media;

import static com.pelribex.iptv.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.fragments.MusicFragment;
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
 * M1: the music section from the home menu, against the panel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class MusicTest {
    private MainActivity a;

    @Before
    public void openMusic() {
        a = TestApp.launchActive();
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        a.findViewById(R.id.button_music).performClick();
        // The idle after the screen appears lets its first load of tracks and categories settle
        // before any row is read.
        TestApp.waitFor(() -> TestApp.shown(a, "MusicsFragment"));
        TestApp.idle(1000);
    }

    @Test
    public void browsePlayAndManageTracks() {
        // The first track's language (English) and category (Pop) are selected on opening.
        assertEquals(Arrays.asList("Morning Light", "Evening Drive"), rows());
        click(a.findViewById(R.id.category_list), "Jazz");
        assertEquals(Arrays.asList("Blue Cafe"), rows());
        // Switching back to Pop restores the two tracks the playback steps below rely on.
        click(a.findViewById(R.id.category_list), "Pop");

        // Play: the player gets the panel's link, and the panel's picture as artwork.
        click(list(), "Morning Light");
        // The artwork becomes a BitmapDrawable only once the panel's picture has loaded, so this
        // wait comes before both checks.
        TestApp.waitFor(() -> player().getDefaultArtwork() instanceof BitmapDrawable);
        assertEquals(panel("media/music/301.mp3"), playing());
        // A width of 64 shows that the bitmap is the panel's picture.
        assertEquals(64, ((BitmapDrawable) player().getDefaultArtwork()).getBitmap().getWidth());

        // A tap on the player fills the screen; there, next and previous change the track; Back returns.
        tapPlayer();
        // Full screen means frame_player spans its parent's width and the categories pane is
        // hidden.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.frame_player).getLayoutParams().width);
        assertFalse(TestApp.fragment(a, "CategoriesFragment").isVisible());
        player().findViewById(R.id.custom_exo_next).performClick();
        // Next moves from 301 to 305, the following track in the player's order, and previous
        // returns to 301.
        assertEquals(panel("media/music/305.mp3"), playing());
        player().findViewById(R.id.custom_exo_prev).performClick();
        assertEquals(panel("media/music/301.mp3"), playing());
        remote(KeyEvent.KEYCODE_BACK);
        assertTrue(TestApp.fragment(a, "CategoriesFragment").isVisible());
        assertTrue(TestApp.fragment(a, "HeaderFragment").isVisible());

        // The action bar's favourite toggle adds the playing track to the account's favourites on the panel.
        TestApp.press(a, R.id.toggle_favorite);
        // Polls the panel until the account's favourites contain 301, because the toggle reaches
        // the panel asynchronously.
        TestApp.waitFor(() -> TestApp.panel().favourites(TestApp.USER, 4).contains("301"));

        // Search by name, then choose a language.
        TestApp.press(a, R.id.open_search_tv);
        ((EditText) TestApp.popup(a).findViewById(R.id.search_input)).setText("Drive");
        // Searching "Drive" narrows the Pop list to its one match.
        assertEquals(Arrays.asList("Evening Drive"), rows());
        TestApp.language(a, "French");
        assertEquals(Arrays.asList("Chanson Douce"), rows());
        assertTrue(((TextView) a.findViewById(R.id.header_language)).getText().toString().contains("French"));
    }

    private ListView list() {
        return a.findViewById(R.id.music_list);
    }

    /**
     * getView with a null convertView builds a fresh row for each position, so every item in the
     * adapter is read, not just the rows on screen.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++)
            names.add(((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.list_item_music_name)).getText().toString());
        return names;
    }

    private PlayerView player() {
        return ((MusicFragment) TestApp.fragment(a, "MusicFragment")).getPlayerFragment().getmPlayerView();
    }

    private String playing() {
        PlayerService service = ((MusicFragment) TestApp.fragment(a, "MusicFragment")).getPlayerFragment().getmPlayerService();
        return service.mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static String panel(String path) {
        return TestApp.panel().baseUrl() + path;
    }

    private void tapPlayer() {
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag. The idle
        // lets the layout change finish.
        player().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        player().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        TestApp.idle(900);
    }

    /**
     * Sends a whole key press, down then up, and then lets the looper run.
     */
    private void remote(int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestApp.idle(200);
    }
}
