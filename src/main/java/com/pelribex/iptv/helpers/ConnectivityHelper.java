/*
 * Shows the device's current network type and quality as an image on one ImageView and can warn
 * with a toast when there is no connection. It offers two paths. setConnection() asks the system
 * ConnectivityManager about Wi-Fi, then Ethernet, then mobile data, and each probe sets the icon
 * for its own type before it reports whether that network is connected. setConnectionIcon() with
 * no arguments reads mType, mSubType and mState instead, which a caller fills through the
 * chainable setters. Callers share one instance through getInstance, and each call points it at
 * the context and icon passed.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.pelribex.iptv.R;
import com.sdsmdg.tastytoast.TastyToast;

public class ConnectivityHelper {

    /**
     * Volatile, so a thread that reads a non-null value also sees a fully built object, which the
     * double-checked getInstance depends on.
     */
    private static volatile ConnectivityHelper instance = null;

    private static Object mutex = new Object();

    private ImageView mNetworkIcon = null;

    private Context mContext;

    /**
     * -1 matches none of TYPE_MOBILE (0), TYPE_WIFI (1) or TYPE_ETHERNET (9), so
     * setConnectionIcon() with no type set falls through to the plain signal_0 icon.
     */
    private int mType = -1;
    /**
     * Stays null until setmState is called, and null is not DISCONNECTED, so no toast is shown
     * until a state is supplied.
     */
    private NetworkInfo.State mState;
    /**
     * -1 matches no NETWORK_TYPE_* case (NETWORK_TYPE_UNKNOWN is 0), so a mobile type with no
     * subtype set leaves the icon as it was.
     */
    private int mSubType = -1;

    /**
     * Null until setConnection assigns it, and the private probes dereference it, so they can only
     * run from inside setConnection.
     */
    private ConnectivityManager connectivityManager = null;

    /**
     * Public, so an instance built here is separate from the shared one that getInstance returns.
     */
    public ConnectivityHelper(Context context, ImageView networkIcon) {
        this.mContext = context;
        this.mNetworkIcon = networkIcon;
    }


    /**
     * Double-checked lazy singleton. The context and icon of each call replace the ones kept
     * before, so the icon updated is the one the caller shows.
     */
    public static ConnectivityHelper getInstance(Context context, ImageView networkIcon) {
        // The volatile field is read once into a local, so the null test and the return below use
        // the same value.
        ConnectivityHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new ConnectivityHelper(context, networkIcon);
            }
        }
        result.mContext = context;
        result.mNetworkIcon = networkIcon;
        return result;
    }


    /**
     * Sets the wired icon whenever Ethernet NetworkInfo exists, even if it is not connected, and
     * then reports the connection state. A null NetworkInfo returns false and leaves the icon
     * alone. Any exception while setting the icon, such as from a null icon view, also yields
     * false, so setConnection goes on to the next type.
     */
    private boolean isConnectedEthernet() {
        NetworkInfo mEthernet = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (mEthernet != null) {
            try {
                setConnectionIcon(ConnectivityManager.TYPE_ETHERNET, mEthernet.getSubtype());
                return mEthernet.isConnected();
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Works the same way as the Ethernet probe, except that the mobile subtype picks the icon, for
     * example LTE gives the 4G image.
     */
    private boolean isConnectedMobile() {
        NetworkInfo mMobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null) {
            try {
                setConnectionIcon(ConnectivityManager.TYPE_MOBILE, mMobile.getSubtype());
                return mMobile.isConnected();
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Wi-Fi NetworkInfo is read only while the Wi-Fi radio is on. With the radio off the icon is
     * not touched and false is returned, so setConnection tries Ethernet next.
     */
    private boolean isConnectedWifi() {
        if (isWifiEnable()) {
            NetworkInfo mWifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi != null) {
                try {
                    setConnectionIcon(ConnectivityManager.TYPE_WIFI, mWifi.getSubtype());
                    return mWifi.isConnected();
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isWifiEnable() {
        // The service is taken from the application context, the context Android expects for
        // WifiManager, rather than from the caller's possibly short-lived context.
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    private int getWifiSignalIntensity() {
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wm.getConnectionInfo();
        // With 5 levels, calculateSignalLevel returns 0 to 4. For example, an RSSI of -55 dBm or
        // stronger gives 4, and -100 dBm or weaker gives 0. These are the five cases in the
        // switches below.
        int numberOfLevels = 5;
        return WifiManager.calculateSignalLevel(connectionInfo.getRssi(), numberOfLevels);
    }

    /**
     * The system service must be fetched before the probes run because they all use
     * connectivityManager. The icon ends up showing the last probe that found NetworkInfo. For
     * example, if Wi-Fi is on but not connected and Ethernet info exists but is down, the Wi-Fi
     * icon is replaced by the wired one, and a present mobile NetworkInfo then replaces that.
     */
    public void setConnection() {
        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The nested checks stop at the first connected type, so a connected Wi-Fi keeps its
        // signal icon and Ethernet and mobile are not queried.
        if (!isConnectedWifi()) {
            if (!isConnectedEthernet()) {
                isConnectedMobile();
            }
        }
    }

    /**
     * Maps a network type, and for mobile its subtype, to a drawable. Wi-Fi ignores subType and
     * reads the live signal level instead.
     */
    private void setConnectionIcon(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            switch (getWifiSignalIntensity()) {
                case 0:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_0_fully);
                    break;
                case 1:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_1_fully);
                    break;
                case 2:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_2_fully);
                    break;
                case 3:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_3_fully);
                    break;
                case 4:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_4_fully);
                    break;
                // Any level outside 0 to 4 gets the plain Wi-Fi image instead of one of the
                // "fully" variants.
                default:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_0);
                    break;
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Only EDGE (2G), HSDPA (3G), HSPAP and LTE (4G) get a generation badge. Every other
            // listed subtype shows signal_0.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_2g);
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_3g);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_4g);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_4g);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                // A subtype that is not listed leaves whatever image the view already has.
                default:
                    break;
            }
        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
            mNetworkIcon.setImageResource(R.drawable.vector_stat_sys_wired_connected);
        } else {
            mNetworkIcon
                    .setImageResource(R.drawable.vector_stat_sys_signal_0);
        }
    }


    /**
     * Driven by the fields rather than a live query, so the caller must set mType, mSubType and
     * mState first. Unlike setConnection(), it never touches connectivityManager.
     */
    public void setConnectionIcon() {
        System.out.println("jdoe mType: " + mType);
        // The toast only adds a warning. The icon is still updated below from mType, so a
        // DISCONNECTED state with mType -1 shows the toast and signal_0.
        if (mState == NetworkInfo.State.DISCONNECTED) {
            TastyToast.makeText(mContext.getApplicationContext(), mContext.getApplicationContext().getString(R.string.error_no_network_connection), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
        if (mType == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi strength is read live from WifiManager at call time, not taken from the stored
            // fields.
            switch (getWifiSignalIntensity()) {
                case 0:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_0_fully);
                    break;
                case 1:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_1_fully);
                    break;
                case 2:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_2_fully);
                    break;
                case 3:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_3_fully);
                    break;
                case 4:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_4_fully);
                    break;
                default:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_wifi_signal_0);
                    break;
            }
        } else if (mType == ConnectivityManager.TYPE_MOBILE) {
            // Uses the same subtype-to-badge mapping as the private overload, here applied to the
            // stored mSubType.
            switch (mSubType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_2g);
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_3g);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_4g);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_data_fully_connected_4g);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    mNetworkIcon
                            .setImageResource(R.drawable.vector_stat_sys_signal_0);
                    break;
                default:
                    break;
            }
        } else if (mType == ConnectivityManager.TYPE_ETHERNET) {
            mNetworkIcon.setImageResource(R.drawable.vector_stat_sys_wired_connected);
        } else {
            mNetworkIcon
                    .setImageResource(R.drawable.vector_stat_sys_signal_0);
        }
    }

    public int getmType() {
        return mType;
    }

    /**
     * Each setter returns this so calls can chain, for example
     * setmType(t).setmSubType(s).setmState(st).setConnectionIcon().
     */
    public ConnectivityHelper setmType(int mType) {
        this.mType = mType;
        return this;
    }

    public NetworkInfo.State getmState() {
        return mState;
    }

    public ConnectivityHelper setmState(NetworkInfo.State mState) {
        this.mState = mState;
        return this;
    }

    public int getmSubType() {
        return mSubType;
    }

    public ConnectivityHelper setmSubType(int mSubType) {
        this.mSubType = mSubType;
        return this;
    }

}
