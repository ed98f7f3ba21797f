/*
 * Lazily created singleton that supplies request helpers: CRC32 checksums rendered as decimal
 * strings, the device language code, and two ways to read a MAC address. One reads network
 * interfaces and the other reads WifiManager. The public getMacAddress uses only the WifiManager
 * path.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

public class ApiHelper {
    private static volatile ApiHelper instance = null;

    private static Object mutex = new Object();

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock once the
     * instance is published, and the recheck inside the lock prevents two threads from each
     * creating one.
     */
    public static ApiHelper getInstance() {
        ApiHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new ApiHelper();
            }
        }
        return instance;
    }

    /**
     * Hashes timestamp, then token, then the salt constant, concatenated in that order, so
     * swapping arguments changes the result. CRC32 gives an unsigned value from 0 to 4294967295,
     * which is returned as decimal text. getBytes uses the platform default charset.
     */
    public String getCRC32(String timestamp, String token) {

        final String K = "YOUR_API_SALT";

        String forHash = timestamp + token + K;

        //Create CRC32Variable
        final CRC32 crc = new CRC32();
        //Update CRC with a string.
        crc.update(forHash.getBytes());
        //Get Value
        return String.valueOf(crc.getValue());
    }

    /**
     * Same CRC32 decimal rendering over the single given string, with no salt appended.
     */
    public String getCRC32(String siphertext) {
        //Create CRC32Variable
        final CRC32 crc = new CRC32();
        //Update CRC with a string.
        crc.update(siphertext.getBytes());
        //Get Value
        return String.valueOf(crc.getValue());
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the hardware address of the interface named wlan0 (any case) as uppercase hex with
     * no separators. For example, bytes 0A 1B 2C 3D 4E 5F become "0A:1B:2C:3D:4E:5F:", then the
     * trailing colon is trimmed and all colons removed, giving "0A1B2C3D4E5F". Returns "" when no
     * such interface exists, it has no address, or an exception occurs.
     */
    public String getMacAddress2() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString().replace(":", "").trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info, trimmed and uppercased; an empty
     * result or any exception, such as a null manager or null address, yields the fixed fallback
     * "001122334455".
     */
    private String getMacAddress3(Context context) {
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            mac = info.getMacAddress().trim().toUpperCase();
            if (mac == null || mac.length() < 1)
                mac = "001122334455";
        } catch (Exception ex) {
            mac = "001122334455";
            Log.e("MACERROR", ex.getMessage());
        }
        return mac;
    }

    public String getMacAddress(Context context) {
        return getMacAddress3(context);
    }
}
