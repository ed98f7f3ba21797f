/*
 * Filters, looks up and links the app's channels, VOD, series, music and radio entries against the
 * category and language lists kept on the hosting BaseActivity. Lookups scan a list
 * case-insensitively, and most of them fall back to the item currently held by mApplicationHelper
 * when nothing matches. The ByLanguageAndCategory methods choose between search text, a favourites
 * flag and language/category matching. The prepare...ForAutoStart methods read start-up choices
 * from secure preferences, store the chosen item, category and language in mApplicationHelper,
 * then call a link method that fills each language's category list from mSharedObject. The
 * checkUserStatus overloads judge a Login by its status and expiry date, and formatObjectNumber
 * pads numbers to four digits.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.utils.Utils;
import com.securepreferences.SecurePreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ModelHelper {

    public static final String TAG = "utils/ModelUtils";
    /**
     * Shared instance created lazily by getInstance; volatile so a thread reading it outside the
     * lock sees a fully built object.
     */
    private static volatile ModelHelper instance = null;
    /**
     * Lock object guarding the first creation of the shared instance.
     */
    private static Object mutex = new Object();
    /**
     * Every method that reaches mApplicationHelper, mSharedObject or mPreferencesHelper casts this
     * to BaseActivity, so it must be a BaseActivity or those calls throw ClassCastException.
     */
    private Context mContext;

    /**
     * The constructor is public, so an instance can also be built directly with its own context,
     * separate from the one getInstance returns.
     */
    public ModelHelper(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking: only the context passed on the very first call is stored, and every
     * later call returns that same instance whatever context it passes.
     */
    public static ModelHelper getInstance(Context context) {
        // Reading the volatile field once into a local keeps the common, already-created path to a
        // single volatile read.
        ModelHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the lock; without it two instances
                // could be built.
                if (result == null)
                    instance = result = new ModelHelper(context);
            }
        }
        return result;
    }

    /**
     * Returns a new list of channels whose category equals the category's name ignoring case; the
     * source list is not changed. Example: category "News", channels "news" (favourite), "NEWS"
     * (not favourite), "Sport": with onlyFavorites the result is the first channel only, without
     * it the first two.
     */
    public List<Channel> getChannelsByCategory(List<Channel> sourceList, Category category, boolean onlyFavorites) {
        List<Channel> filteredList;
        String categoryName = category.getName();
        filteredList = new ArrayList<>();

        for (Channel channel : sourceList) {
            if (channel.getCategory().equalsIgnoreCase(categoryName)) {
                if (onlyFavorites) {
                    if (channel.isFav()) {
                        filteredList.add(channel);
                    }
                    // Skips the unconditional add below, so a favourite is not added twice and a
                    // non-favourite is dropped.
                    continue;
                }
                filteredList.add(channel);
            }
        }
        return filteredList;
    }

    /**
     * Resolves which category to show for a channel, giving the category stored through SharedKit
     * priority over the channel's own category.
     */
    public Category getChannelCategoryByName(List<Category> sourceList, Channel channel) {
        Category result = null;
        String selectedCategoryName = SharedKit.getChannelCategorySelected(mContext);
        // For these four names, compared case-sensitively, a fresh Category holding only that name
        // is returned and neither the list nor the channel is consulted.
        if (selectedCategoryName.equals("ALL") || selectedCategoryName.equals("FAVORIT") || selectedCategoryName.equals("Last Open") || selectedCategoryName.equals("TimeShift")) {
            result = new Category(selectedCategoryName);
        } else {
            String channelCategoryName = channel.getCategory();
            for (Category category : sourceList) {
                if (category.getName().equalsIgnoreCase(channelCategoryName)) {
                    result = category;
                    break;
                }
            }
            // With no name match, the category currently selected in mApplicationHelper is
            // returned, so the screen keeps its present category.
            if (result == null) {
                result = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();
            }
        }
        return result;
    }

    /**
     * Matches the music's category name against the list ignoring case; the first match wins,
     * otherwise the selected category in mApplicationHelper is returned.
     */
    public Category getMusicCategoryByName(List<Category> sourceList, Music music) {
        Category result = null;

        String musicCategoryName = music.getCategory();
        for (Category category : sourceList) {
            if (category.getName().equalsIgnoreCase(musicCategoryName)) {
                result = category;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();
        }

        return result;
    }

    /**
     * Same search as the Music overload but from a bare name, which lets prepareMusicForAutoStart
     * use a category name stored in preferences.
     */
    public Category getMusicCategoryByName(List<Category> sourceList, String musicCategoryName) {
        Category result = null;

        for (Category category : sourceList) {
            if (category.getName().equalsIgnoreCase(musicCategoryName)) {
                result = category;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();
        }

        return result;
    }

    /**
     * Radio counterpart of the music category lookup: first case-insensitive name match, else the
     * selected category.
     */
    public Category getRadioCategoryByName(List<Category> sourceList, Radio radio) {
        Category result = null;

        String radioCategoryName = radio.getCategory();
        for (Category category : sourceList) {
            if (category.getName().equalsIgnoreCase(radioCategoryName)) {
                result = category;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedCategory();
        }

        return result;
    }

    /**
     * @param sourceList: the source list of language
     * @param channel: the selected channel that needs to have its selected language in category screen
     * @return the matching language, or the currently selected language if none matches
     */
    public Language getChannelLanguageByName(List<Language> sourceList, Channel channel) {
        Language result = null;
        String channelLanguage = channel.getLanguage();
        // The first case-insensitive match wins; later languages with the same name are never
        // reached.
        for (Language language : sourceList) {
            if (language.getName().equalsIgnoreCase(channelLanguage)) {
                result = language;
                break;
            }
        }
        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage();
        }
        return result;
    }

    /**
     * First language whose name equals the music's language ignoring case, else the language
     * selected in mApplicationHelper.
     */
    public Language getMusicLanguageByName(List<Language> sourceList, Music music) {
        Language result = null;

        String musicLanguage = music.getLanguage();
        for (Language language : sourceList) {
            if (language.getName().equalsIgnoreCase(musicLanguage)) {
                result = language;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage();
        }

        return result;
    }

    /**
     * First language whose name equals the radio's language ignoring case, else the selected
     * language.
     */
    public Language getRadioLanguageByName(List<Language> sourceList, Radio radio) {
        Language result = null;

        String radioLanguage = radio.getLanguage();
        for (Language language : sourceList) {
            if (language.getName().equalsIgnoreCase(radioLanguage)) {
                result = language;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedLanguage();
        }

        return result;
    }

    /**
     * Unlike getChannelsByCategory, the language comparison is case-sensitive: "english" does not
     * match a language named "English".
     */
    public List<Channel> getChannelsByLanguage(List<Channel> sourceList, Language language, boolean onlyFavorites) {
        List<Channel> filteredList;
        String languageName = language.getName();
        filteredList = new ArrayList<>();

        for (Channel channel : sourceList) {
            if (channel.getLanguage().equals(languageName)) {

                if (onlyFavorites) {
                    if (channel.isFav()) {
                        filteredList.add(channel);
                    }
                    continue;
                }

                filteredList.add(channel);
            }
        }
        return filteredList;

    }

    /**
     * Category names are compared case-sensitively here, so "movies" and "Movies" are different
     * categories.
     */
    public List<Vod> getVodsByCategory(List<Vod> sourceList, Category category, boolean onlyFavorites) {
        List<Vod> filteredList;
        String vodCategoryName = category.getName();
        filteredList = new ArrayList<>();
        for (Vod vod : sourceList) {
            if (vod.getCategory().equals(vodCategoryName)) {

                if (onlyFavorites) {
                    if (vod.isFav()) {
                        filteredList.add(vod);
                    }
                    continue;
                }

                filteredList.add(vod);
            }
        }
        return filteredList;
    }

    /**
     * A VOD's language is taken from its audio field, compared case-sensitively with the language
     * name.
     */
    public List<Vod> getVodsByLanguage(List<Vod> sourceList, Language language, boolean onlyFavorites) {
        List<Vod> filteredList;
        String filteredName = language.getName();
        filteredList = new ArrayList<>();

        for (Vod vod : sourceList) {
            if (vod.getAudio().equals(filteredName)) {

                if (onlyFavorites) {
                    if (vod.isFav()) {
                        filteredList.add(vod);
                    }
                    continue;
                }
                filteredList.add(vod);
            }
        }
        return filteredList;

    }

    /**
     * Case-sensitive id match; unlike the other lookups there is no fallback, so null is returned
     * when no subtitle has the id.
     */
    public Subtitle getSubtitleById(List<Subtitle> sourceList, String id) {
        Subtitle result = null;
        for (Subtitle subtitle : sourceList) {
            if (subtitle.getId().equals(id)) {
                result = subtitle;
                break;
            }
        }
        return result;
    }

    /**
     * Sorts the given list in place and returns that same list. Names are compared as text,
     * case-sensitively, so "10", "2", "9" stays in that order because '1' comes before '2' and
     * '9'.
     */
    public List<Category> sortCategoryByNumber(List<Category> sourceList) {
        Collections.sort(sourceList, new Comparator<Category>() {
            @Override
            public int compare(Category category, Category other) {

                return category.getName().compareTo(other.getName());
            }
        });

        return sourceList;
    }

    /**
     * Numbers are compared as text ignoring case, so "7" does not find a channel numbered "0007";
     * formatObjectNumber produces the four-digit form. With no match the selected channel in
     * mApplicationHelper is returned.
     */
    public Channel getChannelByNumber(List<Channel> sourceList, String number) {
        Channel result = null;
        for (Channel channel : sourceList) {
            if (channel.getNumber().equalsIgnoreCase(number)) {
                result = channel;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        }

        return result;
    }

    /**
     * First VOD whose number equals the given text ignoring case, else the selected VOD from
     * mApplicationHelper.
     */
    public Vod getVodByNumber(List<Vod> sourceList, String number) {
        Vod result = null;
        for (Vod vod : sourceList) {
            if (vod.getNumber().equalsIgnoreCase(number)) {
                result = vod;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedVod();
        }

        return result;
    }

    /**
     * First series whose number equals the given text ignoring case, else the selected series.
     */
    public Series getSeriesByNumber(List<Series> sourceList, String number) {
        Series result = null;
        for (Series series : sourceList) {
            if (series.getNumber().equalsIgnoreCase(number)) {
                result = series;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedSeries();
        }

        return result;
    }

    /**
     * First channel whose id equals the given id ignoring case, else the selected channel;
     * prepareTvForAutoStart relies on this for stored channel ids.
     */
    public Channel getChannelById(List<Channel> sourceList, String id) {
        Channel result = null;
        for (Channel channel : sourceList) {
            if (channel.getId().equalsIgnoreCase(id)) {
                result = channel;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
        }

        return result;
    }

    /**
     * First music whose number equals the given text ignoring case, else the selected music.
     */
    public Music getMusicByNumber(List<Music> sourceList, String number) {
        Music result = null;
        for (Music music : sourceList) {
            if (music.getNumber().equalsIgnoreCase(number)) {
                result = music;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic();
        }

        return result;
    }

    /**
     * First music whose id equals the given id ignoring case, else the selected music.
     */
    public Music getMusicById(List<Music> sourceList, String id) {
        Music result = null;
        for (Music music : sourceList) {
            if (music.getId().equalsIgnoreCase(id)) {
                result = music;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic();
        }

        return result;
    }

    /**
     * Requiring both id and category lets an id that appears under several categories resolve to
     * the entry in the given category; both comparisons ignore case.
     */
    public Music getMusicByIdAndCategory(List<Music> sourceList, String id, String category) {
        Music result = null;
        for (Music music : sourceList) {
            if (music.getId().equalsIgnoreCase(id) && music.getCategory().equalsIgnoreCase(category)) {
                result = music;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedMusic();
        }

        return result;
    }

    /**
     * First radio whose number equals the given text ignoring case, else the selected radio.
     */
    public Radio getRadioByNumber(List<Radio> sourceList, String number) {
        Radio result = null;
        for (Radio radio : sourceList) {
            if (radio.getNumber().equalsIgnoreCase(number)) {
                result = radio;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedRadio();
        }

        return result;
    }

    /**
     * First radio whose id equals the given id ignoring case, else the selected radio.
     */
    public Radio getRadioById(List<Radio> sourceList, String id) {
        Radio result = null;
        for (Radio radio : sourceList) {
            if (radio.getId().equalsIgnoreCase(id)) {
                result = radio;
                break;
            }
        }

        if (result == null) {
            result = ((BaseActivity) mContext).mApplicationHelper.getSelectedRadio();
        }

        return result;
    }

    /**
     * Builds the channel list for the current screen. Checks run in this order: "Last Open" and
     * "TimeShift" return early and ignore language, favourites and search; then search text; then
     * favourites; then the language/category filter.
     */
    public List<Channel> getChannelsByLanguageAndCategory(List<Channel> sourceList, Language language, Category category, boolean onlyFavorites, boolean useSearch) {
        // Only the copy is read or cleared below, so the caller's category object is left as it
        // was.
        Category selectedCategory = category.copy();

        // A null category afterwards means "no category filter"; the comparison with "ALL" is
        // case-sensitive.
        if (category.getName().equals("ALL")) {
            selectedCategory = null;
        }
        List<Channel> filteredList = new ArrayList<>();
        // if the category is of type "Last Open", the latest channels are fetched from the database

        if (selectedCategory != null && selectedCategory.getName().equals("Last Open")) {
            // The ids' order in this list sets each channel's position in the result.
            ArrayList<String> lastChannelsViewed = new DataBaseHelper(mContext).getLastOpenChannels();
            // Each channel is placed at its id's index. Example: ids [c3, c1] and source [c1, c2,
            // c3] put c1 in slot 1 and c3 in slot 0, giving [c3, c1]. An id with no channel in the
            // source leaves its slot null.
            Channel[] orderedList = new Channel[lastChannelsViewed.size()];
            int counter = 0;

            for (Channel channel : sourceList) {
                int position = Utils.indexOf(lastChannelsViewed, channel.getId());
                if (position > -1) {
                    orderedList[position] = channel;
                    counter++;
                }
                // Stops scanning once as many channels were placed as there are ids.
                if (counter >= lastChannelsViewed.size()) break;
            }
            // Arrays.asList gives a fixed-size list backed by the array; adding to or removing
            // from it throws UnsupportedOperationException.
            return Arrays.asList(orderedList);
        } else if (selectedCategory != null && selectedCategory.getName().equals("TimeShift")) {
            for (Channel channel : sourceList) {
                String timeShiftLink = channel.getTimeShiftLink();
                // A channel counts as time-shift capable when its time-shift link is non-empty.
                if (!timeShiftLink.isEmpty()) {
                    filteredList.add(channel);
                }
            }
            return filteredList;
        }

        // The search text lives in mApplicationHelper, and it is only applied when the caller
        // passes useSearch.
        String searchText = ((BaseActivity) mContext).mApplicationHelper.getSearchText();
        // The search path matches names only; language and category are not applied.
        if (useSearch && !TextUtils.isEmpty(searchText)) {
            filteredList = searchChannels(sourceList, searchText, onlyFavorites);
        } else {
            // The favourites path also ignores language and category; the contains check keeps one
            // entry per equal channel.
            if (onlyFavorites) {
                for (Channel channel : sourceList) {
                    if (channel.isFav()) {
                        if (!filteredList.contains(channel)) {
                            Log.i("Jordan", "channel==" + channel);
                            filteredList.add(channel);
                        }
                    }
                }

            } else {
                // A null source list gives an empty result in this branch.
                if (sourceList != null) {
                    for (Channel channel : sourceList) {
                        // The language "All" (case-sensitive, unlike the category "ALL") turns off
                        // the language filter. With no category every channel except those in
                        // category "PopCorn" is kept: News, PopCorn, Sport yields News and Sport.
                        if (language.getName().equals("All")) {
                            if (selectedCategory == null) {
                                if (!channel.getCategory().equals("PopCorn"))
                                    filteredList.add(channel);
                            } else {
                                if (channel.getCategory().equals(selectedCategory.getName())) {
                                    filteredList.add(channel);
                                }
                            }
                        } else {
                            if (selectedCategory != null) {
                                if (channel.getLanguage().equals(language.getName()) && channel.getCategory().equals(selectedCategory.getName())) {
                                    filteredList.add(channel);
                                }
                            } else {
                                if (channel.getLanguage().equals(language.getName())) {
                                    filteredList.add(channel);
                                }
                            }
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Same choice of paths as the channel version, without the "Last Open", "TimeShift" or
     * "PopCorn" cases; category may be null.
     */
    public List<Music> getMusicsByLanguageAndCategory(List<Music> sourceList, Language language, Category category, boolean onlyFavorites, boolean useSearch) {
        List<Music> filteredList = new ArrayList<>();
        String searchText = ((BaseActivity) mContext).mApplicationHelper.getSearchText();

        if (useSearch && !TextUtils.isEmpty(searchText)) {
            filteredList = searchMusics(sourceList, searchText, onlyFavorites);
        } else {
            if (onlyFavorites) {
                for (Music music : sourceList) {
                    if (music.isFav()) {
                        filteredList.add(music);
                    }
                }

            } else {
                for (Music music : sourceList) {
                    if (category != null) {
                        // With a category, a language named "All" matches any music language, so
                        // "All" plus "Jazz" keeps every Jazz entry. With a null category the
                        // language must match exactly and the "All" shortcut is not applied.
                        if ((music.getLanguage().equals(language.getName()) || "All".equals(language.getName())) && music.getCategory().equals(category.getName())) {
                            filteredList.add(music);
                        }
                    } else if (music.getLanguage().equals(language.getName())) {
                        filteredList.add(music);
                    }

                }
            }
        }
        return filteredList;
    }

    /**
     * Radio version of the music filter: search, then favourites, then language and category.
     */
    public List<Radio> getRadiosByLanguageAndCategory(List<Radio> sourceList, Language language, Category category, boolean onlyFavorites, boolean useSearch) {
        List<Radio> filteredList = new ArrayList<>();
        String searchText = ((BaseActivity) mContext).mApplicationHelper.getSearchText();

        if (useSearch && !TextUtils.isEmpty(searchText)) {
            filteredList = searchRadios(sourceList, searchText, onlyFavorites);
        } else {
            if (onlyFavorites) {
                for (Radio radio : sourceList) {
                    if (radio.isFav()) {
                        filteredList.add(radio);
                    }
                }
            } else {
                for (Radio radio : sourceList) {
                    if (category != null) {
                        // Same rule as for music: "All" only widens the language match when a
                        // category is given.
                        if ((radio.getLanguage().equals(language.getName()) || "All".equals(language.getName())) && radio.getCategory().equals(category.getName())) {
                            filteredList.add(radio);
                        }
                    } else if (radio.getLanguage().equals(language.getName())) {
                        filteredList.add(radio);
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * VOD filter where language means the audio field; "All" with a null category keeps every VOD.
     */
    public List<Vod> getVodsByLanguageAndCategory(List<Vod> sourceList, Language language, Category category, boolean onlyFavorites, boolean useSearch) {
        List<Vod> filteredList = new ArrayList<>();
        String searchText = ((BaseActivity) mContext).mApplicationHelper.getSearchText();

        if (useSearch && !TextUtils.isEmpty(searchText)) {
            filteredList = searchVods(sourceList, searchText, onlyFavorites);
        } else {
            if (onlyFavorites) {
                for (Vod vod : sourceList) {
                    if (vod.isFav()) {
                        Log.i("Jordan", "vod==" + vod);
                        filteredList.add(vod);
                    }
                }

            } else {
                for (Vod vod : sourceList) {
                    // "All" is compared case-sensitively; any other name must equal the VOD's
                    // audio exactly.
                    if (language.getName().equals("All")) {
                        if (category == null) {
                            filteredList.add(vod);
                        } else {
                            if (vod.getCategory().equals(category.getName())) {
                                filteredList.add(vod);
                            }
                        }
                    } else {
                        if (category != null) {
                            if (vod.getAudio().equals(language.getName()) && vod.getCategory().equals(category.getName())) {
                                filteredList.add(vod);
                            }
                        } else {
                            if (vod.getAudio().equals(language.getName())) {
                                filteredList.add(vod);
                            }
                        }
                    }


                }
            }
        }
        return filteredList;
    }

    /**
     * Series filter with the same rules as the VOD filter, using the series audio field as its
     * language.
     */
    public List<Series> getSeriesesByLanguageAndCategory(List<Series> sourceList, Language language, Category category, boolean onlyFavorites, boolean useSearch) {
        List<Series> filteredList = new ArrayList<>();
        String searchText = ((BaseActivity) mContext).mApplicationHelper.getSearchText();
        if (useSearch && !TextUtils.isEmpty(searchText)) {
            filteredList = searchSerieses(sourceList, searchText, onlyFavorites);
        } else {
            if (onlyFavorites) {
                for (Series series : sourceList) {
                    if (series.isFav()) {
                        filteredList.add(series);
                    }
                }

            } else {
                for (Series series : sourceList) {
                    if (language.getName().equals("All")) {
                        if (category == null) {
                            filteredList.add(series);
                        } else {
                            if (series.getCategory().equals(category.getName())) {
                                filteredList.add(series);
                            }
                        }
                    } else {
                        if (category != null) {
                            if (series.getAudio().equals(language.getName()) && series.getCategory().equals(category.getName())) {
                                filteredList.add(series);
                            }
                        } else {
                            if (series.getAudio().equals(language.getName())) {
                                filteredList.add(series);
                            }
                        }
                    }

                }
            }
        }
        return filteredList;
    }

    /**
     * Case-insensitive substring match on the name using the default locale: "bbc" matches "BBC
     * One". An empty query returns the source list object itself rather than a new list.
     */
    private List<Channel> searchChannels(List<Channel> sourceList, String query, boolean onlyFavorites) {

        List<Channel> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {

            for (Channel channel : sourceList) {
                if (channel.getName().toLowerCase().contains(query.toLowerCase())) {
                    if (onlyFavorites) {
                        if (channel.isFav()) {
                            filteredList.add(channel);
                        }
                    } else {
                        filteredList.add(channel);
                    }
                }
            }
            return filteredList;
        }
        return sourceList;
    }

    /**
     * Music name search, same rules as searchChannels.
     */
    private List<Music> searchMusics(List<Music> sourceList, String query, boolean onlyFavorites) {

        List<Music> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {

            for (Music music : sourceList) {
                if (music.getName().toLowerCase().contains(query.toLowerCase())) {
                    if (onlyFavorites) {
                        if (music.isFav()) {
                            filteredList.add(music);
                        }
                    } else {
                        filteredList.add(music);
                    }
                }
            }
            return filteredList;
        }
        return sourceList;
    }

    /**
     * Radio name search, same rules as searchChannels.
     */
    private List<Radio> searchRadios(List<Radio> sourceList, String query, boolean onlyFavorites) {

        List<Radio> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {

            for (Radio radio : sourceList) {
                if (radio.getName().toLowerCase().contains(query.toLowerCase())) {
                    if (onlyFavorites) {
                        if (radio.isFav()) {
                            filteredList.add(radio);
                        }
                    } else {
                        filteredList.add(radio);
                    }
                }
            }
            return filteredList;
        }
        return sourceList;
    }

    /**
     * VOD name search, same rules as searchChannels.
     */
    private List<Vod> searchVods(List<Vod> sourceList, String query, boolean onlyFavorites) {

        List<Vod> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {

            for (Vod vod : sourceList) {
                if (vod.getName().toLowerCase().contains(query.toLowerCase())) {
                    if (onlyFavorites) {
                        if (vod.isFav()) {
                            filteredList.add(vod);
                        }
                    } else {
                        filteredList.add(vod);
                    }
                }
            }
            return filteredList;
        }
        return sourceList;
    }

    /**
     * Series name search, same rules as searchChannels.
     */
    private List<Series> searchSerieses(List<Series> sourceList, String query, boolean onlyFavorites) {

        List<Series> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {

            for (Series series : sourceList) {
                if (series.getName().toLowerCase().contains(query.toLowerCase())) {
                    if (onlyFavorites) {
                        if (series.isFav()) {
                            filteredList.add(series);
                        }
                    } else {
                        filteredList.add(series);
                    }
                }
            }
            return filteredList;
        }
        return sourceList;
    }

    /**
     * Replaces the shared category list with one Category per name, in the set's iteration order.
     */
    public void setCategories(Set<String> categorySet) {

        List<Category> categories;
        categories = new ArrayList<>();
        for (String categoryName : categorySet) {
            categories.add(new Category(categoryName));
        }
        ((BaseActivity) mContext).mSharedObject.setCategories(categories);

    }

    /**
     * The list always starts with an "All" language that carries the shared categories as they are
     * at call time, so setCategories has to run first for "All" to see the current categories.
     */
    public void setLanguages(Set<String> languageSet) {

        List<Language> languages;
        languages = new ArrayList<>();
        Language allLanguage = new Language();
        allLanguage.setName("All");
        allLanguage.setCategories(((BaseActivity) mContext).mSharedObject.getCategories());
        languages.add(allLanguage);
        for (String language : languageSet) {
            languages.add(new Language(language));
        }
        ((BaseActivity) mContext).mSharedObject.setLanguages(languages);

    }

    /**
     * Chooses the start channel in priority order: the last watched channel if that option is on
     * and an id is stored, else a chosen start channel, else the first channel. "0000" is the
     * default meaning no id is stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prepareTvForAutoStart() {

        SecurePreferences mSecurePreferences = ((BaseActivity) mContext).mPreferencesHelper.getmSecurePreferences();
        ((BaseActivity) mContext).mPreferencesHelper.getmSecurePreferencesEditor();
        ModelHelper mModelHelper = ModelHelper.getInstance(mContext);
        boolean openLastWatched = mSecurePreferences.getBoolean("open_from_last_watched_channel", false);
        String openChannelId = mSecurePreferences.getString("open_from_channel_id", "0000");
        String lastWatchedChannel = mSecurePreferences.getString("last_watched_channel_id", "0000");

        Channel selectedChannel = null;
        // getChannelById falls back to the selected channel, so an unmatched stored id still
        // yields a channel whenever one is already selected.
        if (openLastWatched && !lastWatchedChannel.equalsIgnoreCase("0000")) { // open the last watched channel
            selectedChannel = mModelHelper.getChannelById(((BaseActivity) mContext).mSharedObject.getChannels(), lastWatchedChannel);
        } else if (!openChannelId.equalsIgnoreCase("0000")) { // the user has chosen a default channel to open with (a specific channel)
            selectedChannel = mModelHelper.getChannelById(((BaseActivity) mContext).mSharedObject.getChannels(), openChannelId);
        }

        // get(0) throws IndexOutOfBoundsException if the shared channel list is empty.
        if (null == selectedChannel) { // no start channel is defined, fall back to the first channel
            selectedChannel = ((BaseActivity) mContext).mSharedObject.getChannels().get(0);
        }

        // we get the category of the selected channel:
        Category selectedChannelCategory = mModelHelper.getChannelCategoryByName(((BaseActivity) mContext).mSharedObject.getCategories(), selectedChannel);

        mModelHelper.getChannelLanguageByName(((BaseActivity) mContext).mSharedObject.getLanguages(), selectedChannel);
        // The selected language is always a new "All" carrying every shared category, so the list
        // opens without a language filter.
        Language selectedLanguage = new Language("All");
        selectedLanguage.setCategories(((BaseActivity) mContext).mSharedObject.getCategories());

        ((BaseActivity) mContext).mApplicationHelper.setSelectedChannel(selectedChannel);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(selectedChannelCategory);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(selectedLanguage);

        // Runs after the selections are stored so that each language's category list is filled
        // from the current shared lists.
        linkChannelsLanguagesAndCategories();
    }

    /**
     * For each channel and each language, the "All" language is given the whole shared category
     * list, and any other language whose name equals the channel's language (ignoring case) gains
     * the channel's category. Language category lists are changed in place, so work grows with
     * channels × languages × categories.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void linkChannelsLanguagesAndCategories() {

        List<Channel> channels = ((BaseActivity) mContext).mSharedObject.getChannels();
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();

        for (Channel channel : channels) {
            for (Language language : languages) {
                if (language.getName().equals("All")) {
                    language.setCategories(categories);
                } else {
                    if (channel.getLanguage().equalsIgnoreCase(language.getName())) {
                        for (Category category : categories) {
                            if (channel.getCategory().equalsIgnoreCase(category.getName())) {
                                List<Category> languageCategories = language.getCategories();
                                // Both branches add the category only when it is not already
                                // present, with presence decided by Category equality through
                                // contains.
                                if (languageCategories.size() > 0) {
                                    if (!languageCategories.contains(category)) {
                                        languageCategories.add(category);
                                    }
                                } else {
                                    languageCategories.add(category);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Music start-up follows the channel pattern, but a stored category name narrows the
     * last-listened lookup and also decides the selected category.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prepareMusicForAutoStart() {
        SecurePreferences mSecurePreferences = ((BaseActivity) mContext).mPreferencesHelper.getmSecurePreferences();
        ModelHelper mModelHelper = ModelHelper.getInstance(mContext);
        boolean openLastListened = mSecurePreferences.getBoolean("open_from_last_listened_music", false);
        String openMusicId = mSecurePreferences.getString("open_from_music_id", "0000");
        String lastListenedMusic = mSecurePreferences.getString("last_listened_music_id", "0000");
        String lastListenedMusicCategory = mSecurePreferences.getString("last_listened_music_category", "");

        Music selectedMusic = null;
        if (openLastListened && !lastListenedMusic.equalsIgnoreCase("0000")) {
            // An empty stored category means none was saved, so the lookup goes by id alone.
            if (!lastListenedMusicCategory.equalsIgnoreCase("")) {
                selectedMusic = mModelHelper.getMusicByIdAndCategory(((BaseActivity) mContext).mSharedObject.getMusics(), lastListenedMusic, lastListenedMusicCategory);
            } else {
                selectedMusic = mModelHelper.getMusicById(((BaseActivity) mContext).mSharedObject.getMusics(), lastListenedMusic);
            }
        } else if (!openMusicId.equalsIgnoreCase("0000")) {
            selectedMusic = mModelHelper.getMusicById(((BaseActivity) mContext).mSharedObject.getMusics(), openMusicId);
        }

        if (null == selectedMusic) {
            // get(0) throws IndexOutOfBoundsException if the shared music list is empty.
            selectedMusic = ((BaseActivity) mContext).mSharedObject.getMusics().get(0);
        }

        // we get the category of the selected music:
        Category selectedMusicCategory;
        // Whenever a category name is stored it is used, even when the music came from the chosen
        // start id rather than the last listened one.
        if (!lastListenedMusicCategory.equalsIgnoreCase("")) {
            selectedMusicCategory = mModelHelper.getMusicCategoryByName(((BaseActivity) mContext).mSharedObject.getCategories(), lastListenedMusicCategory);
        } else {
            selectedMusicCategory = mModelHelper.getMusicCategoryByName(((BaseActivity) mContext).mSharedObject.getCategories(), selectedMusic);
        }

        Language selectedLanguage;
        selectedLanguage = mModelHelper.getMusicLanguageByName(((BaseActivity) mContext).mSharedObject.getLanguages(), selectedMusic);
        System.out.println("robin selectedMusicCategory: "+selectedMusicCategory);
        System.out.println("robin selectedLanguage: "+selectedLanguage);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedMusic(selectedMusic);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(selectedMusicCategory);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(selectedLanguage);
        // Links languages to categories only after the music, category and language selections are
        // stored.
        linkMusicsLanguagesAndCategories();
    }

    /**
     * Unlike the channel version, no language is treated specially, so a language named "All"
     * gains categories only from music whose language is literally "All" (ignoring case).
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void linkMusicsLanguagesAndCategories() {
        List<Music> musics = ((BaseActivity) mContext).mSharedObject.getMusics();
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();
        for (Music music : musics) {
            for (Language language : languages) {
                if (music.getLanguage().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (music.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (languageCategories.size() > 0) {
                                if (!languageCategories.contains(category)) {
                                    languageCategories.add(category);
                                }
                            } else {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Radio start-up: last listened radio if enabled and stored, else the chosen start radio, else
     * the first radio, which throws IndexOutOfBoundsException on an empty list.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void prepareRadioForAutoStart() {
        SecurePreferences mSecurePreferences = ((BaseActivity) mContext).mPreferencesHelper.getmSecurePreferences();
        ModelHelper mModelHelper = ModelHelper.getInstance(mContext);
        boolean openLastListened = mSecurePreferences.getBoolean("open_from_last_listened_radio", false);
        String openRadioId = mSecurePreferences.getString("open_from_radio_id", "0000");
        String lastListenedRadio = mSecurePreferences.getString("last_listened_radio_id", "0000");

        Radio selectedRadio = null;
        if (openLastListened && !lastListenedRadio.equalsIgnoreCase("0000")) {
            selectedRadio = mModelHelper.getRadioById(((BaseActivity) mContext).mSharedObject.getRadios(), lastListenedRadio);
        } else if (!openRadioId.equalsIgnoreCase("0000")) {
            selectedRadio = mModelHelper.getRadioById(((BaseActivity) mContext).mSharedObject.getRadios(), openRadioId);
        }

        if (null == selectedRadio) {
            selectedRadio = ((BaseActivity) mContext).mSharedObject.getRadios().get(0);
        }

        Category selectedRadioCategory = mModelHelper.getRadioCategoryByName(((BaseActivity) mContext).mSharedObject.getCategories(), selectedRadio);
        Language selectedLanguage = mModelHelper.getRadioLanguageByName(((BaseActivity) mContext).mSharedObject.getLanguages(), selectedRadio);


        ((BaseActivity) mContext).mApplicationHelper.setSelectedRadio(selectedRadio);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(selectedRadioCategory);
        ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(selectedLanguage);
        // Fills language category lists once the radio, category and language selections are
        // stored.
        linkRadiosLanguagesAndCategories();
    }

    /**
     * Adds each radio's category to the language whose name equals the radio's language ignoring
     * case, without duplicates.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void linkRadiosLanguagesAndCategories() {
        List<Radio> radios = ((BaseActivity) mContext).mSharedObject.getRadios();
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();
        for (Radio radio : radios) {
            for (Language language : languages) {
                if (radio.getLanguage().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (radio.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (languageCategories.size() > 0) {
                                if (!languageCategories.contains(category)) {
                                    languageCategories.add(category);
                                }
                            } else {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides linking, this resets the selection: the first language, which is "All" when
     * setLanguages built the list, and the category at index 1. Example: categories [A, Movies,
     * Drama] select Movies; with fewer than two categories the selected category is left alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void linkVodsLanguagesAndCategories() {
        List<Vod> vods = ((BaseActivity) mContext).mSharedObject.getVods();
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();
        if (languages.size() > 0) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(languages.get(0));
        }
        if (categories.size() > 1) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(categories.get(1));
        }
        for (Vod vod : vods) {
            for (Language language : languages) {
                // VOD language comes from the audio field, compared ignoring case.
                if (vod.getAudio().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (vod.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (languageCategories.size() > 0) {
                                if (!languageCategories.contains(category)) {
                                    languageCategories.add(category);
                                }
                            } else {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Series version of linkVodsLanguagesAndCategories, with the same reset to the first language
     * and the second category.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void linkSeriesesLanguagesAndCategories() {
        List<Series> seriesList = ((BaseActivity) mContext).mSharedObject.getSerieses();
        List<Language> languages = ((BaseActivity) mContext).mSharedObject.getLanguages();
        List<Category> categories = ((BaseActivity) mContext).mSharedObject.getCategories();
        if (languages.size() > 0) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedLanguage(languages.get(0));
        }
        if (categories.size() > 1) {
            ((BaseActivity) mContext).mApplicationHelper.setSelectedCategory(categories.get(1));
        }
        for (Series series : seriesList) {
            for (Language language : languages) {
                if (series.getAudio().equalsIgnoreCase(language.getName())) {
                    for (Category category : categories) {
                        if (series.getCategory().equalsIgnoreCase(category.getName())) {
                            List<Category> languageCategories = language.getCategories();
                            if (languageCategories.size() > 0) {
                                if (!languageCategories.contains(category)) {
                                    languageCategories.add(category);
                                }
                            } else {
                                languageCategories.add(category);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Starts from a failure result (type 3, login null) and returns it for a null or empty list;
     * otherwise only the first Login is checked.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public HashMap<String, Object> checkUserStatus(List<Login> sourceList) {
        HashMap<String, Object> results = new HashMap<>();
        results.put("type", 3);
        results.put("message", mContext.getString(R.string.warning_login_failed));
        results.put("login", null);

        if (sourceList == null || sourceList.size() <= 0) {
            return results;
        }

        // Any entries after the first one are not examined.
        return checkUserStatus(sourceList.get(0), true);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public HashMap<String, Object> checkUserStatus(Login currentUser, boolean updateUserHeader) {

        Date today = null;
        Date expireDate = null;

        Calendar toDay;
        toDay = Calendar.getInstance();
        today = toDay.getTime();
        ((BaseActivity) mContext).mPreferencesHelper.setPreferencesValue("last_user_check_date", today.toString());
        HashMap<String, Object> results = new HashMap<>();
        // instanceof is false for null, so a null user gives the failure result with login null.
        if (!(currentUser instanceof Login)) {

            results.put("type", 3);
            results.put("message", mContext.getString(R.string.warning_login_failed));
            results.put("login", null);

        } else { // current user is not empty

            expireDate = ToolsHelper.getInstance(mContext).formatDate(currentUser.getExpireDate());

            // Here the result depends only on the status: "ACTIVE" in any case gives type 1 with
            // the login; any other status gives type 3 with the inactive-account message and still
            // returns the login.
            if (currentUser.getStatus().equalsIgnoreCase("ACTIVE")) {

                results.put("type", 1);
                results.put("message", mContext.getString(R.string.warning_login_success));
                results.put("login", currentUser);

            } else { // The user status is not active

                results.put("type", 3);
                results.put("message", mContext.getString(R.string.error_inactive_account));
                results.put("login", currentUser);

            }

        }
        return results;
    }

    /**
     * Returns false for a null user, for status "inactive" in any case, or when the expiry date
     * lies before now; any other status with a date not yet passed returns true.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean checkUserStatus(Login currentUser) {

        Date today = null;
        Date expireDate = null;

        Calendar toDay;
        toDay = Calendar.getInstance();
        today = toDay.getTime();

        if (!(currentUser instanceof Login)) {
            return false;
        } else {
            // formatDate in ToolsHelper turns the stored expiry text into a Date that can be
            // compared with the current time.
            expireDate = ToolsHelper.getInstance(mContext).formatDate(currentUser.getExpireDate());
            if (currentUser.getStatus().equalsIgnoreCase("inactive")) { // The user status is inactive
                return false;
            } else if (expireDate.before(today)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pads to at least four digits and leaves longer numbers as they are: 7 gives "0007", 12345
     * gives "12345", and -7 gives "-0007".
     */
    public String formatObjectNumber(int objectNumber) {
        DecimalFormat df = new DecimalFormat("0000");
        return df.format(objectNumber);
    }

    public String formatObjectNumber(String objectNumber) {
        DecimalFormat df = new DecimalFormat("0000");
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text such as
        // " 12"; "12" gives "0012".
        return df.format(Integer.valueOf(objectNumber));
    }
}
