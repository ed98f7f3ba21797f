/*
 * Keeps the app's loaded content lists, EPG entries, favourites, update info and the current login
 * in memory for sharing across the app. Callers reach one process-wide instance through
 * getInstance, which builds it lazily with double-checked locking and keeps the Context from the
 * first call. Data goes in through setters and comes out through getters that return the stored
 * references themselves. A list changed through one caller is therefore seen by every other.
 * Several setters return the instance so calls can be chained.
 */
package com.pelribex.iptv.models.shared;

import android.content.Context;

import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.chat.Chat;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.epg.Epg;
import com.pelribex.iptv.models.fav.FavItem;
import com.pelribex.iptv.models.kid.Kid;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.server.Server;
import com.pelribex.iptv.models.update.Update;
import com.pelribex.iptv.models.vod.Vod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedObject {
    /**
     * volatile makes the assignment made inside the lock visible to threads doing the unlocked
     * first check in getInstance.
     */
    private static volatile SharedObject instance;
    /**
     * Lock object used only while the instance is being created.
     */
    private static Object mutex = new Object();
    private List<Server> servers;
    private List<Login> logins;
    private List<Channel> channels;

    private List<Update> updateinfo;

    public List<Update> getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(List<Update> updateinfo) {
        this.updateinfo = updateinfo;
    }

    private List<Channel> multiChannels;
    private List<Channel> popcorn_channels;
    /**
     * Maps an id string to that id's EPG list. It starts empty, but setEpgs may replace it with
     * null, which putEpgs and clearEpgs check for.
     */
    private HashMap<String, List<Epg>> epgs = new HashMap<>();
    private List<Vod> vods;
    private List<Kid> kids;
    private List<Music> musics;
    private List<Series> serieses;

    public List<Series> getSerieses() {
        return serieses;
    }

    public void setSerieses(List<Series> serieses) {
        this.serieses = serieses;
    }

    private List<Entertainment> entertainments;
    private List<Radio> radios;
    private List<Chat> chats;
    /**
     * These three start as empty lists, while the other list fields stay null until set.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Language> languages = new ArrayList<>();
    private List<FavItem> favItemList = new ArrayList<>();
    private Login login;


    /**
     * Context given at construction; setmContext can replace it later.
     */
    private Context mContext;

    /**
     * The constructor is public, so instances separate from the shared one can still be built with
     * new.
     */
    public SharedObject(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the volatile field once into a local without locking. Only when that is null does it
     * lock and check again, so two threads racing on first use still create one instance. The
     * context argument matters only for that first creation; later calls return the existing
     * instance and ignore it.
     */
    public static SharedObject getInstance(Context context) {
        SharedObject result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    instance = result = new SharedObject(context);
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

    public List<Channel> getMultiChannels() {
        return multiChannels;
    }

    public void setMultiChannels(List<Channel> multiChannels) {
        this.multiChannels = multiChannels;
    }

    public List<Channel> getPopcorn_channels() {
        return popcorn_channels;
    }

    public void setPopcorn_channels(List<Channel> popcorn_channels) {
        this.popcorn_channels = popcorn_channels;
    }

    public HashMap<String, List<Epg>> getEpgs() {
        return epgs;
    }

    public void setEpgs(HashMap<String, List<Epg>> epgs) {
        this.epgs = epgs;
    }

    /**
     * Overwrites any list already stored under the same id. Does nothing when epgs has been set to
     * null.
     */
    public void putEpgs(String id, List<Epg> epgList) {
        if (epgs != null)
            this.epgs.put(id, epgList);
    }

    /**
     * Empties the current map in place rather than replacing it, so a caller still holding the map
     * from getEpgs sees it empty too.
     */
    public void clearEpgs() {
        if (epgs != null) {
            this.epgs.clear();
        }
    }

    public List<Vod> getVods() {
        return vods;
    }

    public void setVods(List<Vod> vods) {
        this.vods = vods;
    }

    public List<Kid> getKids() {
        return kids;
    }

    public void setKids(List<Kid> kids) {
        this.kids = kids;
    }

    public Login getLogin() {
        return login;
    }

    public List<Music> getMusics() {
        return musics;
    }

    /**
     * Returns this so setters can be chained, for example setMusics(m).setRadios(r).
     */
    public SharedObject setMusics(List<Music> musics) {
        this.musics = musics;
        return this;
    }

    public List<Entertainment> getEntertainment() {
        return entertainments;
    }

    public SharedObject setEntertainment(List<Entertainment> entertainments) {
        this.entertainments = entertainments;
        return this;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public SharedObject setRadios(List<Radio> radios) {
        this.radios = radios;
        return this;
    }

    public List<Chat> getChats() {
        return chats;
    }

    public SharedObject setChats(List<Chat> chats) {
        this.chats = chats;
        return this;
    }

    public SharedObject setLogin(Login login) {
        this.login = login;
        return this;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public SharedObject setCategories(List<Category> categories) {
        this.categories = categories;
        return this;
    }
    public List<Language> getLanguages() {
        return languages;
    }
    public List<FavItem> getFavItemList() {
        return favItemList;
    }

    public SharedObject setFavItemList(List<FavItem> favItemList) {
        this.favItemList = favItemList;
        return this;
    }

    public SharedObject setLanguages(List<Language> languages) {
        this.languages = languages;
        return this;
    }



    /**
     * Prints only servers, logins, channels and vods.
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

    public SharedObject setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }
}
