/*
 * Wraps an encrypted preferences file named conf.xml behind a process-wide instance, seeds default
 * values and offers typed setters and getters. One editor is created in the constructor and every
 * setter reuses it, so puts from one call stay in that editor until a later commit or apply writes
 * them. The getter fallbacks can differ from the seeded defaults: before setsharedPreferences
 * runs, open_from_last_watched_channel reads false, and after it runs, it reads true.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;

import com.securepreferences.SecurePreferences;

import java.util.Set;

public class PreferencesHelper {
    /**
     * volatile so that a thread which skips the synchronized block in getInstance still sees a
     * fully built object.
     */
    private static volatile PreferencesHelper instance = null;
    private final String TAG = "SettingUtils";
    private Context mContext;

    private SecurePreferences mSecurePreferences;
    private SecurePreferences.Editor mSecurePreferencesEditor;

    private static Object mutex = new Object();

    /**
     * Opens the encrypted store and takes the one editor that all the setters below share.
     */
    public PreferencesHelper(Context context) {
        this.mContext = context;
        this.mSecurePreferences = new SecurePreferences(mContext, "PREFERENCES_PASSWORD_PLACEHOLDER", "conf.xml");
        this.mSecurePreferencesEditor = mSecurePreferences.edit();
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second read inside the lock stops two threads from each building one. Only the context
     * from the first call is kept, and later contexts are ignored.
     */
    public static PreferencesHelper getInstance(Context context) {
        PreferencesHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    instance = result = new PreferencesHelper(context);
                }
            }
        }
        return result;

    }

    /**
     * Writes a default only for keys the store does not yet contain, so values already changed by
     * the user survive every call. All missing defaults are queued on the shared editor and
     * written together by the final apply. Ids default to "0000", positions to 0, child_lock to
     * true and grid_size to "5".
     */
    public void setsharedPreferences() {
        if (!mSecurePreferences.contains("open_from_last_watched_channel")) {
            mSecurePreferencesEditor.putBoolean("open_from_last_watched_channel", true);
        }
        if (!mSecurePreferences.contains("open_from_channel_id")) {
            mSecurePreferencesEditor.putString("open_from_channel_id", "0000");
        }
        if (!mSecurePreferences.contains("last_watched_channel_id")) {
            mSecurePreferencesEditor.putString("last_watched_channel_id", "0000");
        }
        if (!mSecurePreferences.contains("SELECTED_CHANNEL_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_CHANNEL_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_CHANNEL_Y_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_CHANNEL_Y_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_CHANNEL_CATEGORY_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_CHANNEL_CATEGORY_POSITION", 0);
        }
        if (!mSecurePreferences.contains("open_from_last_listened_music")) {
            mSecurePreferencesEditor.putBoolean("open_from_last_listened_music", true);
        }
        if (!mSecurePreferences.contains("open_from_music_id")) {
            mSecurePreferencesEditor.putString("open_from_music_id", "0000");
        }
        if (!mSecurePreferences.contains("last_listened_music_id")) {
            mSecurePreferencesEditor.putString("last_listened_music_id", "0000");
        }
        if (!mSecurePreferences.contains("SELECTED_MUSIC_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_MUSIC_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_MUSIC_Y_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_MUSIC_Y_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_MUSIC_CATEGORY_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_MUSIC_CATEGORY_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_MUSIC_CATEGORY_Y_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_MUSIC_CATEGORY_Y_POSITION", 0);
        }
        if (!mSecurePreferences.contains("last_listened_music_category")) {
            mSecurePreferencesEditor.putString("last_listened_music_category", "");
        }

        if (!mSecurePreferences.contains("open_from_last_listened_radio")) {
            mSecurePreferencesEditor.putBoolean("open_from_last_listened_radio", true);
        }
        if (!mSecurePreferences.contains("open_from_radio_id")) {
            mSecurePreferencesEditor.putString("open_from_radio_id", "0000");
        }
        if (!mSecurePreferences.contains("last_listened_radio_id")) {
            mSecurePreferencesEditor.putString("last_listened_radio_id", "0000");
        }

        if (!mSecurePreferences.contains("SELECTED_RADIO_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_RADIO_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_RADIO_Y_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_RADIO_Y_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_RADIO_CATEGORY_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_RADIO_CATEGORY_POSITION", 0);
        }
        if (!mSecurePreferences.contains("SELECTED_RADIO_CATEGORY_Y_POSITION")) {
            mSecurePreferencesEditor.putInt("SELECTED_RADIO_CATEGORY_Y_POSITION", 0);
        }

        if (!mSecurePreferences.contains("TEMP_POSITION")) {
            mSecurePreferencesEditor.putInt("TEMP_POSITION", 0);
        }

        //Settings
        if (!mSecurePreferences.contains("child_lock")) {
            mSecurePreferencesEditor.putBoolean("child_lock", true);
        }
        if (!mSecurePreferences.contains("grid_size")) {
            mSecurePreferencesEditor.putString("grid_size", "5");
        }
        if (!mSecurePreferences.contains("pin_code")) {
            mSecurePreferencesEditor.putString("pin_code", "0000");
        }
        if (!mSecurePreferences.contains("last_unlocked_channel_id")) {
            mSecurePreferencesEditor.putInt("last_unlocked_channel_id", 0);
        }

        if (!mSecurePreferences.contains("subscripton_status")) {
            mSecurePreferencesEditor.putBoolean("subscripton_status", false);
        }
        if (!mSecurePreferences.contains("code")) {
            mSecurePreferencesEditor.putString("code", "");
        }
        mSecurePreferencesEditor.apply();
    }

    public SecurePreferences getmSecurePreferences() {
        return mSecurePreferences;
    }

    /**
     * Replaces only the store; the editor field still belongs to whatever store it was taken from,
     * so pair this call with setmSecurePreferencesEditor.
     */
    public PreferencesHelper setmSecurePreferences(SecurePreferences mSecurePreferences) {
        this.mSecurePreferences = mSecurePreferences;
        return this;
    }

    public SecurePreferences.Editor getmSecurePreferencesEditor() {
        return mSecurePreferencesEditor;
    }

    public PreferencesHelper setmSecurePreferencesEditor(SecurePreferences.Editor mSecurePreferencesEditor) {
        this.mSecurePreferencesEditor = mSecurePreferencesEditor;
        return this;
    }

    /**
     * commit writes synchronously and returns whether it succeeded; the apply that follows writes
     * the same editor's state asynchronously.
     */
    public void setPreferencesValue(String id, boolean val) {
        mSecurePreferencesEditor.putBoolean(id, val);
        mSecurePreferencesEditor.commit();
        mSecurePreferencesEditor.apply();
    }

    /**
     * Commits synchronously, so the new int has been written when the call returns.
     */
    public void setPreferencesValue(String id, int val) {
        mSecurePreferencesEditor.putInt(id, val).commit();
        getIntValue(id);
    }

    public void setPreferencesValue(String id, String val) {
        mSecurePreferencesEditor.putString(id, val);
        mSecurePreferencesEditor.commit();
        mSecurePreferencesEditor.apply();
    }


    /**
     * Stores the value through putUnencryptedString instead of putString; the boolean only selects
     * this overload, and its value is not read.
     */
    public void setPreferencesValue(String id, String val, boolean a) {
        mSecurePreferencesEditor.putUnencryptedString(id,  val);
        mSecurePreferencesEditor.commit();
        mSecurePreferencesEditor.apply();
    }


    /**
     * The float, long and set setters only call apply, so the write finishes asynchronously after
     * the call returns.
     */
    public void setPreferencesValue(String id, float val) {
        mSecurePreferencesEditor.putFloat(id, val);
        mSecurePreferencesEditor.apply();
    }

    public void setPreferencesValue(String id, long val) {
        mSecurePreferencesEditor.putLong(id, val);
        mSecurePreferencesEditor.apply();
    }

    public void setPreferencesValue(String id, Set<String> values) {
        mSecurePreferencesEditor.putStringSet(id, values);
        mSecurePreferencesEditor.apply();
    }
    /**
     * Absent keys read as false, unlike the true that setsharedPreferences seeds for the open_from
     * flags.
     */
    public boolean getBooleanValue(String val) {
        return mSecurePreferences.getBoolean(val, false);
    }

    /**
     * Returns string val, "0000" if absent
     */
    public String getStringValue(String val) {
        return mSecurePreferences.getString(val, "0000");
    }

    /**
     * Returns int val
     */
    public int getIntValue(String val) {
        // Absent keys read as 0, the same value setsharedPreferences seeds for the position keys.
        return mSecurePreferences.getInt(val, 0);
    }

    /**
     * Returns raw val, empty if absent
     */
    public String getPreferencesValue(String val) {
        return mSecurePreferences.getString(val, "");
    }

    /**
     * Reads the code key with the same empty fallback that setsharedPreferences seeds, so an unset
     * code and a seeded code look alike.
     */
    public String getUserCode() {
        return mSecurePreferences.getString("code", "");
    }

    /**
     * Clears every key, including the seeded defaults. Until setsharedPreferences runs again, the
     * getters return their own fallbacks.
     */
    public void clearAll() {
        mSecurePreferences.edit().clear().commit();
        mSecurePreferences.edit().clear().apply();
    }

}
