/*
 * Process-wide singleton holding navigation and UI state that screens share. It stores the
 * selected category, channel, VOD, series, kid, music and radio items and their detail objects,
 * and list position and scroll offset. It also holds favourite and search flags, digits typed for
 * channel, VOD and series numbers, player size, a popup window and a free-form config map. Most
 * setters return this so calls can be chained, but setSelectedUpdate, setPressedSeriesNumber,
 * setSelectedSeries and setSelectedSeriesDetail return void. Only instance creation is
 * synchronized; reads and writes of the state are not.
 */
package com.pelribex.iptv.helpers;

import android.widget.PopupWindow;

import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.category.Category;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.kid.Kid;
import com.pelribex.iptv.models.kidinfo.KidInfo;
import com.pelribex.iptv.models.language.Language;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.update.Update;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.models.vodinfo.VodInfo;

import java.util.HashMap;

public class ApplicationHelper {

    /**
     * Static, so it is shared across the process independently of the singleton instance; starts
     * empty.
     */
    public static String tmpPWD18 = "";
    public static final String PASSWORD18 = "666888";
    private static volatile ApplicationHelper instance = null;

    /**
     * These public flags and fav_postion have no accessors and are read and written directly; all
     * start false or 0.
     */
    public boolean isPageType = false;
    public boolean isSeries = false;
    public boolean isSeriesTrailer = false;
    public boolean isVodDetail_SeriesDetail = false;
    public boolean isKidDetail_SeriesDetail = false;
    public int fav_postion = 0;

    private static Object mutex = new Object();
    private Update selectedUpdate;
    private Category selectedCategory;
    private Channel selectedChannel;
    private Vod selectedVod;
    private Series selectedSeries;
    private Kid selectedKid;
    private Music selectedMusic;
    private Radio selectedRadio;
    private VodInfo selectedVodDetail;
    private SeriesInfo selectedSeriesDetail;
    private KidInfo selectedKidDetail;
    private Language selectedLanguage;
    private int selectedPosition = 0;
    private int listViewYPosition = 0;
    /**
     * Created empty in the constructor and replaceable wholesale through setConfig.
     */
    private HashMap<String, Object> config;
    private Subtitle selectedVodSubtitle;
    private boolean getFav = false;
    private boolean getSearch = false;
    private String searchText = "";
    private int categoryType = 1;
    /**
     * The typed number strings all start empty rather than null.
     */
    private String pressedChannelNumber = "";
    private String pressedVodNumber = "";
    private String pressedSeriesNumber = "";
    private PopupWindow mPopupWindow = null;
    private boolean fullScreen = false;
    /**
     * Public fields that also have chained getters and setters, so both access paths hit the same
     * value.
     */
    public int playerHeight = 0;
    public int playerWidth = 0;
    public int mainContainerPadding = 0;

    /**
     * The constructor is public, so instances built with new do not share state with the one from
     * getInstance.
     */
    public ApplicationHelper() {
        config = new HashMap<>();
    }

    /**
     * Same double-checked locking as the other helpers: a volatile field plus a recheck under the
     * lock ensures only one instance is created.
     */
    public static ApplicationHelper getInstance() {
        ApplicationHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new ApplicationHelper();
            }
        }
        return instance;
    }

    public Update getSelectedUpdate() {
        return selectedUpdate;
    }

    public void setSelectedUpdate(Update selectedUpdate) {
        this.selectedUpdate = selectedUpdate;
    }

    public Language getSelectedLanguage() {
        return selectedLanguage;
    }

    public ApplicationHelper setSelectedLanguage(Language language) {
        this.selectedLanguage = language;
        return this;
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    public ApplicationHelper setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        return this;
    }

    public Channel getSelectedChannel() {
        return selectedChannel;
    }

    public ApplicationHelper setSelectedChannel(Channel selectedChannel) {
        this.selectedChannel = selectedChannel;
        return this;
    }

    public Vod getSelectedVod() {
        return selectedVod;
    }

    public ApplicationHelper setSelectedVod(Vod selectedVod) {
        this.selectedVod = selectedVod;
        return this;
    }

    public Kid getSelectedKid() {
        return selectedKid;
    }

    public ApplicationHelper setSelectedKid(Kid selectedKid) {
        this.selectedKid = selectedKid;
        return this;
    }

    public Music getSelectedMusic() {
        return selectedMusic;
    }

    public ApplicationHelper setSelectedMusic(Music selectedMusic) {
        this.selectedMusic = selectedMusic;
        return this;
    }

    public Radio getSelectedRadio() {
        return selectedRadio;
    }

    public ApplicationHelper setSelectedRadio(Radio selectedRadio) {
        this.selectedRadio = selectedRadio;
        return this;
    }

    public VodInfo getSelectedVodDetail() {
        return selectedVodDetail;
    }

    public ApplicationHelper setSelectedVodDetail(VodInfo selectedVodDetail) {
        this.selectedVodDetail = selectedVodDetail;
        return this;
    }

    public KidInfo getSelectedKidDetail() {
        return selectedKidDetail;
    }

    public ApplicationHelper setSelectedKidDetail(KidInfo selectedKidDetail) {
        this.selectedKidDetail = selectedKidDetail;
        return this;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ApplicationHelper setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    /**
     * True if the flag is set or the selected category's name is exactly "FAVORIT"
     * (case-sensitive). Because of short-circuiting, the category is read only when the flag is
     * false; in that case a null selected category or a null name throws NullPointerException.
     */
    public boolean isGetFav() {
        return getFav || getSelectedCategory().getName().equals("FAVORIT");
    }

    public ApplicationHelper setGetFav(boolean getFav) {
        this.getFav = getFav;
        return this;
    }

    public boolean isGetSearch() {
        return getSearch;
    }

    public ApplicationHelper setGetSearch(boolean getSearch) {
        this.getSearch = getSearch;
        return this;
    }

    public String getSearchText() {
        return searchText;
    }

    public ApplicationHelper setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public ApplicationHelper setCategoryType(int categoryType) {
        this.categoryType = categoryType;
        return this;
    }

    public Subtitle getSelectedVodSubtitle() {
        return selectedVodSubtitle;
    }

    public ApplicationHelper setSelectedVodSubtitle(Subtitle selectedVodSubtitle) {
        this.selectedVodSubtitle = selectedVodSubtitle;
        return this;
    }

    public String getPressedChannelNumber() {
        return pressedChannelNumber;
    }

    public ApplicationHelper setPressedChannelNumber(String pressedChannelNumber) {
        this.pressedChannelNumber = pressedChannelNumber;
        return this;
    }

    public String getPressedVodNumber() {
        return pressedVodNumber;
    }

    public ApplicationHelper setPressedVodNumber(String pressedVodNumber) {
        this.pressedVodNumber = pressedVodNumber;
        return this;
    }

    public String getPressedSeriesNumber() {
        return pressedSeriesNumber;
    }

    public void setPressedSeriesNumber(String pressedSeriesNumber) {
        this.pressedSeriesNumber = pressedSeriesNumber;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public ApplicationHelper setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public ApplicationHelper setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
        return this;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public ApplicationHelper setPlayerWidth(int playerWidth) {
        this.playerWidth = playerWidth;
        return this;
    }

    public int getMainContainerPadding() {
        return mainContainerPadding;
    }

    public ApplicationHelper setMainContainerPadding(int mainContainerPadding) {
        this.mainContainerPadding = mainContainerPadding;
        return this;
    }

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    public ApplicationHelper setmPopupWindow(PopupWindow mPopupWindow) {
        this.mPopupWindow = mPopupWindow;
        return this;
    }

    public int getListViewYPosition() {
        return listViewYPosition;
    }

    public ApplicationHelper setListViewYPosition(int listViewYPosition) {
        this.listViewYPosition = listViewYPosition;
        return this;
    }

    /**
     * Returns the live map, not a copy, so changes made through it are visible to getConfigItem.
     */
    public HashMap<String, Object> getConfig() {
        return config;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getConfigItem(String key) {
        return config.get(key);
    }

    /**
     * Replaces the whole map; after setConfig(null), getConfigItem and setConfigItem throw
     * NullPointerException.
     */
    public ApplicationHelper setConfig(HashMap<String, Object> config) {
        this.config = config;
        return this;
    }

    /**
     * An existing key is overwritten with the new value.
     */
    public ApplicationHelper setConfigItem(String key, Object val) {
        this.config.put(key, val);
        return this;
    }

    public Series getSelectedSeries() {
        return selectedSeries;
    }

    public void setSelectedSeries(Series selectedSeries) {
        this.selectedSeries = selectedSeries;
    }

    public SeriesInfo getSelectedSeriesDetail() {
        return selectedSeriesDetail;
    }

    public void setSelectedSeriesDetail(SeriesInfo selectedSeriesDetail) {
        this.selectedSeriesDetail = selectedSeriesDetail;
    }

    /**
     * Clears only the favourite flag, the selected VOD and the selected series; category, channel,
     * detail objects and positions are kept. Afterwards isGetFav depends only on the selected
     * category's name.
     */
    public void reset() {
        setGetFav(false);
        setSelectedVod(null);
        setSelectedSeries(null);
    }
}
