package com.pelribex.iptv.utils;

public class UtilsConstant {
	/**
	 * Index 0 is "ON" and index 1 is "OFF", so a stored position maps to a status by index.
	 */
	public static final String[] ADULT_STATUS={"ON","OFF"};
    public static final String IPTV_CACHE_STATUS[] = {"ON", "OFF"};
	/**
	 * The index into previews selects the aspect mode: 0 full, 1 4:3, 2 16:9.
	 */
	public static final String[] previews={"Full Preview","4:3","16:9"};
	
//	지정한 UI Message
	public static final int MESSAGE_TYPE_LIVE = 0;
	public static final int MESSAGE_TYPE_VOD =1;
	public static final int MESSAGE_TYPE_TV_SERIES = 2;
	public static final int MESSAGE_TYPE_MEDIAPLAYER =3;
	public static final int MESSAGE_TYPE_MUSIC =4;
	public static final int MESSAGE_TYPE_RADIO =5;
	public static final int MESSAGE_TYPE_SETTINGS =6;
	public static final int MESSAGE_TYPE_VOD_DETAIL =7;
	public static final int MESSAGE_TYPE_TV_SERIES_DETAIL =8;
	public static final int MESSAGE_TYPE_LOADING =9;
	public static final int MESSAGE_TYPE_EPG_FULL =10;
	
	/**
	 * Data types tag server responses so a single handler can tell them apart; values need to stay
	 * distinct within this group.
	 */
	public static final int DATA_TYPE_CHANNELS_LIST=0;// 송수신자료의 형식을 서버로부터 Channels Json 자료가 전송되였다.
	public static final int DATA_TYPE_VOD_LIST=1;// 송수신자료의 형식을 서버로부터 Vod Json 자료가 전송되였다.
	public static final int DATA_TYPE_TV_SERIES_LIST=2;// 송수신자료의 형식을 서버로부터 TV Series Json 자료가 전송되였다.
	public static final int DATA_TYPE_MUSIC=3;// 송수신자료의 형식을 서버로부터 Music Json 자료가 전송되였다.
	public static final int DATA_TYPE_RADIO=4;// 송수신자료의 형식을 서버로부터 Radio Json 자료가 전송되였다.
	public static final int DATA_TYPE_CHECK=6;// 송수신자료의 형식을 서버로부터 Check Json 자료가 전송되였다.
	public static final int DATA_TYPE_LOGIN=7;// 송수신자료의형식을 서버로부터 Login Json 자료가 전송되였다.
	public static final int DATA_TYPE_TV_SERIES_EPISODE_LIST=8;// 송수신자료의 Data type을 서버로부터 TVSeries Episode정보가 전송되였다.
	public static final int DATA_TYPE_SUBTITLES_VOD =9;// 서버로부터 VOD Subtitles 자료를 받는다.
	public static final int DATA_TYPE_SUBTITLES_TVSERIES = 10;// 서버로부터 TVSeries Subtitles 자료를 받는다.
	public static final int  DATA_TYPE_FAVOUR_GET=11;// 송수신자료의형식을 서버로부터 Get Favourite Json 자료가 전송되였다.
	public static final int  DATA_TYPE_FAVOUR_ADD=12;// 송수신자료의형식을서버로부터 Add Success Json 자료가 전송되였다.
	public static final int  DATA_TYPE_FAVOUR_DELETE=13;// 송수신자료의형식을서버로부터 Delete Success Json 자료가전송되였다.
	public static final int DATA_TYPE_NOTIFY = 14;// 송수신자료의형식을서버로부터 공지사항에 대한 자료가 전송되였다.
	public static final int DATA_TYPE_REPORT = 15;// 송수신자료의형식을서버로부터 Report에 대한 자료가 전송되였다.
	public static final int DATA_TYPE_SET_ADULT=16;// 송수신자료의형식을서버로부터 Change Adult Json 자료가전송되였다.
	public static final int DATA_TYPE_DEVICE=17;// 송수신자료의형식을서버로부터 Device Success Json 자료가전송되였다.
	public static final int DATA_TYPE_DEVICE_DEL=18;// 송수신자료의형식을서버로부터 Delete Success Json 자료가전송되였다.
	
	
	/**
	 * Values from 1000 upward sit apart from the list types above, so detail and EPG codes cannot
	 * collide with them.
	 */
	public static final int DATA_LIST_TO_DETAIL = 1000;

	public static final int DATA_TYPE_VOD_DETAIL = 1001;// 송수신자료의 Data type을 Vod Series정보가 전송되였다.

	public static final int DATA_TYPE_TV_SERIES_DETAIL = 1002;// 송수신자료의 Data type을 서버로부터 TVSeries Series정보가 전송되였다.
	
	public static final int DATA_TYPE_EPG_GET = 1003;
	
	/**
	 * 107 is outside both the small list range and the 1000 range, so it stays distinct from
	 * DATA_TYPE_LOGIN.
	 */
	public static final int DATA_TYPE_LOGIN_TWO=107;//서버로부터 로그인 처리 결과자료를 받는다.
	
	public static final int SEASON_TYPE=0;// 송수신자료의 Type을 TVSeries 시작부분의 Season에 대한 정보라고 지적한다.
	
	public static final int EPISODE_TYPE=1;// 송수신자료의 Type을 TVSeries 시작부분의 Episode에 대한 정보라고 지적한다.
	
	/**
	 * These strings are the bundle keys themselves; the writer and the reader must use the same
	 * constant, and changing a value changes the key.
	 */
	public static final String toplay_bundle_name="paly_type";
	public static final String toplay_bundle_position="paly_position";
	public static final String toplay_bundle_season="play_season";
	
	/**
	 * Action codes for messages; each must stay unique within this group.
	 */
	public static final int MESSAGE_ACTION_CHANGE_FRAGMENT=0;
	public static final int MESSAGE_ACTION_CHANGE_TITLE=1; 
	public static final int MESSAGE_ACTION_PLAY_SMALL =2; 
	public static final int MESSAGE_ACTION_PLAY_FULL = 3; 
	public static final int MESSAGE_ACTION_PLAY_SOUND =4;
	public static final int MESSAGE_ACTION_LOGIN = 5;
	public static final int MESSAGE_ACTION_STOP_KEY = 6;
	public static final int MESSAGE_ACTION_RESUME = 7;
	public static final int MESSAGE_ACTION_PAUSE = 8;
	public static final int MESSAGE_ACTION_SEARCH =9;
	public static final int MESSAGE_ACTION_SWITCH_LANG =10;
	public static final int MESSAGE_ACTION_SWITCH_PLAYER =11;
	public static final int MESSAGE_ACTION_DISPLAY_STRING =12;
	public static final int MESSAGE_ACTION_EPG_UPDATE =13;
	

	public static final int SORT_SWITCH_FROM_SLIDING = 0;
	public static final int SORT_SWITCH_FROM_MAIN=1;
	public static final String FRAGMENT_TAG_SORTLAYOUT="fragmentSortLayout";
	
//	지정한 slide Item의 tag값들의 상수
	public static final String FRAGMENT_TAG_TELEVISION="fragmentTelevision";
	public static final String FRAGMENT_TAG_VOD="fragmenVod";
	public static final String FRAGMENT_TAG_VOD_DETAIL="fragmenVodDetail";
	public static final String FRAGMENT_TAG_TVSERIES="fragmenSeries";
	public static final String FRAGMENT_TAG_TV_DETAIL="fragmenTVDetail";
	public static final String FRAGMENT_TAG_MUSIC="fragmenMusic";
	public static final String FRAGMENT_TAG_RADIO="fragmenRadio";
	public static final String FRAGMENT_TAG_SETTINGS="fragmentSettings";
	
	/**
	 * Zero-pads to at least four digits, e.g. 7 becomes "0007".
	 */
	public static final String FORMAT_04D = "%04d";

	/**
	 * Locale codes are matched by position, so reordering them changes which language an index
	 * selects.
	 */
	public static String[] locale_info = {"tr", "en", "ar", "fr", "ru", "de"};

	/**
	 * A separate, longer list of sort language codes; its order differs from locale_info from "pe"
	 * onward.
	 */
	public static final String[] SORT_LANGUAGE={"tr", "eng", "ar", "fr", "pe", "kr", "ru", "de"};
}
