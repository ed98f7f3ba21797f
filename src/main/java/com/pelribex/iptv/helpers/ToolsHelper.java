/*
 * Grab-bag of formatting, array, JSON-preference, URL and view helpers shared through a lazily
 * created singleton. Most methods are pure and ignore the stored context. fixPadding and
 * resizeToFullHd read the context captured by the first getInstance call. Time formatting reuses
 * one static StringBuilder and one static two-digit DecimalFormat, so each call resets the builder
 * before filling it.
 */
package com.pelribex.iptv.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pelribex.iptv.BaseActivity;

import java.io.Closeable;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class ToolsHelper {
    private static final String TAG = "utils/ToolUtils";

    /**
     * Helper instance
     */
    private static volatile ToolsHelper instance = null;
    /**
     * Shared buffer for millisToString; each call clears it first and returns a copied string.
     */
    private static StringBuilder sb = new StringBuilder();
    /**
     * The pattern "00" is applied in the static block, so minutes and seconds always print as two
     * digits, for example 5 becomes "05".
     */
    private static DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    private static Object mutex = new Object();

    private static Toast toast;

    private Context mContext;

    static {
        format.applyPattern("00");
    }

    /**
     * Double-checked locking on a volatile field: only the first caller's context is kept, and
     * later arguments are ignored.
     */
    public static ToolsHelper getInstance(Context context) {
        ToolsHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (mutex) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new ToolsHelper(context);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    public ToolsHelper(Context context) {
        mContext = context;
    }

    public Uri convertLocalUri(Uri uri) {
        // Every occurrence of "/sdcard" in the string is replaced with the device's external
        // storage path, but only for file URIs whose path starts with it.
        if (TextUtils.equals(uri.getScheme(), "file") && uri.getPath().startsWith("/sdcard")) {
            uri = Uri.parse(uri.toString().replace("/sdcard", Environment.getExternalStorageDirectory().getPath()));
        }

        return uri;
    }

    public String millisToString(long millis) {
        return millisToString(millis, false, true);
    }

    public String millisToText(long millis) {
        return millisToString(millis, true, true);
    }

    /**
     * Example with 3725000 ms: seconds 5, minutes 2, hours 1, which gives "1:02:05", or "1h2min5s"
     * in text mode. Zero units are skipped in text mode, and an input of 0 gives an empty string
     * there. Negative input is made positive and prefixed with "-".
     */
    public String millisToString(long millis, boolean text, boolean forceSeconds) {
        sb.setLength(0);

        if (millis < 0) {
            millis = -millis;
            sb.append("-");
        }

        int seconds = (int) ((millis / 1000) % 60);
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) (millis / (1000 * 60 * 60));

        if (text) {
            if (hours > 0) {
                sb.append(hours).append('h');
            }

            if (minutes > 0) {
                sb.append(minutes).append("min");
            }

            // Without forceSeconds, seconds appear only when no hours or minutes were written.
            if ((forceSeconds || sb.length() == 0) && seconds > 0) {
                sb.append(seconds).append("s");
            }
        } else {
            if (hours > 0) {
                sb.append(hours).append(':').append(format.format(minutes));
                sb.append(':').append(format.format(seconds));
            } else {
                sb.append(minutes).append(':').append(format.format(seconds));
            }

        }

        return sb.toString();
    }

    /**
     * Non-digit characters are stripped first. The first four digits become the year, the next two
     * the month and the next two the day. The time of day comes from the current moment. With
     * fewer than eight digits, the current time is returned.
     */
    public Date formatDate(String date) {
        String datetime = date.replaceAll("[^\\d]", "");
        Calendar c = Calendar.getInstance();

        if (datetime.length() < 8) {
            return Calendar.getInstance().getTime();
        }

        String y = datetime.substring(0, 0 + 4),
                m = datetime.substring(4, 4 + 2),
                d = datetime.substring(6, 6 + 2);

        c.set(Calendar.YEAR, Integer.valueOf(y));
        // Calendar months are zero-based, so "03" is stored as 2.
        c.set(Calendar.MONTH, Integer.valueOf(m) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(d));

        String x = y + "-" + m + "-" + d;

        return c.getTime();
    }

    /**
     * The input is read as seconds since the epoch, hence the multiplication by 1000.
     */
    public String milisToDate(String rawDate) {
        java.util.Date date = new java.util.Date(Long.valueOf(rawDate) * 1000L);
        return new SimpleDateFormat("y-MM-dd", Locale.getDefault()).format(date);
    }

    public String milisToDate(long rawDate) {
        java.util.Date date = new java.util.Date(rawDate * 1000L);
        return new SimpleDateFormat("y-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Unlike the other overloads, this one takes milliseconds directly.
     */
    public String milisToDate(long rawDate, String pattern) {
        java.util.Date date = new java.util.Date(rawDate);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Returns null when the key is absent or the value cannot be parsed as a JSON array. If an
     * element fails to parse after the array is allocated, the partly filled array is returned.
     */
    public float[] getFloatArray(SharedPreferences prefs, String key) {
        String array = prefs.getString(key, null);
        float[] ret = null;

        if (array != null) {
            try {
                JSONArray jsonArray = new JSONArray(array);
                ret = new float[jsonArray.length()];

                for (int i = 0; i < ret.length; i++) {
                    ret[i] = (float) jsonArray.getDouble(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Stores the floats as a JSON array string, the format that getFloatArray reads back. The
     * caller still has to commit or apply the editor.
     */
    public void putFloatArray(SharedPreferences.Editor editor, String key, float[] value) {
        try {
            JSONArray jsonArray = new JSONArray();

            for (float f : value) {
                jsonArray.put(f);
            }

            editor.putString(key, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String stripTrailingSlash(String url) {
        if (url.endsWith("/")) {
            if (url.length() > 1) { // If the url is root "/" then do not strip it, else it would be an empty string
                return url.substring(0, url.length() - 1);
            }
        }

        return url;
    }

    /**
     * Despite the parameter name, this is a prefix test against each entry.
     */
    static boolean startsWith(String[] extensions, String name) {
        for (String extension : extensions) {
            if (name.startsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans from the end, so it returns the last index whose entry ends with name, or -1 when none
     * does.
     */
    static int containsName(List<String> blackListedPaths, String name) {
        for (int i = blackListedPaths.size() - 1; i >= 0; i--) {
            if (blackListedPaths.get(i).endsWith(name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Locale.US keeps the decimal point fixed, for example 1.5 gives "1.50x".
     */
    public String formatRateString(float rate) {
        return String.format(Locale.US, "%.2fx", rate);
    }

    /**
     * Binary units, for example 1536 gives log1024 of about 1.05, truncated to 1, and prints "1.5
     * KiB". Zero or negative sizes print "0".
     */
    public String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#")
                .format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Decimal counterpart of readableFileSize, for example 1500 gives "1.5 KB".
     */
    public String readableSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1000));
        return new DecimalFormat("#,##0.#")
                .format(size / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * @return string with removed substring file://
     */
    public String removeFileProtocole(String path) {
        if (path == null)
            return null;
        if (path.startsWith("file://")) {
            return path.substring(7);
        }
        return path;
    }

    public String buildPkgString(String act) {
        String packageName = "com.pelribex.iptv.";
        packageName += act;
        return packageName;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null s matches a null element.
     */
    public boolean stringArrayContains(String[] arr, String s) {
        for (int i = 0; i < arr.length; ++i)
            if (TextUtils.equals(s, arr[i]))
                return true;
        return false;
    }

    public void changeText(final Activity activity, final TextView textView, final String text) {
        Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The new text is set as the fade starts, so it is the new text that fades in.
                textView.setText(text);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        textView.startAnimation(fadeIn);
    }

    /**
     * Returns false both for null and when close throws, because the IOException is swallowed.
     */
    public boolean close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException e) {
            }
        }

        return false;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public <T> boolean isArrayEmpty(@Nullable T[] array) {
        return array == null || array.length == 0;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isListEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Expects arrayOut to be one element shorter than arrayIn. After the first match, every later
     * slot is copied from one position further on. Example: [a,b,c] without b gives [a,c].
     */
    public void removeItemInArray(Object[] arrayIn, Object item, Object[] arrayOut) {
        boolean removed = false;

        for (int i = 0, length = arrayOut.length; i < length; ++i) {
            if (arrayIn[i].equals(item)) {
                removed = true;
            }
            arrayOut[i] = arrayIn[i + (removed ? 1 : 0)];
        }
    }

    /**
     * Same shifting copy as removeItemInArray, keyed on index: [a,b,c] with pos 0 gives [b,c].
     */
    public void removePositionInArray(Object[] arrayIn, int pos, Object[] arrayOut) {
        boolean removed = false;

        for (int i = 0, length = arrayOut.length; i < length; ++i) {
            if (i == pos) {
                removed = true;
            }
            arrayOut[i] = arrayIn[i + (removed ? 1 : 0)];
        }
    }

    /**
     * Expects arrayOut to be one element longer. Slots after pos read from one position back, for
     * example [a,b] with x at 1 gives [a,x,b].
     */
    public void addItemInArray(Object[] arrayIn,int pos, Object item, Object[] arrayOut) {
        int added = 0;

        for (int i = 0, length = arrayOut.length; i < length; ++i) {
            if(i == pos){
                added = 1;
                arrayOut[i] = item;
            }else
                arrayOut[i] = arrayIn[i - (added)];

        }
    }

    public boolean arrayContains(Object[] array, Object o) {
        if (isArrayEmpty(array))
            return false;

        for (Object oo : array)
            if (oo.equals(o))
                return true;

        return false;
    }

    public <T> List<T> arrayToArrayList(T[] sourceArray) {
        List<T> arrayList = new ArrayList<>(sourceArray.length);
        Collections.addAll(arrayList, sourceArray);
        return arrayList;
    }

    /**
     * Items equal to an existing element replace it in place. The others are collected and
     * appended after the scan, so new items are never compared against each other, and duplicates
     * within arr are each appended.
     */
    public <T> void insertOrUdpate(List<T> list, T[] arr) {
        List<T> toInsert = new ArrayList<>();

        for (T item : arr) {
            boolean found = false;

            for (int i = 0, length = list.size(); i < length; ++i) {
                if (item.equals(list.get(i))) {
                    found = true;
                    list.set(i, item);
                    break;
                }
            }

            if (!found)
                toInsert.add(item);
        }

        if (!toInsert.isEmpty())
            list.addAll(toInsert);
    }

    /**
     * Minutes are not wrapped at 60: 3725000 ms gives "62:05". The negative flag only adds a
     * prefix and does not change the value.
     */
    public String getDurationString(long durationMs, boolean negative) {
        return String.format(Locale.getDefault(), "%s%02d:%02d", negative ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(durationMs)));
    }

    public boolean isOnline(Context context) {

        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null &&
                        activeNetwork.isConnected();
            } else return false;
        } else return false;
    }

    public void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Anchored only at the start, so trailing text after a valid URL still passes.
     */
    public boolean checkUrlFormat(String url) {
        Pattern p = Pattern.compile("^(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher m = p.matcher(url);
        return m.find();
    }

    /**
     * Returns the first http or https URL found anywhere in the text, or null when there is none.
     */
    public String fixUrl(String text) {
        Pattern p = Pattern.compile("(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher m = p.matcher(text);
        boolean isLink = m.find();

        if (isLink) {
            return m.group();
        }
        return null;
    }

    public void fixPadding(ViewGroup viewGroup, int padding) {
        // The context must be a BaseActivity. The container's original left padding is saved only
        // while the stored value is still 0, so the first call wins.
        if (((BaseActivity) mContext).mApplicationHelper.getMainContainerPadding() == 0) {
            ((BaseActivity) mContext).mApplicationHelper.setMainContainerPadding(viewGroup.getPaddingLeft());
        }
        viewGroup.setPadding(padding, padding, padding, padding);
        viewGroup.requestLayout();

    }

    /**
     * Both values derive from the screen width. For a width of 1920, width is about 965.0 and
     * height is that value times 0.5625, about 542.8.
     */
    public HashMap<String, Float> resizeToFullHd() {

        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float w = metrics.widthPixels, h = metrics.heightPixels;

        System.out.println("tomas resources width: " + w);
        System.out.println("tomas resources height: " + h);

        HashMap<String, Float> returnValue = new HashMap<String, Float>();
        returnValue.put("width", w * 0.5026042f);
        returnValue.put("height", w * 0.5026042f * 0.5625f);
        System.out.println("tomas returnValue: " + returnValue);
        return returnValue;
    }
}
