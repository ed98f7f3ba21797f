package com.pelribex.iptv.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.helpers.ApiHelper;
import com.pelribex.iptv.helpers.ApplicationHelper;
import com.pelribex.iptv.helpers.ChecksumHelper;
import com.pelribex.iptv.helpers.DeviceHelper;
import com.pelribex.iptv.helpers.ModelHelper;
import com.pelribex.iptv.interfaces.ITvApi;
import com.pelribex.iptv.interfaces.IWeatherApi;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.fav.FavItem;
import com.pelribex.iptv.models.location.Google;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.server.Server;
import com.pelribex.iptv.models.shared.SharedObject;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.utils.UtilsPath;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The request layer: every call to the IPTV panel (ITvApi) and to the weather services
 * (IWeatherApi). Each call runs onBefore at once, sends the request on an io thread and answers on
 * the main thread; before onSuccess it stores what the screens then read (SharedObject,
 * ModelHelper's categories and languages, ApplicationHelper's selections).
 * <p>
 * The addresses come from the app's default SharedPreferences: KEY_PANEL_URL for the panel and
 * KEY_WEATHER_URL for the weather services, each a base URL ending in "/".
 */
public class RequestManager {

    public static final String TAG = "RequestManager";

    public static final String KEY_PANEL_URL = "panel_url";
    /**
     * Must end in "/", because endpoint files are appended as they are: this base followed by
     * "login.php".
     */
    public static final String DEFAULT_PANEL_URL = "http://panel.example/api/";
    public static final String KEY_WEATHER_URL = "weather_url";
    public static final String DEFAULT_WEATHER_URL = "http://weather.example/";

    private static final String SETTINGS = "settings.php";
    private static final String LOGIN = "login.php";
    private static final String CHANNELS = "ch.php";
    private static final String VODS = "vod.php";
    private static final String SERIESES = "tvseries.php";
    private static final String MUSICS = "music.php";
    private static final String RADIOS = "radio.php";
    private static final String ENTERTAINMENT = "entertainment.php";
    private static final String CHATS = "chat.php";
    private static final String FAVOURITES = "fav.php";
    private static final String EPG = "epg.php";
    private static final String UPDATE = "update.php";

    private static final String LOCATION = "geolocation/v1/geolocate";
    private static final String YAHOO_WEATHER = "v1/public/yql";
    private static final String WEATHER = "data/2.5/weather";

    // The special categories the screens compare against come before the panel's own ones.
    private static final String[] CHANNEL_CATEGORIES = {"FAVORIT", "ALL", "Last Open", "TimeShift"};
    /**
     * VOD and series lists put these two first.
     */
    private static final String[] VIDEO_CATEGORIES = {"FAVORIT", "ALL"};
    private static final String[] NO_CATEGORIES = {};

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile RequestManager instance;
    private static Object mutex = new Object();

    private Context mContext;
    private IRequestManagerListener mListener;
    private final ITvApi mTvApi;
    private final IWeatherApi mWeatherApi;
    private final ObjectMapper mMapper;

    /**
     * Takes the playable link that getVodLink builds.
     */
    public interface OnLinkListener {
        void onLink(String link);
    }

    private RequestManager(Context context) {
        mContext = context;
        // The same mapper feeds the converter, so JSON fields the models lack are skipped instead
        // of failing the answer.
        mMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Every endpoint takes its full address through @Url, so the base URL is only a default.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DEFAULT_PANEL_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(mMapper))
                .build();
        mTvApi = retrofit.create(ITvApi.class);
        mWeatherApi = retrofit.create(IWeatherApi.class);
    }

    /**
     * One instance for the process; each activity that asks for it becomes its context.
     */
    public static RequestManager getInstance(Context context) {
        RequestManager result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new RequestManager(context);
            }
        }
        // This is set on every call, the first included, so requests read preferences and device
        // fields through the latest context. userCode needs that context to be a BaseActivity.
        result.mContext = context;
        return result;
    }

    /**
     * Replaces the listener of the calls that follow; a call keeps the listener it started with.
     */
    public void setmListener(IRequestManagerListener listener) {
        // Calls that use mListener need it set first, because request calls onBefore on it at
        // once.
        mListener = listener;
    }

    public static String getUSER_AGENT(Context context) {
        return UtilsPath.USER_AGENT;
    }

    /**
     * Decodes a link as the panel sends it. Mode 2 is Base64 of the UTF-8 URL; other modes leave
     * the link as it is.
     */
    public static String decrypt(String link, int mode) {
        // A null link comes back null in every mode. Base64.decode throws IllegalArgumentException
        // on text that is not Base64.
        if (link == null || mode != 2)
            return link;
        return new String(Base64.decode(link, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // Account

    /**
     * Fetches the servers list, then logs in with the user code stored under "code" and answers
     * the first Login of the panel's list (null when the list is empty). The two flags do not
     * change the request.
     */
    public void doLogin(boolean isStartRequest, boolean isUserRequest, IRequestManagerListener<Login> listener) {
        // The Callable runs on the caller's thread. The flatMap lambda runs on the io thread once
        // the servers arrive, so the login uses their pid.
        request(listener, () -> {
            // Read once so the mac field and the cs checksum come from the same value.
            String mac = mac();
            return mTvApi.getServers(panelUrl(SETTINGS), "servers", mac, serial(), cs(mac),
                    ChecksumHelper.getInstance().getSettingsChecksum())
                    .flatMap(servers -> mTvApi.doLogin(panelUrl(LOGIN), userCode(), pid(servers), mac, serial(),
                            key(), Build.MODEL, cs(mac), check())
                            .map(logins -> Pair.create(servers, logins)));
        }, answer -> {
            // Servers are stored even when the login list is empty, so pid() and getVodLink can
            // use them afterwards.
            sharedObject().setServers(answer.first);
            Login login = answer.second.isEmpty() ? null : answer.second.get(0);
            sharedObject().setLogin(login);
            return login;
        });
    }

    /**
     * Sends a message to the account's distributor; the panel answers the account's Login. The two
     * flags do not change the request.
     */
    public void sendMessage(String msg, boolean isStartRequest, boolean isUserRequest) {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.sendMsg(panelUrl(LOGIN), msg, userCode(), pid(), mac, serial(), key(), Build.MODEL,
                    cs(mac), check());
        }, logins -> logins.isEmpty() ? null : logins.get(0));
    }

    /**
     * The update info; viewResId names the screen's update frame and does not change the request.
     */
    public void getCheckUpdate(int viewResId) {
        request(mListener, () -> mTvApi.getUpdate(panelUrl(UPDATE)), updates -> {
            // An empty list throws here. The subscriber then cancels and ends the call in
            // onCompleteError without onSuccess. The detail calls below behave the same way.
            ApplicationHelper.getInstance().setSelectedUpdate(updates.get(0));
            return updates.get(0);
        });
    }

    // Live TV

    public void getChannels() {
        request(mListener, () -> channels("all"), channels -> {
            sharedObject().setChannels(channels);
            setCategoriesAndLanguages(channels, CHANNEL_CATEGORIES, Channel::getCategory, Channel::getLanguage);
            return channels;
        });
    }

    public void getPopcornChannels() {
        request(mListener, () -> channels("popcorn"), channels -> {
            // Only stored, so popcorn channels leave the categories and languages alone.
            sharedObject().setPopcorn_channels(channels);
            return channels;
        });
    }

    public void getMultiChannels() {
        request(mListener, () -> channels("multi"), channels -> {
            sharedObject().setMultiChannels(channels);
            return channels;
        });
    }

    /**
     * The channel's programmes over the days the panel has, as List&lt;Epg&gt;.
     */
    public void getEpgs(String epgId, IRequestManagerListener listener) {
        request(listener, () -> {
            String mac = mac();
            return mTvApi.getEpgs(panelUrl(EPG), userCode(), pid(), mac, serial(), key(), lang(), epgId, check());
        }, epgs -> epgs);
    }

    /**
     * Builds the link of a channel ("c"), VOD ("v") or episode ("s") from its provider id and the
     * link base of the first server in the panel's servers list.
     */
    public void getVodLink(String pId, String type, OnLinkListener listener) {
        // Needs doLogin to have stored a non-empty servers list. No request is made, and the link
        // is answered on the caller's thread. Example: type "v" and id 42 give the link base
        // followed by "v/42".
        Server server = sharedObject().getServers().get(0);
        listener.onLink(server.getLinktig() + type + "/" + pId);
    }

    // VOD and series

    public void getVods() {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getVods(panelUrl(VODS), userCode(), pid(), mac, serial(), "list", lang(), key(), "all", check());
        }, vods -> {
            sharedObject().setVods(vods);
            setCategoriesAndLanguages(vods, VIDEO_CATEGORIES, Vod::getCategory, Vod::getAudio);
            return vods;
        });
    }

    public void getVodDetail(Vod vod, int position) {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getVodInfo(panelUrl(VODS), userCode(), pid(), mac, serial(), "info", "all", vod.getId(), lang(), key(), check());
        }, infos -> {
            ApplicationHelper.getInstance().setSelectedVodDetail(infos.get(0));
            return infos.get(0);
        });
    }

    public void getVodSubtitles(Vod vod) {
        request(mListener, () -> subtitles(VODS, vod.getId()), subtitles -> subtitles);
    }

    public void getserieses() {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getSerieses(panelUrl(SERIESES), userCode(), pid(), mac, serial(), "list", lang(), key(), "all", check());
        }, serieses -> {
            sharedObject().setSerieses(serieses);
            setCategoriesAndLanguages(serieses, VIDEO_CATEGORIES, Series::getCategory, Series::getAudio);
            return serieses;
        });
    }

    public void getSeriesDetail(Series series, int position) {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getSeriesInfo(panelUrl(SERIESES), userCode(), pid(), mac, serial(), "info", "all", series.getId(), lang(), key(), check());
        }, infos -> {
            ApplicationHelper.getInstance().setSelectedSeriesDetail(infos.get(0));
            return infos.get(0);
        });
    }

    public void getSeriesSubtitles(Series series) {
        request(mListener, () -> subtitles(SERIESES, series.getId()), subtitles -> subtitles);
    }

    public void getSeriesEpisodes(Series series) {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getSeriesEpisodes(panelUrl(SERIESES), userCode(), pid(), mac, serial(), "episodes", "all", series.getId(), lang(), key(), check());
        }, episodes -> episodes);
    }

    // Music, radio, entertainment, chat

    public void getMusics() {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getMusics(panelUrl(MUSICS), userCode(), pid(), mac, serial(), key(), lang(), "all", check());
        }, musics -> {
            sharedObject().setMusics(musics);
            setCategoriesAndLanguages(musics, NO_CATEGORIES, Music::getCategory, Music::getLanguage);
            return musics;
        });
    }

    public void getRadios() {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getRadios(panelUrl(RADIOS), userCode(), pid(), mac, serial(), key(), lang(), "all", check());
        }, radios -> {
            sharedObject().setRadios(radios);
            setCategoriesAndLanguages(radios, NO_CATEGORIES, Radio::getCategory, Radio::getLanguage);
            return radios;
        });
    }

    public void getEntertainment() {
        request(mListener, () -> {
            String mac = mac();
            return mTvApi.getEntertainment(panelUrl(ENTERTAINMENT), userCode(), pid(), mac, serial(), key(), lang(), "all", check());
        }, entertainments -> {
            sharedObject().setEntertainment(entertainments);
            return entertainments;
        });
    }

    public void getChats() {
        // Unlike most calls, this sends no key, language or checksum.
        request(mListener, () -> mTvApi.getChats(panelUrl(CHATS), userCode(), pid(), mac(), serial(), "list"), chats -> {
            sharedObject().setChats(chats);
            return chats;
        });
    }

    /**
     * Sends a chat message, already Base64-encoded by the caller.
     */
    public void sendChats(String msg) {
        request(mListener, () -> mTvApi.sendChat(panelUrl(CHATS), userCode(), pid(), mac(), serial(), "send", msg), result -> result);
    }

    /**
     * Adds ("add") or removes ("del") an item of a type (1 channel, 2 VOD, 3 series, 4 music,
     * 5 radio) to or from the account's favourites; answers the favourites after the change.
     */
    public void toggleFav(String action, int itemType, Integer itemId) {
        request(mListener, () -> favItems(action, itemType, itemId), favItems -> favItems);
    }

    public void toggleFav(String action, int itemType, String itemId) {
        // A non-numeric id throws inside the Callable, so the call ends in onStartError and then
        // onCompleteError.
        request(mListener, () -> favItems(action, itemType, Integer.valueOf(itemId)), favItems -> favItems);
    }

    /**
     * The picture at url, as a Bitmap; bytes that are no image end in onCompleteError.
     */
    public void getImage(String url) {
        // Decoding runs on the io thread, so the main thread never decodes the image.
        request(mListener, () -> mTvApi.getImage(url).map(this::decodeBitmap).toFlowable(), bitmap -> bitmap);
    }

    // Weather

    /**
     * Locates the device, then answers the Yahoo-style weather (models.yahoo.Query) there.
     */
    public void getGoogleLocation() {
        // The coordinates go between quotes inside the query text. u='c' asks for Celsius.
        request(mListener, () -> mWeatherApi.getGoogleLocation(weatherUrl(LOCATION), key())
                .flatMap(google -> mWeatherApi.getYahooWeather(weatherUrl(YAHOO_WEATHER),
                        "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\""
                                + coordinates(google) + "\") and u='c'", "json")), query -> query);
    }

    /**
     * Locates the device, then answers the OpenWeather-style weather there.
     */
    public void getWeather() {
        request(mListener, () -> mWeatherApi.getGoogleLocation(weatherUrl(LOCATION), key())
                .flatMap(google -> mWeatherApi.getWeather(weatherUrl(WEATHER), coordinates(google), key())), weather -> weather);
    }

    // The one path of every call

    private <T, R> void request(IRequestManagerListener listener, Callable<Flowable<T>> call, Function<T, R> store) {
        // Runs on the caller's thread before anything is built, so a screen can show progress even
        // for calls that fail to start.
        listener.onBefore();
        Flowable<T> flowable;
        try {
            // Building the Flowable reads preferences and device fields here, on the caller's
            // thread. Only the request itself runs on io.
            flowable = call.call();
        } catch (Exception e) {
            Log.e(TAG, "request not started", e);
            // A call that never starts gets both errors and no onComplete.
            listener.onStartError(e);
            listener.onCompleteError(e);
            return;
        }
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> listener.onSuccess(store.apply(answer)),
                        e -> {
                            Log.e(TAG, "request failed", e);
                            listener.onCompleteError(e);
                        },
                        listener::onComplete);
    }

    private Flowable<List<Channel>> channels(String list) {
        String mac = mac();
        return mTvApi.getChannels(panelUrl(CHANNELS), userCode(), pid(), mac, serial(), key(), lang(), list, check());
    }

    /**
     * Series subtitles use the same endpoint with only the file changed.
     */
    private Flowable<List<Subtitle>> subtitles(String file, String itemId) {
        String mac = mac();
        return mTvApi.getVodSubtitles(panelUrl(file), userCode(), pid(), mac, serial(), "subtitles", "all", itemId, lang(), key(), check());
    }

    private Flowable<List<FavItem>> favItems(String action, int itemType, Integer itemId) {
        String mac = mac();
        return mTvApi.favItems(panelUrl(FAVOURITES), userCode(), pid(), mac, serial(), action, itemType, itemId, cs(mac), check());
    }

    /**
     * Categories (after the given special ones) and languages in the order the items bring them.
     */
    private <T> void setCategoriesAndLanguages(List<T> items, String[] special,
                                               java.util.function.Function<T, String> category,
                                               java.util.function.Function<T, String> language) {
        // Seeded with the special categories so they stay first. A panel category equal to one of
        // them keeps the special's place. Example: specials FAVORIT, ALL and items in News, ALL,
        // News give FAVORIT, ALL, News.
        Set<String> categories = new LinkedHashSet<>(Arrays.asList(special));
        Set<String> languages = new LinkedHashSet<>();
        for (T item : items) {
            categories.add(category.apply(item));
            languages.add(language.apply(item));
        }
        ModelHelper modelHelper = ModelHelper.getInstance(mContext);
        modelHelper.setCategories(categories);
        modelHelper.setLanguages(languages);
    }

    private Bitmap decodeBitmap(ResponseBody body) throws IOException {
        try {
            // decodeStream answers null for bytes it cannot decode. Turning that into an
            // IOException sends it to onCompleteError.
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            if (bitmap == null)
                throw new IOException("not an image");
            return bitmap;
        } finally {
            // The body is closed whether or not decoding succeeds.
            body.close();
        }
    }

    /**
     * "lat,lng" of a geolocation answer.
     */
    private String coordinates(Google google) {
        Map<String, Double> location = google.getLocation();
        // Example: lat 41.0 and lng 29.0 give "41.0,29.0". A missing key gives the text "null".
        return location.get("lat") + "," + location.get("lng");
    }

    // Form fields

    private SharedObject sharedObject() {
        return SharedObject.getInstance(mContext);
    }

    private String panelUrl(String file) {
        // Read on every request, so a changed panel address applies to the next call without
        // rebuilding Retrofit.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_PANEL_URL, DEFAULT_PANEL_URL) + file;
    }

    private String weatherUrl(String path) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_WEATHER_URL, DEFAULT_WEATHER_URL) + path;
    }

    private String userCode() {
        // The cast needs mContext to be a BaseActivity. Any other Context throws
        // ClassCastException, and the call ends in an error.
        return ((BaseActivity) mContext).mPreferencesHelper.getUserCode();
    }

    private String mac() {
        return DeviceHelper.getInstance(mContext).getMac();
    }

    private String serial() {
        return DeviceHelper.getInstance(mContext).getSerial();
    }

    private String lang() {
        return DeviceHelper.getInstance(mContext).getLanguage();
    }

    private String key() {
        return ChecksumHelper.getInstance().getK();
    }

    private String check() {
        return ChecksumHelper.getInstance().getOthersChecksum();
    }

    private String cs(String mac) {
        // The checksum pairs the given mac with the current serial.
        return ApiHelper.getInstance().getCRC32(mac, serial());
    }

    private int pid() {
        return pid(sharedObject().getServers());
    }

    private int pid(List<Server> servers) {
        // The first server's pid. Before servers are stored, or when the list is empty, the fixed
        // default is used.
        if (servers != null && !servers.isEmpty())
            return servers.get(0).getPid();
        // Integer.parseInt throws if DEFAULT_PID is not a decimal int.
        return Integer.parseInt(UtilsPath.DEFAULT_PID);
    }
}
