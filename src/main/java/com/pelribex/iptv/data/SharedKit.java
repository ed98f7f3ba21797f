/*
 * Static accessors over one private SharedPreferences file holding login flags, device
 * identifiers, activation data, subtitle styling, languages, sort order, player and background
 * choices. Each setter opens an editor, writes its key (two keys for sort order) and commits
 * synchronously. Each getter reads its key with a fallback: a literal, the device locale, or a
 * boolean or integer resource, so unwritten settings follow the build's resources. Some methods
 * cast the context to BaseActivity. reset wipes this file together with MySharePre and the
 * PreferencesHelper stores.
 */
package com.pelribex.iptv.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import androidx.core.util.Pair;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.helpers.PreferencesHelper;
import com.pelribex.iptv.utils.MySharePre;

import java.util.Locale;

public class SharedKit {
    /**
     * Changing any of these key strings orphans the values already saved under the old key.
     */
    private static final String LANGUAGE = "language";
    private static final String STYLE = "style";
    private static final String SHARED_NAME = "examination";
    private static final String PACKAGE_ID = "packageId";
    private static final String ACTIVATE_CODE = "activate_code";
    private static final String LOGIN_KEY = "isLogin";
    private static final String UPDATE_KEY = "upDateTime";
    private static final String BACKGROUD = "background";

    /**
     * These keys are non-final statics, but no code in this class reassigns them. IS_LOGIN is a
     * different key from LOGIN_KEY ("isLogin"), so the two login flags are stored independently.
     */
    private static String IS_LOGIN = "IS_LOGIN";
    private static String LOGIN_TYPE = "LOGIN_TYPE";
    private static String DID = "DID";
    private static String LIVE_PLAYER = "LIVE_PLAYER";
    private static String START_APP_ON_BOOT = "START_APP_ON_BOOT";
    /**
     * Holds the last value passed to setLoginType. getLoginType does not read it and reads the
     * stored preference instead.
     */
    private static int LOGIN_TYPE_VALUE;
    private static final String AUDIO_EXO = "AUDIO_EXO";
    private static final String IS_AUTO_APP_BACKGROUND_TRUE = "IS_AUTO_APP_BACKGROUND_TRUE";
    private static final String APP_BACKGROUND = "APP_BACKGROUND";
    private static String CHANNEL_CATEGORY_SELECTED = "CHANNEL_CATEGORY_SELECTED";
    private static final String IS_AUTO_LIVE_BACKGROUND_TRUE = "IS_AUTO_LIVE_BACKGROUND_TRUE";

    private static final String PWD = "pwd";
    private static final String MAC = "mac";
    private static final String SERIAL_NUMBER = "serial";
    private static final String LANGUAGE_NAME = "language_name";
    private static final String IMEI = "IMEI";
    private static final String EXPIRES = "expires";
    private static final String TRANSLATE_SIZE = "translateSize";
    private static final String TRANSLATE_COLOR = "translateColor";
    private static final String EPG_LANGUAGE_KEY = "epgLanguageKey";
    private static final String INFO_LANGUAGE_KEY = "infoLanguageKey";
    private static final String TRANSLATE_BACKGROUND_COLOR = "TRANSLATE_BACKGROUND_COLOR";
    private static final String SORT_BY = "SORT_BY";
    private static final String SORT_BY_REVERS = "SORT_BY_REVERS";
    private static final String IS_POPCORN_TRUE = "popcorn";
    private static final String IS_LOCK_APP_TRUE = "lockApp";
    private static final String IS_FIRST_OPEN = "IS_FIRST_OPEN";
    private static final String YOUTUBE_IS_DEFFAULT_PLAYER = "YOUTUBE_IS_DEFFAULT_PLAYER";
    private static final String MENU_STYLE = "MENU_STYLE";

    // shared private
    private static SharedPreferences getShared(Context context) {
        // Every accessor goes through this method, so all values share the one file named by
        // SHARED_NAME, which MODE_PRIVATE limits to this app.
        return context.getSharedPreferences(SHARED_NAME, context.MODE_PRIVATE);
    }
    public static void setLogin(Context context, boolean isLogin) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(LOGIN_KEY, isLogin);
        // commit writes synchronously on the calling thread and returns a success flag, which
        // these setters discard. The same pattern is used by every setter below.
        edit.commit();
    }

    public static boolean isLogin(Context context) {
        // Reads the LOGIN_KEY flag and defaults to false when it was never set.
        return getShared(context).getBoolean(LOGIN_KEY, false);
    }

    public static void setUpdateTime(Context context, long time) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putLong(UPDATE_KEY, time);
        edit.commit();
    }

    public static long getUpdateTime(Context context) {
        // Returns 0 when no update time has been stored.
        return getShared(context).getLong(UPDATE_KEY, 0);
    }

    public static float getTranslateSize(Context context) {
        // The subtitle size falls back to 18 when it was never set.
        return getShared(context).getFloat(TRANSLATE_SIZE, 18);
    }

    public static int getTranslateColor(Context context) {
        return getShared(context).getInt(TRANSLATE_COLOR, Color.WHITE);
    }

    public static int getTranslateBackgroundColor(Context context) {
        // The default color is parsed on every call, because Java evaluates the default argument
        // even when a saved value exists.
        return getShared(context).getInt(TRANSLATE_BACKGROUND_COLOR, Color.parseColor("#22000000"));
    }

    public static String getEpgLanguage(Context context) {
        // The default comes from the device's current Locale, so until a value is saved the result
        // follows changes to the system language.
        return getShared(context).getString(EPG_LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    public static String getInfoLanguage(Context context) {
        return getShared(context).getString(INFO_LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    /**
     * Returns the sort field and its direction flag as one pair. With nothing saved, the pair is
     * ("Date", true).
     */
    public static Pair<String, Boolean> getSortBy(Context context) {
        SharedPreferences shared = getShared(context);
        String sortBy = shared.getString(SORT_BY, "Date");
        boolean sortByRevers = shared.getBoolean(SORT_BY_REVERS, true);
        return new Pair<>(sortBy, sortByRevers);
    }

    public static void setTranslateSize(Context context, float size) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putFloat(TRANSLATE_SIZE, size);
        edit.commit();
    }

    public static void setTranslateColor(Context context, int color) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(TRANSLATE_COLOR, color);
        edit.commit();
    }

    public static void setTranslateBackgroundColor(Context context, int color) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(TRANSLATE_BACKGROUND_COLOR, color);
        edit.commit();
    }

    public static void setEpgLanguage(Context context, String selectedLanguage) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(EPG_LANGUAGE_KEY, selectedLanguage);
        edit.commit();
    }

    public static void setInfoLanguage(Context context, String selectedLanguage) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(INFO_LANGUAGE_KEY, selectedLanguage);
        edit.commit();
    }

    public static void setSortBy(Context context, String sortBy, boolean asc) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(SORT_BY, sortBy);
        // The asc argument is stored under SORT_BY_REVERS, which getSortBy returns as the pair's
        // second value.
        edit.putBoolean(SORT_BY_REVERS, asc);
        edit.commit();
    }

    public static boolean getPopcornStatus(Context context) {
        // True only when the stored flag is set and the login held by the BaseActivity's shared
        // object allows it. Because && short-circuits, the BaseActivity cast and login lookup
        // happen only when the stored flag is true.
        return getShared(context).getBoolean(IS_POPCORN_TRUE, false) && ((BaseActivity)context).mSharedObject.getLogin().isPopcornAllow();
    }

    public static boolean getPopcornStatusLock(Context context) {
        // Returns the stored flag alone, without the login permission check.
        return getShared(context).getBoolean(IS_POPCORN_TRUE, false);
    }

    public static boolean getAutoAppBackground(Context context) {
        // When the key is unset, the result comes from the app_background boolean resource, so the
        // build decides the default.
        return getShared(context).getBoolean(IS_AUTO_APP_BACKGROUND_TRUE, context.getResources().getBoolean(R.bool.app_background));
    }

    public static boolean getAutoLiveBackground(Context context) {
        return getShared(context).getBoolean(IS_AUTO_LIVE_BACKGROUND_TRUE, context.getResources().getBoolean(R.bool.live_background));
    }

    public static String getAppBackground(Context context) {
        return getShared(context).getString(APP_BACKGROUND, "2131231094");
    }

    public static void setPopcornStatus(Context context, boolean status) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_POPCORN_TRUE, status);
        edit.commit();
    }

    public static boolean getLockAppStatus(Context context) {
        return getShared(context).getBoolean(IS_LOCK_APP_TRUE, false);
    }

    public static void setLockAppStatus(Context context, boolean status) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_LOCK_APP_TRUE, status);
        edit.commit();
    }

    public static String getIMEI(Context context) {
        return getShared(context).getString(IMEI, "");
    }

    public static void setIMEI(Context context, String imei) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(IMEI, imei);
        edit.commit();
    }

    public static String getActivateCode(Context context) {
        // Returns the literal "empty" rather than "" when no code has been stored.
        return getShared(context).getString(ACTIVATE_CODE, "empty");
    }

    public static String getPWD(Context context) {
        return getShared(context).getString(PWD, "");
    }


    public static void setActivateCode(Context context, String activateCode) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(ACTIVATE_CODE, activateCode);
        edit.commit();
    }

    public static void setPWD(Context context, String pwd) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(PWD, pwd);
        edit.commit();
    }

    public static void setPackageId(Context context, String packageId) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(PACKAGE_ID, packageId);
        edit.commit();
    }

    public static String getPackageId(Context context) {
        // Falls back to "01" when no package id was saved.
        return getShared(context).getString(PACKAGE_ID, "01");
    }

    public static void setBackgroud(Context context, int index) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(BACKGROUD, index);
        edit.commit();
    }

    public static void setMacAddress(Context context, String mac) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(MAC, mac);
        edit.commit();

    }

    public static String getMac(Context context) {
        // Both the MAC and the serial number fall back to the same literal when unset.
        return getShared(context).getString(MAC, "12345");
    }

    public static void setSerialNumber(Context context, String serial) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(SERIAL_NUMBER, serial);
        edit.commit();

    }

    public static String getSerialNumber(Context context) {
        return getShared(context).getString(SERIAL_NUMBER, "12345");
    }

    public static void setLanguagePos(Context context, int pos) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(LANGUAGE, pos);
        edit.commit();
    }

    public static int getLanguagePos(Context context) {
        // Returns -1 when no language position has been saved.
        return getShared(context).getInt(LANGUAGE, -1);
    }

    public static void setLanguageName(Context context, String name) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(LANGUAGE_NAME, name);
        edit.commit();
    }

    public static String getLanguageName(Context context) {
        return getShared(context).getString(LANGUAGE_NAME, "");
    }


    public static void setStyle(Context context, int style) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(STYLE, style);
        edit.commit();
    }

    public static int getStyle(Context context) {
        // Falls back to 1 when no style was saved.
        return getShared(context).getInt(STYLE, 1);
    }

    public static String getMsg(Context context) {
        // The message is stored under the EXPIRES key and defaults to "UNKNOW" when absent.
        return getShared(context).getString(EXPIRES, "UNKNOW");
    }

    public static void setMsg(Context context, String msg) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(EXPIRES, msg);
        edit.commit();
    }

    public static void reset(Context context) {
        // MySharePre is initialised with this context before clearAll is called on it.
        MySharePre.initMySharePre(context);
        MySharePre.clearAll();

        // clear
        getShared(context).edit().clear().commit();
        getShared(context).edit().clear().apply();
        // The secure editor and the activity's preferences helper are cleared as well. The last
        // step casts the context to BaseActivity, so reset needs one.
        PreferencesHelper.getInstance(context).getmSecurePreferencesEditor().clear().apply();
        ((BaseActivity)context).mPreferencesHelper.clearAll();
    }


    public static void setIsFirstOpen(Context context, boolean isFirstOpen) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_FIRST_OPEN, isFirstOpen);
        edit.commit();
    }

    public static boolean getIsFirstOpen(Context context) {
        // Defaults to true, so a fresh install reports its first open until false is stored.
        return getShared(context).getBoolean(IS_FIRST_OPEN, true);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_LOGIN, isLogin);
        edit.commit();
    }

    public static boolean getIsLogin(Context context) {
        // Uses the separate IS_LOGIN key and defaults to true, unlike isLogin, which defaults to
        // false.
        return getShared(context).getBoolean(IS_LOGIN, true);
    }

    public static void setLoginType(Context context, int loginType) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(LOGIN_TYPE, loginType);
        edit.commit();
        LOGIN_TYPE_VALUE = loginType;
    }

    public static int getLoginType(Context context) {
        // Falls back to 1 when no login type was stored, not to the cached static value.
        return getShared(context).getInt(LOGIN_TYPE, 1);
    }

    public static String getLivePlayer(Context context) {
        // Falls back to "exo" when no live player was chosen.
        return getShared(context).getString(LIVE_PLAYER, "exo");
    }

    public static String getDID(Context context) {
        // Returns null, not an empty string, when no DID has been saved, so callers must check for
        // null.
        return getShared(context).getString(DID, null);
    }

    public static void setDID(Context context, String did) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(DID, did);
        edit.commit();
    }

    public static boolean getStartAppStatus(Context context) {
        SharedPreferences shared = getShared(context);
        // The resource default is read on every call, even when a stored value overrides it.
        boolean isStartOnBoot = context.getResources().getBoolean(R.bool.start_on_boot);
        return shared.getBoolean(START_APP_ON_BOOT, isStartOnBoot);
    }

    public static void setAudioExo(Context context, float audioValue) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putFloat(AUDIO_EXO, audioValue);
        edit.commit();
    }

    public static float getAudioExo(Context context) {
        return getShared(context).getFloat(AUDIO_EXO, 1);
    }

    public static void setLivePlayer(Context context, String player) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(LIVE_PLAYER, player);
        edit.commit();
    }

    public static void setStartAppStatus(Context context, boolean isStart) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(START_APP_ON_BOOT, isStart);
        edit.commit();
    }

    public static void setAutoAppBackground(Context context, boolean isAutoApp) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_AUTO_APP_BACKGROUND_TRUE, isAutoApp);
        edit.commit();
    }

    public static void setAutoLiveBackground(Context context, boolean isAutoLive) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(IS_AUTO_LIVE_BACKGROUND_TRUE, isAutoLive);
        edit.commit();
    }

    /**
     * Unlike the other setters this takes an Activity, but it only uses it as a Context for
     * getShared.
     */
    public static void setAppBackground(Activity context, String background) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putString(APP_BACKGROUND, background);
        edit.commit();
    }

    public static void setChannelCategorySelected(Context context, String channelCategorySelected) {
        SharedPreferences.Editor editor = getShared(context).edit();
        editor.putString(CHANNEL_CATEGORY_SELECTED, channelCategorySelected);
        editor.commit();
    }

    public static String getChannelCategorySelected(Context context) {
        // Returns "" when no category was saved.
        return getShared(context).getString(CHANNEL_CATEGORY_SELECTED, "");
    }

    public static boolean isYoutubePlayerDeffault(Context context) {
        SharedPreferences shared = getShared(context);
        boolean isYoutubeDeffaultPlayer = context.getResources().getBoolean(R.bool.youtube_is_deffault_player);
        // Logs the resource default under the tag DEFFAULT on every call, even though a stored
        // value, if present, is what gets returned.
        Log.d("DEFFAULT", isYoutubeDeffaultPlayer+"");
        return shared.getBoolean(YOUTUBE_IS_DEFFAULT_PLAYER, isYoutubeDeffaultPlayer);
    }

    public static void setYoutubePlayerDeffault(Context context, boolean isYoutubeDeffaultPlayer) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putBoolean(YOUTUBE_IS_DEFFAULT_PLAYER, isYoutubeDeffaultPlayer);
        edit.commit();
    }

    public static int getMenuStyle(Context context) {
        SharedPreferences shared = getShared(context);
        // The fallback comes from the menu_style_default integer resource and is logged the same
        // way as the player default.
        int menuStyleDefault = context.getResources().getInteger(R.integer.menu_style_default);
        Log.d("DEFFAULT", menuStyleDefault+"");
        return shared.getInt(MENU_STYLE, menuStyleDefault);
    }

    public static void setMenuStyle(Context context, int menuStyle) {
        SharedPreferences.Editor edit = getShared(context).edit();
        edit.putInt(MENU_STYLE, menuStyle);
        edit.commit();
    }
}
