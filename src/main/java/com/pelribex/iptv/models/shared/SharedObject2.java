/*
 * Acts as a second process-wide in-memory store, created through the same double-checked
 * getInstance pattern. It holds servers, logins, channels, VOD, the current login, and separate
 * favourite lists for channels and VOD. Category and language names for channels and VOD are
 * collected one string at a time through the add methods. They become Category and Language
 * objects only when read, with each getter building a new list from the stored set. Fluent setters
 * return the instance for chaining.
 */
package com.pelribex.iptv.models.shared;

import android.content.Context;

import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.fav.FavItem;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.server.Server;
import com.pelribex.iptv.models.vod.Vod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SharedObject2 {
    private static volatile SharedObject2 instance;
    private static Object mutex = new Object();
    private List<Server> servers;
    private List<Login> logins;
    private List<Channel> channels;
    private List<Vod> vods;
    private Login login;
    /**
     * LinkedHashSet drops repeated names and keeps first-insertion order. The lists built from
     * these sets therefore show each name once, in the order it was first added.
     */
    private Set<String> channelCategories = new LinkedHashSet<>();
    private Set<String> channelLanguages = new LinkedHashSet<>();
    private Set<String> vodLanguages = new LinkedHashSet<>();
    private Set<String> vodCategories = new LinkedHashSet<>();
    /**
     * Both favourite lists start empty, and their setters replace them whole.
     */
    private List<FavItem> favChannelList = new ArrayList<>();
    private List<FavItem> favVodList = new ArrayList<>();


    private Context mContext;

    public SharedObject2(Context context) {
        this.mContext = context;
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument and return
     * the same instance.
     */
    public static SharedObject2 getInstance(Context context) {
        SharedObject2 result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    instance = result = new SharedObject2(context);
                }
            }
        }
        return result;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public List<Login> getLogins() {
        return logins;
    }

    public void setLogins(List<Login> logins) {
        this.logins = logins;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<Vod> getVods() {
        return vods;
    }

    public void setVods(List<Vod> vods) {
        this.vods = vods;
    }

    public Login getLogin() {
        return login;
    }

    public SharedObject2 setLogin(Login login) {
        this.login = login;
        return this;
    }

    public List<FavItem> getFavChannelList() {
        return favChannelList;
    }

    public SharedObject2 setFavChannelList(List<FavItem> favChannelList) {
        this.favChannelList = favChannelList;
        return this;
    }

    public List<FavItem> getFavVodList() {
        return favVodList;
    }

    public SharedObject2 setFavVodList(List<FavItem> favVodList) {
        this.favVodList = favVodList;
        return this;
    }

    /**
     * Adding a name that is already present has no effect, and the name keeps its original
     * position.
     */
    public void addChannelCategory(String category){
        this.channelCategories.add(category);
    }
    public void addChannelLanguage(String language){
        this.channelLanguages.add(language);
    }

    public void addVodLanguage(String language){
        this.vodLanguages.add(language);
    }
    public void addVodCategory(String category){
        this.vodCategories.add(category);
    }

    /**
     * Builds a fresh list on each call, with one new Category per stored name in insertion order.
     * For example, after adding News, Sports and News, the result holds two categories: News, then
     * Sports. Changes to the returned list do not reach the set.
     */
    public List<Category> getChannelCategories() {

        List<Category> arrayList = new ArrayList<>();
        Iterator<String> iterator = channelCategories.iterator();
        while (iterator.hasNext()){
            arrayList.add(new Category(iterator.next()));
        }
        return arrayList;
    }

    /**
     * Same conversion for channel languages, wrapping each stored name in a new Language.
     */
    public List<Language> getChannelLanguages() {
        List<Language> arrayList = new ArrayList<>();
        Iterator<String> iterator = channelLanguages.iterator();
        while (iterator.hasNext()){
            arrayList.add(new Language(iterator.next()));
        }
        return arrayList;
    }
    /**
     * Same conversion for VOD category names.
     */
    public List<Category> getVodCategories() {

        List<Category> arrayList = new ArrayList<>();
        Iterator<String> iterator = vodCategories.iterator();
        while (iterator.hasNext()){
            arrayList.add(new Category(iterator.next()));
        }
        return arrayList;
    }
    /**
     * Same conversion for VOD language names.
     */
    public List<Language> getVodLanguages() {

        List<Language> arrayList = new ArrayList<>();
        Iterator<String> iterator = vodLanguages.iterator();
        while (iterator.hasNext()){
            arrayList.add(new Language(iterator.next()));
        }
        return arrayList;
    }


    /**
     * Prints only the four list fields, under the SharedObject label.
     */
    @Override
    public String toString() {
        return "SharedObject{" +
                "servers=" + servers +
                ", logins=" + logins +
                ", channels=" + channels +
                ", vods=" + vods +
                '}';
    }

    public Context getmContext() {
        return mContext;
    }

    public SharedObject2 setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }
}
