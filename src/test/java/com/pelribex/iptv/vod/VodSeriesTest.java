/*
 * Robolectric UI tests that drive MainActivity on a landscape TV-sized screen through the VOD and
 * series parts of the app, and check what the screen and the player show. Each test starts in
 * setUp, which launches the activity, presses enter and waits for the menu. The tests then open a
 * grid, filter it with category radio buttons, spinners, the sort popup and the search popup, mark
 * favourites by long press, open detail pages and start PlayerFragment or BetterPlayerFragment.
 * The private helpers below the tests read names, stars, texts and player URIs back from the
 * views, and poll through TestApp until the async loading and fixed UI delays have passed.
 */
package com.pelribex.iptv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelribex.iptv.fragments.BetterPlayerFragment;
import com.pelribex.iptv.fragments.PlayerFragment;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.vodinfo.VodInfo;
import com.pelribex.iptv.services.BetterPlayerService;
import com.pelribex.iptv.services.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

/**
 * VOD and series from the home menu against the panel stand-in (its data: stubs/panel/data/panel.json),
 * behind the guards: V1-V5 of shared/JOBS.md and the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class VodSeriesTest {

    /**
     * The activity under test; every helper finds its views here, and
     * vodGridAndDetailOpenInAScreenStartedAgain replaces it with a newly built activity so the
     * helpers then work on that one.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        // Spinners call back as on a device (after layout, only on a change), not at once on every setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        a = TestApp.launchActive();
        // Every test begins from MenuFragment, reached through the enter button of the first
        // screen.
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so the property is cleared to keep it from
        // reaching other test classes run in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // V1
    @Test
    public void vodGridBrowsesByCategoryFiltersSortsSearchesAndShowsFavourites() {
        // The grid lists six films; each step below narrows or reorders that list and shows checks
        // the exact order.
        RecyclerView grid = openVods();
        // The saved sort at first is by date, newest first.
        shows(grid, "Petit Chef", "The Long Road", "Laugh Out", "Nuit Blanche", "Star Garden", "Iron Pass");
        category("Drama");
        shows(grid, "The Long Road");
        category("ALL");
        // Filters stack within a category: Comedy leaves two films, then the year 2021 leaves only
        // Laugh Out.
        choose(R.id.change_genre_spinner, "Comedy");
        shows(grid, "Petit Chef", "Laugh Out");
        choose(R.id.change_year_spinner, "2021");
        shows(grid, "Laugh Out");
        // Clearing here keeps the age filter from being intersected with the Comedy and 2021
        // filters set above.
        clearFilters();
        choose(R.id.change_age_spinner, "18");
        shows(grid, "Iron Pass");
        clearFilters();

        sort("sort by Name", "A-Z");
        shows(grid, "Iron Pass", "Laugh Out", "Nuit Blanche", "Petit Chef", "Star Garden", "The Long Road");
        sort("sort by Year", "Z-A");
        // Year Z-A puts the newest year first, so Petit Chef leads and Iron Pass, the oldest, ends
        // the list.
        shows(grid, "Petit Chef", "Laugh Out", "Star Garden", "The Long Road", "Nuit Blanche", "Iron Pass");
        sort("sort by Age", "A-Z");
        shows(grid, "The Long Road", "Nuit Blanche", "Iron Pass", "Petit Chef", "Laugh Out", "Star Garden");
        // "Add New" has no direction submenu, so null makes sort pick only the field; it leaves
        // three films, the first three of the date order.
        sort("Add New", null);
        shows(grid, "Petit Chef", "The Long Road", "Laugh Out");

        // The search runs on top of the "Add New" result, and only The Long Road in it matches
        // "Road".
        search("Road");
        shows(grid, "The Long Road");

        clearFilters();
        // After clearFilters the grid is back to all six films in date order.
        shows(grid, "Petit Chef", "The Long Road", "Laugh Out", "Nuit Blanche", "Star Garden", "Iron Pass");
        favourite(grid, "Nuit Blanche");
        // Read after the long press, so the list holds both the favourites the account had already
        // and Nuit Blanche.
        List<String> favourites = starred(grid);
        a.findViewById(R.id.show_favorites_tv).performClick();
        shows(grid, favourites.toArray(new String[0]));
        // While only favourites show, the toggle's label changes to the show_all string.
        assertEquals(a.getString(R.string.show_all), text(R.id.show_favorites_tv));
        a.findViewById(R.id.show_favorites_tv).performClick();
        shows(grid, "Petit Chef", "The Long Road", "Laugh Out", "Nuit Blanche", "Star Garden", "Iron Pass");
    }

    // V2
    @Test
    public void vodFavouritesByLongPressAndOnTheDetailPageReachThePanel() {
        RecyclerView grid = openVods();
        // Taken before any change, so the final check can add exactly the two favourites this test
        // makes.
        List<String> favourites = starred(grid);
        favourite(grid, "Laugh Out");
        detail(grid, "The Long Road");
        a.findViewById(R.id.button_favorite).performClick();
        assertEquals(a.getString(R.string.remove_fav), text(R.id.button_favorite));
        // The detail page still shows its own film after the player.
        a.findViewById(R.id.button_play).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "PlayerFragment"));
        // Back from the player returns to the detail page, which must still hold The Long Road.
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "VodDetailFragment"));
        assertEquals("The Long Road", text(R.id.vod_detail_name));

        // Two presses leave the detail page and then the grid, so the grid is built again from
        // scratch below.
        back();
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        grid = openVods();
        favourites.add("The Long Road");
        favourites.add("Laugh Out");
        // Compared as sets because starred returns grid order, which need not match the order the
        // names were added.
        assertEquals(new TreeSet<>(favourites), new TreeSet<>(starred(grid)));
    }

    // V3
    @Test
    public void vodDetailShowsItsDataAndPlaysTheDecodedLinkWithTheChosenSubtitle() {
        detail(openVods(), "The Long Road");
        // The texts are read in the order of the ids passed to texts, so each expected value lines
        // up with one field.
        assertEquals(Arrays.asList("The Long Road", "2019", "12", "1h 52m", "7.4", "A. Stone, B. Rivers", "North Films",
                        "Drama", "Drama,Adventure", "English", "Two brothers cross the country."),
                texts(R.id.vod_detail_name, R.id.vod_detail_year, R.id.vod_detail_age, R.id.vod_detail_duration,
                        R.id.vod_detail_rate, R.id.vod_detail_actors, R.id.vod_detail_producer, R.id.vod_detail_category,
                        R.id.vod_detail_gener, R.id.vod_detail_audio, R.id.vod_detail_description));
        // Picking French in the language spinner replaces the description with its French text.
        choose(R.id.list_info_language, "French");
        assertEquals("Deux frères traversent le pays.", text(R.id.vod_detail_description));

        a.findViewById(R.id.button_subtitle).performClick();
        AdapterView<?> subtitles = a.findViewById(R.id.subtitles_group);
        // Row 0 is the placeholder text of R.string.subtitle; the languages follow it.
        assertEquals(Arrays.asList(a.getString(R.string.subtitle), "English", "French"), entries(subtitles));
        // Position 2 is French, which the player must then carry as its subtitle.
        click(subtitles, 2);
        a.findViewById(R.id.button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        // The played URI is the decoded link, built on the panel's base URL.
        assertEquals(TestApp.panel().baseUrl() + "media/vod/101.mp4", uri(player));
        assertEquals("French", player.getmSubtitle().getLanguage());
        TestApp.run(player::isPlaying);
    }

    @Test
    public void vodLongPressOnPlayUsesTheBetterPlayerWithTheDecodedLink() {
        detail(openVods(), "The Long Road");
        // A long press on play opens BetterPlayerFragment instead of PlayerFragment.
        a.findViewById(R.id.button_play).performLongClick();
        TestApp.waitFor(() -> TestApp.shown(a, "BetterPlayerFragment"));
        // Gives the player time to take its source before it is read.
        TestApp.idle(200);
        BetterVideoPlayer better = a.findViewById(R.id.better_player);
        assertEquals(TestApp.panel().baseUrl() + "media/vod/101.mp4", String.valueOf(better.getSource()));
    }

    @Test
    public void vodDetailFavouriteOfAFavouriteRemovesIt() {
        RecyclerView grid = openVods();
        favourite(grid, "Laugh Out");
        // Waits until the panel itself lists 102 in the favourites of TestApp.USER queried with 2,
        // so the detail page opens on a stored favourite.
        TestApp.waitFor(() -> TestApp.panel().favourites(TestApp.USER, 2).contains("102"));
        detail(grid, "Laugh Out");
        assertEquals(a.getString(R.string.remove_fav), text(R.id.button_favorite));
        a.findViewById(R.id.button_favorite).performClick();
        assertEquals(a.getString(R.string.add_fav), text(R.id.button_favorite));
        // The star on the detail page hides once the favourite is removed.
        assertEquals(View.GONE, a.findViewById(R.id.detail_fav).getVisibility());
        // The removal must also reach the panel, not only the button label.
        TestApp.waitFor(() -> !TestApp.panel().favourites(TestApp.USER, 2).contains("102"));
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "VodsFragment"));
        // The grid is looked up again after going back, and its star for Laugh Out must be gone
        // too.
        assertFalse(starred(a.findViewById(R.id.vod_list)).contains("Laugh Out"));
    }

    @Test
    public void vodSubtitlePlaceholderPlaysWithoutSubtitle() {
        detail(openVods(), "The Long Road");
        a.findViewById(R.id.button_subtitle).performClick();
        // Position 0 is the placeholder row; choosing it starts playback with getmSubtitle left
        // null.
        click(a.findViewById(R.id.subtitles_group), 0);
        a.findViewById(R.id.button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        assertNull(player.getmSubtitle());
    }

    @Test
    public void vodPlaysAgainWhenTheAppComesBack() {
        detail(openVods(), "The Long Road");
        a.findViewById(R.id.button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        // Pausing and stopping the activity releases the player, so mPlayer is null until the
        // activity comes back.
        TestApp.controller.pause().stop();
        assertNull(player.mPlayer);
        TestApp.controller.restart().resume();
        // After restart and resume a new player is built and plays the same URI as before.
        TestApp.waitFor(() -> player.mPlayer != null);
        assertEquals(TestApp.panel().baseUrl() + "media/vod/101.mp4", uri(player));
    }

    @Test
    public void vodLongPressPlayerPausesAndPlaysOnAndRestartsWhatItPlaysLast() throws Exception {
        detail(openVods(), "The Long Road");
        a.findViewById(R.id.button_play).performLongClick();
        TestApp.waitFor(() -> TestApp.shown(a, "BetterPlayerFragment"));
        TestApp.idle(200);
        BetterPlayerFragment fragment = TestApp.fragment(a, "BetterPlayerFragment");
        BetterPlayerService service = fragment.getmPlayerService();
        // Two toggles in a row: the first pauses, the second plays on.
        service.toggle();
        assertFalse(service.isPlaying());
        service.toggle();
        assertTrue(service.isPlaying());

        // A channel played after the film is what plays again when the app comes back.
        String link = TestApp.panel().baseUrl() + "media/live/1.ts";
        // The channel's link is the URL Base64-encoded from its UTF-8 bytes, the same form the
        // player decodes, so its source must equal the plain link.
        fragment.play(new ObjectMapper().readValue("{\"link\": \"" + Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8)) + "\"}", Channel.class));
        TestApp.controller.pause().stop();
        TestApp.controller.restart().resume();
        TestApp.idle(200);
        BetterVideoPlayer better = a.findViewById(R.id.better_player);
        // After the restart the player plays the channel, the last thing it was given, not the
        // film.
        assertEquals(link, String.valueOf(better.getSource()));
        assertTrue(service.isPlaying());
    }

    @Test
    public void vodWithAProviderIdPlaysTheLinkGetVodLinkBuilds() {
        // Star Garden plays a media/v/ path rather than media/vod/<id>.mp4, checked below.
        detail(openVods(), "Star Garden");
        a.findViewById(R.id.button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        assertEquals(TestApp.panel().baseUrl() + "media/v/9104", uri(player));
    }

    @Test
    public void vodTrailerOpensThePlayerOrSaysThereIsNone() {
        RecyclerView grid = openVods();
        detail(grid, "Laugh Out");
        a.findViewById(R.id.button_trailer).performClick();
        // Laugh Out has no trailer, so only a toast appears and the detail page stays.
        assertEquals("There are no trailers under the current program.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(a, "VodDetailFragment"));
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "VodsFragment"));

        // The grid is looked up again after going back rather than reusing the earlier reference.
        detail(a.findViewById(R.id.vod_list), "The Long Road");
        a.findViewById(R.id.button_trailer).performClick();
        PlayerService player = exo();
        // The trailer opens PlayerFragment with the film's VodInfo, id 101, as its content, and
        // hides the header.
        assertEquals("101", ((VodInfo) player.getmContent()).getId());
        assertTrue(TestApp.fragment(a, "HeaderFragment").isHidden());
    }

    // V4
    @Test
    public void seriesGridBrowsesByCategoryFiltersSortsSearchesAndShowsFavourites() {
        RecyclerView grid = openSerieses();
        // The series grid holds three entries; the steps mirror the VOD test.
        shows(grid, "Harbour Lights", "Sky Rangers", "Les Voisins");
        category("Kids");
        shows(grid, "Sky Rangers");
        category("ALL");
        choose(R.id.change_genre_spinner, "Comedy");
        shows(grid, "Les Voisins");
        clearFilters();
        choose(R.id.change_year_spinner, "2020");
        shows(grid, "Harbour Lights");
        clearFilters();
        choose(R.id.change_age_spinner, "12");
        shows(grid, "Les Voisins");
        clearFilters();

        sort("sort by Name", "A-Z");
        shows(grid, "Harbour Lights", "Les Voisins", "Sky Rangers");
        // Year A-Z puts Les Voisins, the oldest, first.
        sort("sort by Year", "A-Z");
        shows(grid, "Les Voisins", "Harbour Lights", "Sky Rangers");
        sort("sort by Age", "Z-A");
        shows(grid, "Sky Rangers", "Harbour Lights", "Les Voisins");
        // For series, "Add New" leaves only Harbour Lights.
        sort("Add New", null);
        shows(grid, "Harbour Lights");

        search("Sky");
        shows(grid, "Sky Rangers");

        clearFilters();
        favourite(grid, "Les Voisins");
        List<String> favourites = starred(grid);
        a.findViewById(R.id.show_favorites_tv).performClick();
        shows(grid, favourites.toArray(new String[0]));
        a.findViewById(R.id.show_favorites_tv).performClick();
        shows(grid, "Harbour Lights", "Sky Rangers", "Les Voisins");
    }

    // V5
    @Test
    public void seriesDetailListsSeasonsAndEpisodesPlaysOneShowsTheTrailerAndKeepsTheFavourite() {
        RecyclerView grid = openSerieses();
        List<String> favourites = starred(grid);
        detail(grid, "Harbour Lights");
        AdapterView<?> seasons = a.findViewById(R.id.seasons_group);
        AdapterView<?> episodes = a.findViewById(R.id.episodes_group);
        // The category text keeps its " | " separator after the single category Drama.
        assertEquals(Arrays.asList("Harbour Lights", "Drama | ", "English", "Drama,Crime", "2020", "16", "A port town and its secrets."),
                texts(R.id.title, R.id.category, R.id.language, R.id.ser_detail_gener, R.id.ser_detail_year, R.id.ser_detail_age, R.id.description));
        assertEquals(Arrays.asList("Season 1", "Season 2"), entries(seasons));
        assertEquals(Arrays.asList("Arrival", "The Lighthouse"), entries(episodes));
        // Choosing season 2 replaces the episode list with that season's episodes.
        click(seasons, 1);
        assertEquals(Arrays.asList("Low Tide", "Storm Warning"), entries(episodes));
        click(episodes, 0);
        a.findViewById(R.id.series_button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        // Season 2, episode 1 of series 201 plays the path 201-2-1.
        assertEquals(TestApp.panel().baseUrl() + "media/episodes/201-2-1.mp4", uri(player));
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "SeriesDetailFragment"));

        a.findViewById(R.id.series_button_favorite).performClick();
        assertEquals(a.getString(R.string.remove_fav), text(R.id.series_button_favorite));
        a.findViewById(R.id.series_button_trailer).performClick();
        // The trailer opens the player with the series' SeriesInfo, id 201, as its content.
        assertEquals("201", ((SeriesInfo) exo().getmContent()).getId());
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "SeriesDetailFragment"));
        // Back from the trailer the detail page still shows Harbour Lights.
        assertEquals("Harbour Lights", text(R.id.title));

        back();
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        grid = openSerieses();
        favourites.add("Harbour Lights");
        assertEquals(new TreeSet<>(favourites), new TreeSet<>(starred(grid)));
    }

    @Test
    public void seriesDetailFavouriteOfAFavouriteRemovesIt() {
        RecyclerView grid = openSerieses();
        favourite(grid, "Les Voisins");
        // Waits until the panel lists 202 for TestApp.USER in the favourites queried with 3.
        TestApp.waitFor(() -> TestApp.panel().favourites(TestApp.USER, 3).contains("202"));
        detail(grid, "Les Voisins");
        assertEquals(a.getString(R.string.remove_fav), text(R.id.series_button_favorite));
        a.findViewById(R.id.series_button_favorite).performClick();
        assertEquals(a.getString(R.string.add_fav), text(R.id.series_button_favorite));
        assertEquals(View.GONE, a.findViewById(R.id.series_detail_fav).getVisibility());
        TestApp.waitFor(() -> !TestApp.panel().favourites(TestApp.USER, 3).contains("202"));
        back();
        TestApp.waitFor(() -> TestApp.shown(a, "SeriesesFragment"));
        // Opened again, the page keeps the new state.
        detail(a.findViewById(R.id.series_list), "Les Voisins");
        assertEquals(a.getString(R.string.add_fav), text(R.id.series_button_favorite));
    }

    @Test
    public void episodeListsOnTheLongPressPlayerStartAtTheirFirstEpisode() {
        detail(openSerieses(), "Harbour Lights");
        AdapterView<?> episodes = a.findViewById(R.id.episodes_group);
        // Taken before any playback, so the second episode can later be played directly.
        Episode second = (Episode) episodes.getAdapter().getItem(1);
        click(episodes, 0);
        a.findViewById(R.id.series_button_play).performLongClick();
        TestApp.waitFor(() -> TestApp.shown(a, "BetterPlayerFragment"));
        TestApp.idle(200);
        BetterVideoPlayer better = a.findViewById(R.id.better_player);
        // After the long press, source 201-1-1 means the player starts on the list's first
        // episode.
        assertEquals(TestApp.panel().baseUrl() + "media/episodes/201-1-1.mp4", String.valueOf(better.getSource()));
        // Given a list holding only the second episode, the player switches its source to that
        // episode.
        TestApp.<BetterPlayerFragment>fragment(a, "BetterPlayerFragment").play(Arrays.asList(second), null);
        assertEquals(TestApp.panel().baseUrl() + "media/episodes/201-1-2.mp4", String.valueOf(better.getSource()));
    }

    @Test
    public void episodeWithAProviderIdPlaysTheLinkGetVodLinkBuilds() {
        detail(openSerieses(), "Harbour Lights");
        AdapterView<?> episodes = a.findViewById(R.id.episodes_group);
        // Season 2 and then its row 1, Storm Warning, whose link is built as a media/s/ path.
        click(a.findViewById(R.id.seasons_group), 1);
        click(episodes, 1);
        a.findViewById(R.id.series_button_play).performClick();
        PlayerService player = exo();
        TestApp.waitFor(() -> player.mPlayer != null);
        assertEquals(TestApp.panel().baseUrl() + "media/s/7202", uri(player));
    }

    @Test
    public void seriesWithoutSubtitlesStillListsItsEpisodes() {
        detail(openSerieses(), "Les Voisins");
        AdapterView<?> episodes = a.findViewById(R.id.episodes_group);
        // The episode list fills even though this series has no subtitles.
        assertEquals(Arrays.asList("Le Déménagement", "La Fête"), entries(episodes));
    }

    // Screens and keys

    // V1, V3 in a main screen started again in the same process (issue 23): the grid and the detail open in the new one.
    @Test
    public void vodGridAndDetailOpenInAScreenStartedAgain() {
        // A second MainActivity in the same process; the grid and the detail page must open in
        // this new one.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new activity shows StatusFragment first, and enter is pressed only after it appears.
        TestApp.idle(1500);
        TestApp.waitFor(() -> TestApp.shown(a, "StatusFragment"));
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        detail(openVods(), "The Long Road");
    }

    private RecyclerView openVods() {
        return open(R.id.button_vod, "VodsFragment", R.id.vod_list);
    }

    private RecyclerView openSerieses() {
        return open(R.id.button_tvseries, "SeriesesFragment", R.id.series_list);
    }

    private RecyclerView open(int button, String gridFragment, int gridId) {
        a.findViewById(button).performClick();
        // The adapter check keeps callers from reading a grid that is shown but still empty.
        TestApp.waitFor(() -> TestApp.shown(a, gridFragment) && ((RecyclerView) a.findViewById(gridId)).getAdapter() != null);
        // The action bar takes filter events one second after it shows.
        TestApp.idle(1100);
        return a.findViewById(gridId);
    }

    /** Opens the detail page of a grid item; a series page is ready once its episodes are listed. */
    private void detail(RecyclerView grid, String name) {
        item(grid, name).performClick();
        // The grid id tells a VOD grid from a series grid, since the two open different detail
        // fragments.
        if (grid.getId() == R.id.vod_list) {
            TestApp.waitFor(() -> TestApp.shown(a, "VodDetailFragment"));
            TestApp.idle(100);
        } else {
            TestApp.waitFor(() -> TestApp.shown(a, "SeriesDetailFragment")
                    && ((AdapterView<?>) a.findViewById(R.id.episodes_group)).getAdapter() != null);
            // The page puts both lists back on their first row 400 ms after it lists the episodes.
            TestApp.idle(500);
        }
    }

    /** Long-press on a grid item that is not a favourite yet; its star shows. */
    private void favourite(RecyclerView grid, String name) {
        // Precondition: a long press on an item that is already a favourite would not add it, so
        // that case fails early.
        assertTrue(name + " not a favourite yet", !starred(grid).contains(name));
        item(grid, name).performLongClick();
        // The star shows only after the change comes back, so the helper polls for it.
        TestApp.waitFor(() -> starred(grid).contains(name));
    }

    /**
     * Returns the service of the PlayerFragment shown; its mPlayer may still be null, so callers
     * wait on it.
     */
    private PlayerService exo() {
        TestApp.waitFor(() -> TestApp.shown(a, "PlayerFragment"));
        TestApp.idle(200);
        return TestApp.<PlayerFragment>fragment(a, "PlayerFragment").getmPlayerService();
    }

    private void back() {
        // A full key press needs both the down and the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Leaves time for the fragment change that the back key starts.
        TestApp.idle(300);
    }

    /** Moves the focus to a category button, as the remote does; a category change blocks filter events for a second. */
    private void category(String name) {
        // If no radio button has this text, radio returns null and requestFocus fails the test.
        radio(a.findViewById(R.id.categories_layout), name).requestFocus();
        TestApp.idle(1100);
    }

    /** Another category and back to ALL: a category change clears genre, year, age, "Add New" and search. */
    private void clearFilters() {
        // Drama, then ALL: two category changes that bring the grid back to the full list.
        category("Drama");
        category("ALL");
    }

    private void choose(int spinnerId, String value) {
        Spinner spinner = a.findViewById(spinnerId);
        // The value's index among the spinner rows is selected; with real spinner selection,
        // choosing the row already selected fires no callback.
        spinner.setSelection(entries(spinner).indexOf(value));
        TestApp.idle(100);
    }

    /** Clicks a row of a list or grid, as OK on the focused row does. */
    private static void click(AdapterView<?> list, int position) {
        TestApp.idle(100);
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // one: with row 0 first on screen, position 1 is child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        TestApp.idle(100);
    }

    private void sort(String field, String direction) {
        // Opens the sort popup; each pick selects one item from the latest popup.
        a.findViewById(R.id.change_new_tv).performClick();
        pick(field);
        if (direction != null)
            pick(direction);
    }

    private void pick(String title) {
        // ShadowPopupMenu returns the popup shown last, here the one the previous click opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Runs the item's action as if it had been tapped, then stops at the first title
                // that matches.
                menu.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        // A missing title fails the test instead of silently leaving the sort unchanged.
        throw new AssertionError("no menu item " + title);
    }

    private void search(String text) {
        // The search box lives in a popup, so the popup is opened first and its field found there.
        TestApp.press(a, R.id.open_search_tv);
        ((EditText) TestApp.popup(a).findViewById(R.id.search_input)).setText(text);
    }

    // What the screen shows

    /** Waits for the grid to show these names, in this order. */
    private void shows(RecyclerView grid, String... names) {
        List<String> expected = Arrays.asList(names);
        // Polls for up to five seconds, 50 ms at a time, since filtering and sorting land after a
        // delay.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !names(grid).equals(expected))
            TestApp.idle(50);
        // The final assertion runs even after a match, so a failure prints both lists.
        assertEquals(expected, names(grid));
    }

    private List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Positions without a view holder, not laid out yet, give null, which laidOut waits to
            // disappear.
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            names.add(holder == null ? null : name(holder.itemView));
        }
        return names;
    }

    private static String name(View item) {
        // VOD rows name their title vod_name and series rows series_name, so one helper serves
        // both grids.
        TextView name = item.findViewById(R.id.vod_name);
        if (name == null)
            name = item.findViewById(R.id.series_name);
        return name.getText().toString();
    }

    private View item(RecyclerView grid, String name) {
        laidOut(grid);
        // Lays the grid out first, so a missing name fails with the grid's full list in the
        // message.
        int position = names(grid).indexOf(name);
        assertTrue(name + " in " + names(grid), position >= 0);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names whose star shows, in grid order. */
    private List<String> starred(RecyclerView grid) {
        laidOut(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            // The star id depends on the grid: vod_fav in the VOD grid, series_fav in the series
            // grid.
            View star = item.findViewById(grid.getId() == R.id.vod_list ? R.id.vod_fav : R.id.series_fav);
            if (star.getVisibility() == View.VISIBLE)
                names.add(name(item));
        }
        return names;
    }

    private void laidOut(RecyclerView grid) {
        TestApp.waitFor(() -> !names(grid).contains(null));
    }

    private static List<String> entries(AdapterView<?> list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position, so the result does not depend on which rows
            // are on screen.
            View row = list.getAdapter().getView(i, null, list);
            // Rows that are not TextViews give their first text found depth-first.
            entries.add(row instanceof TextView ? ((TextView) row).getText().toString() : firstText(row));
        }
        return entries;
    }

    private static String firstText(View view) {
        // Depth-first: the first TextView found wins, and a view without one gives null.
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null)
                    return text;
            }
        return null;
    }

    private static RadioButton radio(View view, String text) {
        // Depth-first search for a radio button whose text matches exactly; null if there is none.
        if (view instanceof RadioButton && ((RadioButton) view).getText().toString().equals(text))
            return (RadioButton) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton radio = radio(((ViewGroup) view).getChildAt(i), text);
                if (radio != null)
                    return radio;
            }
        return null;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        // Texts come back in the order of the ids given.
        for (int id : ids)
            texts.add(text(id));
        return texts;
    }

    private static String uri(PlayerService player) {
        // Reads the URI of the player's current media item; mPlayer must already be non-null.
        return player.mPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }
}
