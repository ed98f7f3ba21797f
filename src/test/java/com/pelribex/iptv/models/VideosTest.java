/*
 * Reads three panel Vods with Jackson into a list that one Videos instance wraps, then checks
 * filterBy and sortBy on it. filterBy returns before its run ends and hands the result to an
 * OnFilterListener, so each filter call waits on a latch. sortBy reorders the wrapped list itself,
 * and the sort tests read that list afterwards. Filter calls in one test build on each other:
 * genre, year and age choices stay in force until a category choice resets them, while a search
 * lasts for one call only.
 */
package com.pelribex.iptv.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelribex.iptv.models.video.Video;
import com.pelribex.iptv.models.video.Videos;
import com.pelribex.iptv.models.vod.Vod;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Videos' filter and sort rules over Vods read by Jackson from the panel's JSON. */
public class VideosTest {

    // Dates are epoch seconds; "Charlie" is a favourite with two genres.
    private static final String PANEL_VODS = "["
            + "{\"id\":\"1\",\"name\":\"Charlie\",\"genre\":\"Drama,Comedy\",\"year\":\"2019\",\"age\":\"16\","
            + "\"category\":\"Action\",\"fav\":true,\"date\":\"1500000000\",\"picture\":\"http://p/1.jpg\"},"
            + "{\"id\":\"2\",\"name\":\"Alpha\",\"genre\":\"Comedy\",\"year\":\"2021\",\"age\":\"12\","
            + "\"category\":\"Drama\",\"fav\":false,\"date\":\"1700000000\",\"picture\":\"http://p/2.jpg\"},"
            + "{\"id\":\"3\",\"name\":\"Bravo\",\"genre\":\"Horror\",\"year\":\"2015\",\"age\":\"18\","
            + "\"category\":\"Action\",\"fav\":false,\"date\":\"1650000000\",\"picture\":\"http://p/3.jpg\"}]";

    private List<Vod> vods;
    private Videos<Vod> videos;

    @Before
    public void setUp() throws Exception {
        // Copied into an ArrayList so that the concurrent test can insert an extra video at the
        // front; Videos keeps this same list, so sorting and that insert act on it directly.
        vods = new ArrayList<>(new ObjectMapper().readValue(PANEL_VODS, new TypeReference<List<Vod>>() {}));
        videos = new Videos<>(vods);
    }

    /**
     * Runs one filter and collects the ids the listener reports, in result order. The assertion
     * fails the test if no result arrives within five seconds.
     */
    private List<String> filter(char type, String value) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        videos.filterBy(type, value, new Videos.OnFilterListener() {
            @Override
            public <T> void onFilter(List<T> result) {
                for (T v : result) ids.add(((Video) v).getId());
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ids;
    }

    private List<String> sorted(String key, boolean reverse) {
        videos.sortBy(key, reverse);
        List<String> ids = new ArrayList<>();
        for (Vod v : vods) ids.add(v.getId());
        return ids;
    }

    @Test
    public void categoryKeepsItsVideosAndFavoritKeepsTheFavourites() throws Exception {
        // "FAVORIT" keeps only videos with fav true, which here is Charlie alone, and "ALL" keeps
        // all three in list order.
        assertEquals(Arrays.asList("1", "3"), filter('c', "Action"));
        assertEquals(Arrays.asList("1"), filter('c', "FAVORIT"));
        assertEquals(Arrays.asList("1", "2", "3"), filter('c', "ALL"));
    }

    @Test
    public void genreYearAndAgeAddUpUntilACategoryResetsThem() throws Exception {
        // Each step narrows the one before it: Comedy keeps 1 and 2, and year 2019 leaves Charlie,
        // who is also 16. Age 12 then gives nothing, because Alpha, the only 12, fails the year
        // 2019 that is still in force.
        assertEquals(Arrays.asList("1", "2"), filter('g', "Comedy"));
        assertEquals(Arrays.asList("1"), filter('y', "2019"));
        assertEquals(Arrays.asList("1"), filter('a', "16"));
        assertEquals(Arrays.asList(), filter('a', "12"));
        assertEquals(Arrays.asList("1", "2", "3"), filter('c', "ALL"));
    }

    @Test
    public void searchMatchesPartOfTheNameForOneRunOnly() throws Exception {
        // A search matches a substring of the name: "rav" occurs only in Bravo.
        assertEquals(Arrays.asList("3"), filter('s', "rav"));
        // The next call, with a genre value that keeps all three, no longer applies the earlier
        // search text.
        assertEquals(Arrays.asList("1", "2", "3"), filter('g', "Genre"));
    }

    @Test
    public void aSecondQuickSearchKeepsItsTextWhileTheFirstRunEnds() throws Exception {
        // The first run is held inside the name of the first video until the second search has
        // begun; the second is held there until the first has ended.
        CountDownLatch firstIn = new CountDownLatch(1), secondIn = new CountDownLatch(1);
        CountDownLatch firstGo = new CountDownLatch(1), secondGo = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        // Its getName blocks whichever filter run calls it. The counter tells the first call
        // (count 1) from any later one, so each run waits on its own latch.
        Vod held = new Vod() {
            @Override
            public String getGenre() {
                return "";
            }

            @Override
            public String getName() {
                boolean first = calls.incrementAndGet() == 1;
                (first ? firstIn : secondIn).countDown();
                try {
                    (first ? firstGo : secondGo).await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "Held";
            }
        };
        // At index 0 the held video is the first one each search run reaches, so a run stops there
        // before it looks at the other videos.
        vods.add(0, held);
        CountDownLatch firstDone = new CountDownLatch(1);
        videos.filterBy('s', "rav", new Videos.OnFilterListener() {
            @Override
            public <T> void onFilter(List<T> result) {
                firstDone.countDown();
            }
        });
        // The first run is now blocked inside getName, and the second filterBy is issued while the
        // first is still running.
        assertTrue(firstIn.await(5, TimeUnit.SECONDS));
        List<String> ids = new ArrayList<>();
        CountDownLatch secondDone = new CountDownLatch(1);
        videos.filterBy('s', "rav", new Videos.OnFilterListener() {
            @Override
            public <T> void onFilter(List<T> result) {
                for (T v : result) ids.add(((Video) v).getId());
                secondDone.countDown();
            }
        });
        assertTrue(secondIn.await(5, TimeUnit.SECONDS));
        // The first run is released only after the second has begun, so the first run ends while
        // the second is mid-way.
        firstGo.countDown();
        assertTrue(firstDone.await(5, TimeUnit.SECONDS));
        secondGo.countDown();
        assertTrue(secondDone.await(5, TimeUnit.SECONDS));
        // The second run still used "rav" after the first one ended: "Held" and the other names
        // drop out, which leaves Bravo.
        assertEquals(Arrays.asList("3"), ids);
    }

    @Test
    public void addNewKeepsVideosDatedFromTheCutOffInMilliseconds() throws Exception {
        // The cut-off is in milliseconds while the dates are in seconds. 1600000000000 ms is
        // 1600000000 s, so Charlie (1500000000) is dropped, and Alpha (1700000000) and Bravo
        // (1650000000) are kept.
        assertEquals(Arrays.asList("2", "3"), filter('t', "1600000000000"));
    }

    @Test
    public void sortsByName() {
        // With reverse false the order is ascending: Alpha, Bravo, Charlie.
        assertEquals(Arrays.asList("2", "3", "1"), sorted("Name", false));
        assertEquals(Arrays.asList("1", "3", "2"), sorted("Name", true));
    }

    @Test
    public void sortsByYear() {
        // By year: 2015, 2019, 2021.
        assertEquals(Arrays.asList("3", "1", "2"), sorted("Year", false));
        assertEquals(Arrays.asList("2", "1", "3"), sorted("Year", true));
    }

    @Test
    public void sortsByAge() {
        // By age: 12, 16, 18.
        assertEquals(Arrays.asList("2", "1", "3"), sorted("Age", false));
        assertEquals(Arrays.asList("3", "1", "2"), sorted("Age", true));
    }

    @Test
    public void sortsByDate() {
        // Oldest first: 1500000000, 1650000000, 1700000000.
        assertEquals(Arrays.asList("1", "3", "2"), sorted("Date", false));
        assertEquals(Arrays.asList("2", "3", "1"), sorted("Date", true));
    }
}
