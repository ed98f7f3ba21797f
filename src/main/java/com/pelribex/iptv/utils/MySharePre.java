/*
 * Wraps the default SharedPreferences in static typed getters and setters that use the key
 * constants declared here. initMySharePre must run before any other call except clearAll, because
 * every accessor dereferences the static fields that it fills. All writes share one Editor:
 * setters commit synchronously, while delete only stages a removal that is written by the next
 * commit, whether from a setter or from commit().
 */
package com.pelribex.iptv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharePre {
    public static final String SP_SUB_SIZE = "sp_sub_size";
    public static final String SP_SUB_COLOR = "sp_sub_color";
    public static final String SP_SUB_POS = "sp_sub_pos";
    public static final String SP_PREVIEW_MODE = "sp_mode";
    public static final String S_BOND_ADDRESS = "bond_blue_address";
    public static final String DEFAULT_BOND_ADDRESS = "0";
    public static final String SP_ACCOUNT_INFO = "sp_account_info";
    public static final String SP_LIVE_OFF_INFO = "sp_live_off_info";
    public static final String SP_LANGUAGE = "sp_language";
    public static final String SP_OSD_LANGUAGE = "sp_osd_lang_new";
    public static final String SP_CURRENT_LANGUAGE = "sp_cur_language";
    public static final String SP_DECODE_MODE = "sp_decode_mode";
    public static final String SP_PARENT_PS = "parent_ps";
    public final static String SP_CHECK_SERVER_IP = "check_ip";
    public final static String SP_DEFAULT_CONNECT_SERVER_PID = "default_connect_pid";
    public final static String SP_DEFAULT_CONNECT_SERVER_IP = "default_connect_ip";
    public static final String SP_IPTVCACHE_MODE = "sp_cache_mode";
    public static final String SP_MUSIC_LANG = "sp_music_lang";
    public static final String SP_RADIO_LANG = "sp_radio_lang";
    public static final String SP_LIVE_LANG = "sp_live_lang";
    public static final String SP_VOD_LANG = "sp_vod_lang";
    public static final String SP_TVSERIES_LANG = "sp_tvseries_lang";
    public static final String SP_USERNAME = "sp_username";
    public static final String SP_PASSWORD = "sp_password";
    public static final String SP_USERCODE = "sp_usercode";

    private static SharedPreferences defaultSharedPreferences;
    /**
     * One editor is shared by every writer. Changes staged on it through delete stay pending until
     * some commit runs on this same editor.
     */
    private static SharedPreferences.Editor edit;

    private MySharePre() {
    }

    /**
     * The preferences object is loaded once and kept on later calls. A new editor is taken on
     * every call, so removals staged on the previous editor are dropped.
     */
    @SuppressLint("CommitPrefEdits")
    public static void initMySharePre(Context context) {
        if (defaultSharedPreferences == null) {
            defaultSharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(context);
        }
        edit = defaultSharedPreferences.edit();
    }

    public static void setSharePreBoolean(String key, boolean v) {
        edit.putBoolean(key, v);
        edit.commit();
    }

    public static boolean getSharePreBoolean(String key, boolean defaultV) {
        return defaultSharedPreferences.getBoolean(key, defaultV);
    }

    public static void setSharePreInt(String key, int v) {
        edit.putInt(key, v);
        edit.commit();
    }

    public static int getSharePreInt(String key, int defaultV) {
        return defaultSharedPreferences.getInt(key, defaultV);
    }

    /**
     * Read-modify-write where a missing key counts as 0. For example, a stored 3 with addV 2
     * becomes 5, and an absent key with addV 2 becomes 2.
     */
    public static void addSharePreInt(String key, int addV) {
        edit.putInt(key, getSharePreInt(key, 0) + addV);
        edit.commit();
    }

    public static void setSharePreString(String key, String v) {
        edit.putString(key, v);
        edit.commit();
    }

    public static String getSharePreString(String key, String defaultV) {
        return defaultSharedPreferences.getString(key, defaultV);
    }

    /**
     * The boxed value is unboxed for putLong, so a null v throws NullPointerException.
     */
    public static void setSharePreLong(String key, Long v) {
        edit.putLong(key, v);
        edit.commit();
    }

    /**
     * A null defaultV throws NullPointerException on unboxing, even when the key exists.
     */
    public static Long getSharePreLong(String key, Long defaultV) {
        return defaultSharedPreferences.getLong(key, defaultV);
    }

    public static void commit() {
        edit.commit();
    }

    // Staged only; takes effect on the next commit()
    public static void delete(String key) {
        edit.remove(key);
    }

    /**
     * Unlike delete, this writes the removal at once, together with any other changes still
     * pending on the editor.
     */
    public static void deleteImmediately(String key) {
        edit.remove(key);
        edit.commit();
    }

    /**
     * The null check makes this the only writer that does nothing, instead of failing, before
     * initialization. Otherwise it erases every key in the default preferences.
     */
    public static void clearAll(){
        if (edit != null) {
            edit.clear();
            edit.commit();
        }
    }
}
