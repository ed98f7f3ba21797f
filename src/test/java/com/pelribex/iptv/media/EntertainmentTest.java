package com.pelribex.iptv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.fragments.PlayerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * E1: the entertainment section from the home menu, against the panel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class EntertainmentTest {
    private MainActivity a;

    @Before
    public void openEntertainment() {
        a = TestApp.launchActive();
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        a.findViewById(R.id.button_entertainment).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "EntertainmentFragment"));
        // 1000 ms of looper time for the categories to load and lay out.
        TestApp.idle(1000);
    }

    @Test
    public void playVideosInBothPlayers() {
        // A direct link plays in the Exo player; at its end the next video of the category follows.
        category("Fun");
        video("Street Magic");
        assertEquals(panel("media/ent/1.mp3"), exoPlaying());
        // Up to 200 steps, about 20 s of looper time, for the first video to end and the next to
        // start.
        for (int i = 0; !exoPlaying().equals(panel("media/ent/2.mp3")); i++) {
            assertTrue("no next video at the end", i < 200);
            step();
        }

        // Back closes the category; another one opens.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // 4000 ms for Back to close the category before another is chosen.
        TestApp.idle(4000);
        category("Travel");
        video("Mountain Walk");
        assertEquals(panel("media/ent/3.mp3"), exoPlaying());

        // The header icon makes YouTube the default player; a direct link still stays in Exo.
        a.findViewById(R.id.change_player_icon).performClick();
        TestApp.idle(100);
        assertTrue(SharedKit.isYoutubePlayerDeffault(a));
        // The switch alone leaves the current Exo player in place; only the next video's choice
        // changes the player.
        assertTrue(player() instanceof PlayerFragment);

        // With YouTube the default, a YouTube video opens in the YouTube player.
        video("Island Diary");
        assertTrue(player() instanceof YouTubePlayerSupportFragmentX);
        assertEquals("island-diary", youTube().getVideoId());

        // The icon switches back to the Exo player.
        a.findViewById(R.id.change_player_icon).performClick();
        TestApp.idle(100);
        assertFalse(SharedKit.isYoutubePlayerDeffault(a));
        assertTrue(player() instanceof PlayerFragment);
    }

    private void category(String name) {
        ViewGroup categories = a.findViewById(R.id.category_list_enter2);
        // Searches only children already laid out, unlike video(), which builds rows from the
        // adapter.
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            if (((TextView) item.findViewById(R.id.name)).getText().toString().equals(name)) {
                item.performClick();
                // 4000 ms for the category's videos to load.
                TestApp.idle(4000);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private void video(String name) {
        ListView videos = a.findViewById(R.id.video_list_enter);
        for (int i = 0; i < videos.getCount(); i++) {
            View row = videos.getAdapter().getView(i, null, videos);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                videos.performItemClick(row, i, i);
                TestApp.idle(200);
                return;
            }
        }
        throw new AssertionError("no video " + name);
    }

    /** The player the entertainment screen holds in its frame_player. */
    private Fragment player() {
        return TestApp.fragment(a, "EntertainmentFragment").getChildFragmentManager().findFragmentById(R.id.frame_player);
    }

    private String exoPlaying() {
        // Valid only while the frame holds a PlayerFragment; with the YouTube player there, the
        // cast throws.
        return ((PlayerFragment) player()).getmPlayerService().mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private StandInYouTubePlayer youTube() {
        try {
            Field field = TestApp.fragment(a, "EntertainmentFragment").getClass().getDeclaredField("youTubePlayer");
            field.setAccessible(true);
            return (StandInYouTubePlayer) field.get(TestApp.fragment(a, "EntertainmentFragment"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tenth of a second of the looper's time, and a little real time for the player's loading. */
    private static void step() {
        TestApp.idle(100);
        try {
            // Real sleep, because the player loads on its own threads, which looper time does not
            // move.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String panel(String path) {
        return TestApp.panel().baseUrl() + path;
    }
}
