/*
 * Tests RequestManager against the panel that TestApp serves. Each request goes through a Calls
 * listener, which records the callbacks in order as "before", "success", "complete", "error" or
 * "start-error". The call helper installs that listener with setmListener, sends the request,
 * checks that only onBefore has fired so far, then waits until ended() reports a completion or an
 * error. The tests then check what the request left in activity.mSharedObject, or reload from the
 * panel to see what it stored.
 */
package com.pelribex.iptv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.chat.Chat;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.login.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The request layer against the panel stand-in: login status, what a load stores before onSuccess,
 * favourites, chat, link decoding and an unreachable panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class RequestManagerTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Every test starts from the activity that TestApp.launchActive returns, and the tests
        // then change its preferences and mSharedObject directly.
        activity = TestApp.launchActive();
    }

    @Test
    public void onlyTheAccountThePanelActivatedLogsInAsActive() {
        Calls active = new Calls();
        // Here the listener goes in as an argument instead of through setmListener, so call() is
        // not used and the wait is written out by hand.
        activity.mRequestManager.doLogin(false, true, active);
        TestApp.waitFor(active::ended);
        assertEquals("ACTIVE", ((Login) active.result).getStatus());
        // The Login passed to onSuccess must be the same object stored in mSharedObject, and the
        // login must also have filled the server list.
        assertSame(active.result, activity.mSharedObject.getLogin());
        assertFalse(activity.mSharedObject.getServers().isEmpty());

        // A code the panel never activated still gets "before", "success", "complete": the refusal
        // shows only in the returned status, not as an error callback.
        activity.mPreferencesHelper.setPreferencesValue("code", "never-activated");
        Calls refused = new Calls();
        activity.mRequestManager.doLogin(false, true, refused);
        TestApp.waitFor(refused::ended);
        assertEquals(Arrays.asList("before", "success", "complete"), refused.events);
        assertNotEquals("ACTIVE", ((Login) refused.result).getStatus());
        // While logged in with the refused code, a channel load ends in "error" with no
        // "complete".
        assertEquals(Arrays.asList("before", "error"), call(RequestManager::getChannels).events);
    }

    @Test
    public void channelsCategoriesAndLanguagesAreStoredBeforeOnSuccess() {
        // Clearing the channels first means the identity check below cannot pass on a list left
        // over from launch.
        activity.mSharedObject.setChannels(null);
        List<Object> seenAtSuccess = new ArrayList<>();
        // atSuccess runs inside onSuccess before "success" is recorded, so it captures what
        // mSharedObject holds at the moment the listener is told.
        Calls calls = call(requestManager -> requestManager.getChannels(),
                result -> seenAtSuccess.add(activity.mSharedObject.getChannels()));

        assertEquals(Arrays.asList("before", "success", "complete"), calls.events);
        List<Channel> channels = activity.mSharedObject.getChannels();
        assertFalse(channels.isEmpty());
        assertSame(channels, seenAtSuccess.get(0));

        // The expected categories are the four fixed entries followed by each channel's category
        // in first-seen order, with repeats dropped. For example, channels in "News", "Sport",
        // "News" give FAVORIT, ALL, Last Open, TimeShift, News, Sport.
        Set<String> categories = new LinkedHashSet<>(Arrays.asList("FAVORIT", "ALL", "Last Open", "TimeShift"));
        Set<String> languages = new LinkedHashSet<>(Arrays.asList("All"));
        for (Channel channel : channels) {
            categories.add(channel.getCategory());
            languages.add(channel.getLanguage());
        }
        List<String> categoryNames = new ArrayList<>();
        for (Category category : activity.mSharedObject.getCategories())
            categoryNames.add(category.getName());
        List<String> languageNames = new ArrayList<>();
        for (Language language : activity.mSharedObject.getLanguages())
            languageNames.add(language.getName());
        // The comparison is list to list, so it checks order and the absence of duplicates, not
        // just membership.
        assertEquals(new ArrayList<>(categories), categoryNames);
        assertEquals(new ArrayList<>(languages), languageNames);
    }

    @Test
    public void aFavouriteIsAddedAndRemovedOnThePanel() {
        call(RequestManager::getChannels);
        // The id must be a numeric string, because it is parsed with Integer.valueOf for the add.
        String id = activity.mSharedObject.getChannels().get(1).getId();

        // The id goes in as an Integer for the add and as the String for the removal, so both
        // argument forms are exercised.
        call(requestManager -> requestManager.toggleFav("add", 1, Integer.valueOf(id)));
        // The favourite flag is read from a fresh channel load, so it reflects what the panel
        // stored.
        call(RequestManager::getChannels);
        assertTrue(channel(id).isFav());

        call(requestManager -> requestManager.toggleFav("del", 1, id));
        call(RequestManager::getChannels);
        assertFalse(channel(id).isFav());
    }

    @Test
    public void aSentChatIsListedByThePanel() {
        // The nanoTime suffix makes the text unique, so the last chat cannot be one left over from
        // before. The é checks that UTF-8 survives the round trip.
        String text = "héllo " + System.nanoTime();
        String wire = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        Calls sent = call(requestManager -> requestManager.sendChats(wire));
        assertEquals(Arrays.asList("before", "success", "complete"), sent.events);

        call(RequestManager::getChats);
        List<Chat> chats = activity.mSharedObject.getChats();
        Chat last = chats.get(chats.size() - 1);
        assertEquals(text, last.getMsg());
        // getFrom of 1 is what the panel must record for a message sent from the app.
        assertEquals(1, last.getFrom());
    }

    @Test
    public void decryptGivesTheStandInsPlayableLink() throws Exception {
        call(RequestManager::getChannels);
        String link = activity.mSharedObject.getChannels().get(0).getLink();

        // decrypt must turn the stored link into a URL under the panel's base address that the
        // panel then answers with 200.
        String url = RequestManager.decrypt(link, 2);
        assertTrue(url, url.startsWith(TestApp.panel().baseUrl()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void anUnreachablePanelEndsInOnCompleteError() throws Exception {
        int port;
        // Binding to port 0 gets a free port. Closing the socket at once leaves nothing listening
        // there, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Points KEY_PANEL_URL at that dead port. commit writes it synchronously, before the
        // request is made.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(RequestManager.KEY_PANEL_URL, "http://127.0.0.1:" + port + "/").commit();

        assertEquals(Arrays.asList("before", "error"), call(RequestManager::getMusics).events);
    }

    /**
     * Looks the id up in the channels mSharedObject holds now. It throws instead of returning
     * null, so a missing channel fails the test with its id.
     */
    private Channel channel(String id) {
        for (Channel channel : activity.mSharedObject.getChannels())
            if (channel.getId().equals(id))
                return channel;
        throw new AssertionError("no channel " + id);
    }

    private Calls call(Consumer<RequestManager> request) {
        return call(request, result -> {
        });
    }

    /**
     * Makes a call through the listener slot; onBefore must come at once, the rest on the main looper.
     */
    private Calls call(Consumer<RequestManager> request, Consumer<Object> atSuccess) {
        Calls calls = new Calls();
        calls.atSuccess = atSuccess;
        // Each call gets its own Calls, so events from earlier requests never mix into this one's
        // list.
        activity.mRequestManager.setmListener(calls);
        request.accept(activity.mRequestManager);
        // If success or an error arrived synchronously during accept, this check would fail.
        assertEquals(Arrays.asList("before"), calls.events);
        TestApp.waitFor(calls::ended);
        return calls;
    }

    /**
     * Records each callback's name in arrival order, and keeps the last onSuccess argument in
     * result.
     */
    private static class Calls implements IRequestManagerListener {
        final List<String> events = new ArrayList<>();
        Object result;
        Consumer<Object> atSuccess = result -> {
        };

        @Override
        public void onBefore() {
            events.add("before");
        }

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            atSuccess.accept(result);
            events.add("success");
        }

        @Override
        public void onStartError(Throwable e) {
            // A start error gets its own name, which ended() does not count as an end.
            events.add("start-error");
        }

        @Override
        public void onCompleteError(Throwable e) {
            events.add("error");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        boolean ended() {
            // A run that reports success but never complete is not counted as ended.
            return events.contains("complete") || events.contains("error");
        }
    }
}
