/*
 * Holds static defaults and device-derived identifiers, and wraps MySharePre so callers read and
 * write a stored user code and three integer settings by key. The user code lives in a static
 * field: initUserCode fills it once from preferences, and setUserCode overwrites and persists it.
 * The mode getters turn a stored index into a label by indexing a UtilsConstant array, so a stored
 * value must be a valid index.
 */
package com.pelribex.iptv.utils;

import android.os.Build;

public class UtilsPath {

    /**
     * Devices whose brand reports "MBX" are identified by manufacturer and all others by brand;
     * the result feeds USER_AGENT, which is fixed at class load.
     */
    private static final String CUSTOMER = Build.BRAND.equals("MBX") ? Build.MANUFACTURER : Build.BRAND;

    private static final String MODEL = Build.MODEL;


    private static String DEFAULT_IP_SERVER = "http://www.stream-portal.example:80";

    private static String DEFAULT_CHECK_IP_SERVER = "www.stream-portal.example";

    public static String DEFAULT_PID = "1";

    public final static String USER_AGENT = "REDLINECLIENT " + CUSTOMER + " " + MODEL + " 1.0.14";

    /**
     * Ten zeros act as the placeholder that initUserCode treats as "no code yet".
     */
    public static String DEFAULT_USER_CODE = "0000000000";

    public static String Lang_Default = "eng";


    public static int DEFAULT_SUB_SIZE = 0;

    public static int DEFAULT_SUB_POS = 0;

    public static int DEFAULT_SUB_COLOR = 0;

    public static int DEFAULT_PREVIEW = 0;

    public static int DEFAULT_IPTVCACHE = 0;

    public static int DEFAULT_DECODE_MODE = 0;


    private static final String LOGIN_FIXED_CODE = "63hs4N7U";

    private static final String TELEVISION_FIXED_CODE = "Sh6JgYcw";

    private static final String VOD_FIXED_CODE = "wAJx7wzd";

    private static final String TVSERIES_FIXED_CODE = "JjCQBYEx";

    private static final String MUSIC_FIXED_CODE = "Hgydjz2t";

    private static final String RADIO_FIXED_CODE = "BLPNnRmG";

    private static final String SEETINGS_FIXED_CODE = "sDW1v261mn";

    private static final String SUBTITLES_FIXED_CODE = "zsFR6kew";

    private static final String FAV_FIXED_CODE = "h8SpfcdV";


    /*FAV list type*/
    public static final int FAV_LIST_TYPE_LIVE = 1;

    public static final int FAV_LIST_TYPE_VOD = 2;

    public static final int FAV_LIST_TYPE_MUSIC = 3;

    public static final int FAV_LIST_TYPE_RADIO = 4;

    public static final int FAV_LIST_TYPE_TVSERIES = 5;

    private static long LOCAL_LOGIN_CRC = -1;

    private static long LOCAL_VOD_CRC = -1;

    private static long LOCAL_TVSERIES_CRC = -1;

    private static long LOCAL_TELEVISION_CRC = -1;

    private static long LOCAL_RADIO_CRC = -1;

    private static long LOCAL_MUSIC_CRC = -1;

    private static long LOCAL_FAV_CRC = -1;

    private static long LOCAL_SUBTITLES_CRC = -1;

    private static long LOCAL_SETTINGS_CRC = -1;

    private static final String TAG = UtilsPath.class.getSimpleName();

    private static final String MANUFACTURER = "amlogic";

    private static final String HTTPS = "https://";

    private static final String HTTP = "http://";

    public static String DEFAULT_LOGO_URL = "http://www.stream-portal.example/logo.png";

    /**
     * True only when the logo equals DEFAULT_LOGO_URL, ignoring case, and the brand is exactly
     * "NEMO"; any other logo gives false without checking the brand, and a null logo throws
     * NullPointerException.
     */
    public static boolean UseSpecialDefaultLogo(String player_logo) {
        if (player_logo.equalsIgnoreCase(DEFAULT_LOGO_URL)) {
            return Build.BRAND.equals("NEMO");
        }

        return false;
    }

    public static String getUserCode() {
        return DEFAULT_USER_CODE;
    }

    /**
     * Preferences are read only while the in-memory code is still the placeholder, so once a code
     * is set or loaded, later calls skip the read; with nothing stored, the placeholder comes
     * back.
     */
    public static String initUserCode() {
        if (!DEFAULT_USER_CODE.equals("0000000000")){
            return DEFAULT_USER_CODE;
        }

        DEFAULT_USER_CODE = MySharePre.getSharePreString("sp_usercode", DEFAULT_USER_CODE);

        return DEFAULT_USER_CODE;
    }


    public static void setUserCode(String userCode) {
        DEFAULT_USER_CODE = userCode;
        // The comparison ignores case, so a code differing only in letter case changes memory but
        // is not written to preferences.
        String tem = MySharePre.getSharePreString("sp_usercode", "");

        if (!tem.equalsIgnoreCase(userCode)) {
            MySharePre.setSharePreString("sp_usercode", userCode);
        }
    }

    public static String getPreviewMode() {
        // The stored int is used directly as an index: with nothing stored, DEFAULT_PREVIEW 0
        // picks the first label, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        return UtilsConstant.previews[MySharePre.getSharePreInt("sp_mode", DEFAULT_PREVIEW)];
    }

    public static void setPreviewMode(int position) {
        MySharePre.setSharePreInt("sp_mode", position);
    }



    public static String getIPTVCACHEMode() {
        // Same lookup as getPreviewMode, but under "sp_cache_mode" into IPTV_CACHE_STATUS.
        return UtilsConstant.IPTV_CACHE_STATUS[MySharePre.getSharePreInt("sp_cache_mode", DEFAULT_IPTVCACHE)];
    }

    public static void setDecodeMode(int position) {
        MySharePre.setSharePreInt("sp_decode_mode", position);
    }

    /**
     * Returns the raw stored int rather than a label.
     */
    public static int getDecodeMode() {

        return MySharePre.getSharePreInt("sp_decode_mode", DEFAULT_DECODE_MODE);
    }

    public static void setIPTVCACHEMode(int position) {
        MySharePre.setSharePreInt("sp_cache_mode", position);
    }

}
