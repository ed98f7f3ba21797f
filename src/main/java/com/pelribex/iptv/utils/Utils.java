/*
 * Static helpers that format times and dates, convert dp to pixels, parse and format numbers with
 * thousands separators, read the active network's downstream bandwidth, start activities and
 * search lists. The class has no fields, so every method depends only on its arguments and the
 * Android services it queries.
 */
package com.pelribex.iptv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Utils
{
	/**
	 * get Time formatted like HH:mm
	 * @param date
	 * @return
	 */
	public static String GetFormatTime(Date date)
	{
		// A new formatter is built on each call, so no formatter instance is shared between
		// callers; it uses the default locale and time zone.
		SimpleDateFormat myFormatter = new SimpleDateFormat("HH:mm");
		return myFormatter.format(date);
	}
	
	/**
	 * get Time formatted like HH:mm
	 * @param secs	seconds since the epoch
	 * @return
	 */
	public static String GetFormatTime(int secs)
	{
		SimpleDateFormat myFormatter = new SimpleDateFormat("HH:mm");
		// Multiplying by 1000L keeps the product in long; as an int, secs * 1000 would overflow
		// once secs passes 2,147,483.
		return myFormatter.format(new Date(secs * 1000L));
	}
	
	/**
	 * get Date formatted like MM.dd.yyyy\n and the day of the week of that date
	 * @param date
	 * @return		MM.dd.yyyy\n day
	 */
	public static String GetFormatDate(Date date)
	{
		SimpleDateFormat myFormatter = new SimpleDateFormat("MM.dd.yyyy");
		SimpleDateFormat simpleDayFormat = new SimpleDateFormat("EEEE");
		
		String fDate = myFormatter.format(date);
		// The result is month.day.year, a newline, then the full weekday name in the default
		// locale.
		fDate += "\n" + simpleDayFormat.format(date);
		
		return fDate;
	}
	public static String getdate(long d) {
		 // d is milliseconds since the epoch, shown as the day number and abbreviated month name.
		 SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
		 return sdf.format(new Date(d));
	}
	
	/**
	 * 毫秒时间戳转为 Local
	 * @param time
	 * @return
	 */
	public static String getLoacalDateTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		// time is milliseconds since the epoch, printed in the device's default time zone.
		return sdf.format(new Date(time));
	}
	
	public static int dipToPx(Context context, int dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dp * scale + 0.5f);
	}
	
	private int[] getScreenWH(Activity activity)
	{
		int wAndh[] = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size in pixels; the returned array is {width,
		// height}.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		wAndh[0] = w;
		wAndh[1] = h;
		return wAndh;
	}

	public static int clearSeparator(String sp, String separator){
		// 999999 is returned when sp is null, empty or not a whole number after the separator is
		// removed; for example "1,234" with a null separator becomes "1234" and then 1234.
		int result = 999999;
		if(!TextUtils.isEmpty(sp)){
			// Every occurrence of the separator is removed, and a comma is used when no separator
			// is given.
			sp = sp.replace(TextUtils.isEmpty(separator) ? "," : separator, "");
		}
		try {
			result = Integer.parseInt(sp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int spedDownload(Context context){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			manager.getActiveNetworkInfo();
			NetworkCapabilities nc = manager.getNetworkCapabilities(manager.getActiveNetwork());
			// Null capabilities give -1, the same value returned below API 23.
			if (nc == null) {
				return -1;
			}
			// The link's downstream bandwidth estimate, in kilobits per second.
			return nc.getLinkDownstreamBandwidthKbps();
		}else{
			return -1;
		}
	}
	
	public static String addSeparator(int src){
		// Groups digits in threes using the locale's grouping character, e.g. 1234567 becomes
		// "1,234,567" in an English locale.
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(src);
	}
	
	// 启动一个Activity
	public static void startActivity(Context context, Class<?> cls) 
	{
		Intent intent = new Intent();
		// NEW_TASK lets the start succeed when context is not an Activity, such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}
	
	public static int getIntbyString(String sp){
		// Non-numeric or null input yields 0, which looks the same as a parsed "0".
		int result = 0;
		try {
			result = Integer.parseInt(sp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the category before (viewID 0) or after (viewID 1) the given one,
	 * wrapping around at the ends of the list.
	 */
	private static String getCategoryName(List<String> categoryList, int viewID, String categoryName) 
	{
		int offset = 0;
		// Any viewID other than 0 or 1 leaves offset at 0, so the given category is returned.
		switch (viewID) {
		case 0:
			offset = -1;
			break;
		case 1:
			offset = 1;
			break;
		default:
			break;
		}

		int categoryListLength = categoryList.size();
		
		int position = categoryList.indexOf(categoryName);

		// With [A, B, C], moving back from A gives -1, which wraps to index 2 (C); a name not in
		// the list starts at -1, so forward lands on index 0 and back wraps to the last entry.
		position += offset;
		if (categoryListLength == 0)
			position = 0;
		else if (position < 0)
			position = (offset == -1) ? (categoryListLength - 1) : 0;
		else if (position >= categoryListLength)
			position = (offset == 1) ? 0 : (categoryListLength - 1);

		String nCategoryName = categoryList.get(position);
		// A null or empty entry is reported as "NONE".
		if(TextUtils.isEmpty(nCategoryName)) return "NONE";
		return nCategoryName;
	}
	
	public static boolean arrayContaintsValue(int arr[], int targetValue) 
	{
		// Linear scan that returns true at the first match; an empty array gives false.
		for (int s : arr)
			if (s == targetValue)
				return true;
		return false;
	}
	
	public static int indexOf(List<String> channelList, String channelName) 
	{
		for (int i = 0; i < channelList.size(); i++) {
			// Returns the first index whose element equals channelName, or -1 if none does.
			if (channelList.get(i).equals(channelName)) {
				return i;
			}
		}
		return -1;
	}
	
	public static boolean isNull(Object object)
	{
		if(object==null)
			return true;
		return false;
	}
}
